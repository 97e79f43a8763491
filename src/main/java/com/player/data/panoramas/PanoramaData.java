/*
 * Maps one scene element: name, title and thumbnail URL attributes plus a required preview and
 * image, with view, background music and hotspots optional. Hotspot entries are inline, so they
 * sit directly inside scene without a wrapper element.
 */
package com.player.data.panoramas;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 全景数据
 */

@Root(name = "scene", strict = false)
public class PanoramaData {
    @Attribute(name = "name")
    public String name;

    @Attribute(name = "title")
    public String title;

    @Attribute(name = "thumburl")
    public String thumbUrl;

    @Element(name = "preview")
    public Preview preview;

    @Element(name = "view", required = false)
    public ImageViewData imageViewData;

    @Element(name = "image")
    public Image image;

    @Element(name = "backgroundmusic", required = false)
    public BackMusic backmp3;

    @ElementList(name = "hotsport", inline = true, required = false)
    public List<Hotspot> hotspotList = new ArrayList<>();
}
