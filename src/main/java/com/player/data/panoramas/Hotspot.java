/*
 * Holds one hotspot element of a scene: name, position (ath, atv), event and style, scale and
 * alpha are required attributes, and checkrange is optional. The remaining fields have no
 * annotation, so they keep their initial values after parsing until other code sets them.
 */
package com.player.data.panoramas;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 热点数据
 */

@Root(name = "hotspot", strict = false)
public class Hotspot {

    @Attribute(name = "name")
    public String name = null;

    @Attribute(name = "ath")
    public float ath = 0;

    @Attribute(name = "atv")
    public float atv = 0;

    @Attribute(name = "eventtype")
    public String eventtype = null;

    @Attribute(name = "eventarg")
    public String eventarg = null;

    @Attribute(name = "style")
    public String style;

    @Attribute(name = "stylearg")
    public String stylearg;

    /**
     * From here on, only scale, alpha and checkrange are mapped; locdata, the next* fields,
     * yoffset, distorted, hidden, copyhidden and isvrtiles never come from XML.
     */
    public String locdata;

    public float nextath = 0;

    public float nextatv = 0;

    public float nextfov = 0;

    @Attribute(name = "scale")
    public float scale = 1;

    @Attribute(name = "alpha")
    public float alpha = 1;

    /**
     * 偏移
     */
    public float yoffset = 0;

    /**
     * 是否需要扭曲?
     */
    public boolean distorted = false;

    /**
     * 判断是否隐藏
     */
    public boolean hidden = false;


    /**
     * 审查范围
     */
    @Attribute(name = "checkrange", required = false)
    public boolean checkrange = false;

    /**
     * 隐藏调用
     */
    public boolean copyhidden = false;

    public boolean isvrtiles = false;
}
