package com.player.data.panoramas;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 视角: the start view of a scene. Look angles and fov are in degrees.
 */
@Root(name = "view", strict = false)
public class ImageViewData {
    @Attribute(name = "hlookat", required = false)
    public float hlookat = 0;

    @Attribute(name = "vlookat", required = false)
    public float vlookat = 0;

    @Attribute(name = "fov", required = false)
    public float fov = 90;

    @Attribute(name = "viewmodel", required = false)
    public String viewmodel = "default";
}
