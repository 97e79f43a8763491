/*
 * Holds the backgroundmusic element's attributes; each one is optional, so a missing volume reads
 * as 100 and a missing isautoplay as false.
 */
package com.player.data.panoramas;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 背景音乐. volume runs from 0 to 100.
 */
@Root(name = "backgroundmusic", strict = false)
public class BackMusic {
    @Attribute(name = "url", required = false)
    public String url;

    @Attribute(name = "volume", required = false)
    public int volume = 100;

    @Attribute(name = "isautoplay", required = false)
    public boolean isautoplay = false;
}
