/*
 * Builds the six face urls from image.url, loads them through a PLImageLoaderQueue and stores each
 * picture under its side's index. Once no slot is empty, it queues a task on panoplayer.events.
 * That task builds the cube from the six faces and the image and sets it as the player's mode.
 * urls and faces are replaced on each SetPanoData, so pictures of an earlier scene find no slot.
 */
package com.player.panoplayer.plugin;

import android.graphics.Bitmap;
import android.view.View;

import com.player.b.l;
import com.player.c.a;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;
import com.player.util.PLImageLoaderQueue;
import com.player.util.QueueImageLoadingListener;

import java.util.Arrays;
import java.util.List;

/**
 * A cube scene: image.url names six face pictures, %s standing for l, f, r, b, u and d. The model
 * is set once all six have arrived.
 */
public class CubePlugin extends Plugin implements QueueImageLoadingListener {
    /**
     * This order is the index of each face in urls and faces, and the order in which the faces
     * reach the cube.
     */
    private static final String[] SIDES = {"l", "f", "r", "b", "u", "d"};
    private List<String> urls;
    private Bitmap[] faces;

    public CubePlugin(PanoPlayer player) {
        super(player);
    }

    @Override
    public void SetPanoData(PanoramaData panoData) {
        super.SetPanoData(panoData);
        String[] names = new String[SIDES.length];
        for (int n = 0; n < SIDES.length; n++) {
            // For n = 1, "pano_%s.jpg" becomes "pano_f.jpg", which is then resolved against the
            // project folder.
            names[n] = url(panoData.image.url.replace("%s", SIDES[n]));
        }
        urls = Arrays.asList(names);
        faces = new Bitmap[SIDES.length];
        PLImageLoaderQueue queue = new PLImageLoaderQueue(this);
        queue.addqueuearr(names);
        queue.start();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        int side = urls.indexOf(imageUri);
        if (side < 0) {
            return;
        }
        faces[side] = loadedImage;
        for (Bitmap face : faces) {
            if (face == null) {
                return;
            }
        }
        // Captured now, since a later SetPanoData may replace faces and panoramaData before the
        // task runs. The task drops itself when the scene has changed.
        final Bitmap[] all = faces;
        final PanoramaData scene = panoramaData;
        panoplayer.events.add(new l() {
            @Override
            public void run() {
                if (scene != panoramaData) {
                    return;
                }
                a cube = new a();
                cube.texture.scale = scale3K;
                cube.a(all);
                cube.a(scene.image);
                panoplayer.setMode(cube);
            }
        });
        // Loaded is reported here at once, before the queued task has set the model.
        if (panoplayer.getListener() != null)
            panoplayer.getListener().PanoPlayOnLoaded();
    }
}
