package com.player.panoplayer.plugin;

import com.player.c.d;
import com.player.c.j;
import com.player.panoplayer.PanoPlayer;

/**
 * A wide-angle video scene: VideoPlugin's playback, drawn by the wide-angle model.
 */
public class WVideoPlugin extends VideoPlugin {
    public WVideoPlugin(PanoPlayer player) {
        super(player);
    }

    @Override
    protected d createModel() {
        j wide = new j();
        wide.a(panoramaData.image);
        wide.a(context);
        return wide;
    }
}
