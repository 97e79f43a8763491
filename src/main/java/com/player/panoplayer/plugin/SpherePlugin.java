/*
 * Loads the one picture that image.url names. When it arrives, a task queued on panoplayer.events
 * writes the picture's size into the image, lets the image choose its filter and model from it,
 * and sets that model as the player's mode. The scene is checked twice, by url on arrival and by
 * identity in the task, so a picture that arrives after a newer SetPanoData is dropped.
 */
package com.player.panoplayer.plugin;

import android.graphics.Bitmap;
import android.view.View;

import com.player.b.l;
import com.player.c.d;
import com.player.data.panoramas.Image;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;
import com.player.util.PLImageLoaderQueue;
import com.player.util.QueueImageLoadingListener;

/**
 * A sphere scene: the image's device and lens data choose the model.
 */
public class SpherePlugin extends Plugin implements QueueImageLoadingListener {

    public SpherePlugin(PanoPlayer player) {
        super(player);
    }

    @Override
    public void SetPanoData(PanoramaData panoData) {
        super.SetPanoData(panoData);
        PLImageLoaderQueue queue = new PLImageLoaderQueue(this);
        queue.addqueue(url(panoData.image.url));
        queue.start();
    }

    /**
     * On the GL thread, a picture of the current scene sets the model; a late one is dropped.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
        final PanoramaData scene = panoramaData;
        // The url is resolved the same way as in SetPanoData, so a plain string compare matches
        // the current scene's picture.
        if (!imageUri.equals(url(scene.image.url))) {
            return;
        }
        panoplayer.events.add(new l() {
            @Override
            public void run() {
                if (scene != panoramaData) {
                    return;
                }
                Image image = scene.image;
                // Width and height are filled in before the calls below that are given the image.
                image.width = loadedImage.getWidth();
                image.height = loadedImage.getHeight();
                image.deviveFilterWithBitmap(loadedImage);
                d sphere = image.getGLSphereModel();
                sphere.texture.scale = scale3K;
                sphere.a(loadedImage);
                sphere.a(image);
                panoplayer.setMode(sphere);
            }
        });
        // The listener hears loaded straight away, before the queued task has set the model.
        if (panoplayer.getListener() != null)
            panoplayer.getListener().PanoPlayOnLoaded();
    }
}
