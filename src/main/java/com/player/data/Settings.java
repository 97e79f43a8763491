/*
 * Holds the attributes of the settings element; all four are required by Simple XML, and unknown
 * attributes are skipped because strict is false.
 */
package com.player.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 设置数据
 */

@Root(name = "settings", strict = false)
public class Settings {
    @Attribute(name = "init")
    public String panoinit;

    @Attribute(name = "initmode")
    public String initmode;

    @Attribute(name = "enablevr")
    public boolean enablevr;

    @Attribute(name = "title")
    public String title;
}
