/*
 * Wraps the scenes element; each scene child is read as inline PanoramaData into panoramalist,
 * with no extra wrapper.
 */
package com.player.data.panoramas;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "scenes", strict = false)
public class Scenes {

    @ElementList(name = "scene", inline = true)
    public List<PanoramaData> panoramalist = new ArrayList<>();
}
