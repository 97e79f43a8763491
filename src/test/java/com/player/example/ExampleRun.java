/*
 * Drives ExampleActivity under Robolectric, makes the surface callbacks by hand and draws frames
 * until a model appears. It then prints the scene, the model and each hotspot view's position. Its
 * assertions fail when no scene or no model appears.
 */
package com.player.example;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.player.c.d;
import com.player.data.panoramas.Hotspot;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.PanoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Starts ExampleActivity on the project that -Dpano= names (the sample project by default), does
 * the device's part (the surface and its frames) and prints what the player shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        String sample = new File("examples/pano.xml").getAbsoluteFile().toURI().toString().replace("file:/", "file:///");
        String url = System.getProperty("pano", sample);
        System.out.println("ExampleRun: playing " + url);
        Intent intent = new Intent().putExtra(ExampleActivity.EXTRA_PANO, url);
        // setup takes the activity through create, start and resume, so onCreate has already
        // called Play.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
        PanoPlayer player = activity.player;
        // No GL context exists here, so the surface callbacks are called directly with null GL
        // arguments and an 800x600 size.
        player.onSurfaceCreated(null, null);
        player.onSurfaceChanged(null, 800, 600);
        // Draws at least 10 frames and keeps going until a model exists, giving up after 300. Each
        // round runs pending main-looper tasks, draws, then sleeps 10 ms so that work not on the
        // looper has time to finish.
        for (int n = 0; n < 300 && (player.model == null || n < 10); n++) {
            shadowOf(Looper.getMainLooper()).idle();
            player.onDrawFrame(null);
            Thread.sleep(10);
        }
        PanoramaData scene = player.getCurrentPanoramaData();
        d model = player.model;
        assertNotNull("no scene was played", scene);
        System.out.println("ExampleRun: scene " + scene.name + " (" + scene.image.type + " " + scene.image.url + ")");
        assertNotNull("the scene's picture never arrived", model);
        System.out.println("ExampleRun: model " + model.getClass().getName() + ", picture "
                + model.pictureWidth + "x" + model.pictureHeight + ", view mode " + model.G);
        for (int n = 0; n < activity.hotspots.getChildCount(); n++) {
            View view = activity.hotspots.getChildAt(n);
            // Each hotspot view carries its Hotspot as its tag.
            Hotspot hotspot = (Hotspot) view.getTag();
            System.out.println("ExampleRun: hotspot " + hotspot.name + " at " + view.getTranslationX() + ","
                    + view.getTranslationY() + (view.getVisibility() == View.VISIBLE ? " shown" : " hidden"));
        }
        activity.finish();
        // Tears down the image loader singleton so it is not left set up in this JVM.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
    }
}
