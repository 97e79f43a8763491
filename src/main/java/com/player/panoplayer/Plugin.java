package com.player.panoplayer;

import android.content.Context;
import android.graphics.Bitmap;

import com.player.b.l;
import com.player.c.d;
import com.player.data.panoramas.PanoramaData;

/**
 * The base of every plugin: one kind of scene picture, shown through the player's model.
 */
public class Plugin {
    public PanoPlayer panoplayer;
    public PanoramaData panoramaData;
    public Context context;
    /** Whether the model's texture is capped at 3K. */
    protected boolean scale3K;

    public Plugin(PanoPlayer panoplayer) {
        this.panoplayer = panoplayer;
        this.context = panoplayer.context;
    }

    public void EnablePlugin() {
    }

    public void DisablePlugin() {
    }

    public void SetPanoData(PanoramaData panoData) {
        this.panoramaData = panoData;
    }

    /**
     * Gives the current model a new picture, on the GL thread.
     */
    public void setShowImage(final Bitmap bmp) {
        final d model = panoplayer.model;
        if (model == null) {
            return;
        }
        panoplayer.events.add(new l() {
            @Override
            public void run() {
                model.a(bmp);
            }
        });
    }

    public void setScale3K(boolean scale) {
        this.scale3K = scale;
    }

    /**
     * A url of the scene, resolved against the project's folder unless it has a scheme.
     */
    protected String url(String url) {
        return PanoPlayerUrl.resolve(panoplayer.getManagerData().basePath, url);
    }
}
