/*
 * Callbacks for a tapped Hotspot; the later one also gets a tapped code string.
 */
package com.player.panoplayer;

import com.player.data.panoramas.Hotspot;

public interface IPanoPlayerHotpotListener {
    void PanoPlayOnTapBeforeHotPot(Hotspot hotspot);//热点打开前调

    void PanoPlayOnTapAfterHotPot(Hotspot hotspot, String tappedCode);
}
