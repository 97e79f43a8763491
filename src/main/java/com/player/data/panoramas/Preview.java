/*
 * Preview element of a scene; only url comes from XML, type is never mapped.
 */
package com.player.data.panoramas;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 预览
 */
@Root(name = "preview", strict = false)
public class Preview {
    public String type;
    @Attribute(name = "url")
    public String url;
}
