/*
 * Builds a PanoPlayer on an 800 by 600 surface view with a hot layout, registers itself as the
 * player, hotspot and video listener, and calls the surface callbacks by hand. play and until then
 * poll. Each round idles the main looper, which runs the work posted to it, and calls onDrawFrame
 * so the player takes its queued work. Every callback appends one string to events in arrival
 * order for tests to compare. The image loader singleton is destroyed after each test.
 */
package com.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.player.data.panoramas.Hotspot;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IPanoPlayerListener;
import com.player.panoplayer.IPanoPlayerVideoPluginListener;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.PanoPlayerUrl;
import com.player.renderer.PanoPlayerSurfaceView;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Plays projects as an app does and stands in for the device: the surface, the frames and the
 * looper. Every callback is recorded in events.
 */
public abstract class Harness implements IPanoPlayerListener, IPanoPlayerHotpotListener, IPanoPlayerVideoPluginListener {
    protected final List<String> events = new ArrayList<>();
    protected PanoPlayer player;
    protected RelativeLayout hotLayout;

    protected PanoPlayer newPlayer() {
        PanoPlayerSurfaceView view = new PanoPlayerSurfaceView(RuntimeEnvironment.getApplication());
        // The view gets the same 800 by 600 size that onSurfaceChanged reports below.
        view.layout(0, 0, 800, 600);
        hotLayout = new RelativeLayout(RuntimeEnvironment.getApplication());
        player = new PanoPlayer(view, RuntimeEnvironment.getApplication(), hotLayout);
        player.setListener(this);
        player.setHotpotListener(this);
        player.setVideoPluginListener(this);
        // Called in the order a GLSurfaceView uses, created and then changed, with the GL
        // arguments passed as null.
        player.onSurfaceCreated(null, null);
        player.onSurfaceChanged(null, 800, 600);
        return player;
    }

    /** Plays a project file and waits until its start scene's model is set. */
    protected void play(String url) throws Exception {
        newPlayer().Play(new PanoPlayerUrl(url));
        until(() -> player.model != null);
    }

    protected static String sample() {
        return new File("examples/pano.xml").getAbsoluteFile().toURI().toString().replace("file:/", "file:///");
    }

    /** Writes a project next to the sample pictures and returns its url. */
    protected static String project(String xml) throws Exception {
        // Made inside examples, so relative picture names in the xml resolve against the folder of
        // the sample pictures.
        File file = File.createTempFile("pano", ".xml", new File("examples").getAbsoluteFile());
        file.deleteOnExit();
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return file.toURI().toString().replace("file:/", "file:///");
    }

    /** Idles the looper and draws a frame until the condition holds, for at most five seconds. */
    protected void until(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds with a 10 ms sleep, which is about five seconds plus drawing time. No
        // frame is drawn if the condition already holds.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            frame();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a timeout fails the test with this message.
        assertTrue("condition never held", condition.call());
    }

    protected void frame() {
        shadowOf(Looper.getMainLooper()).idle();
        if (player != null) {
            // Guarded so that frame can run before newPlayer has made a player.
            player.onDrawFrame(null);
        }
    }

    @After
    public void destroyLoader() {
        // ImageLoader is one instance for the whole process. Destroying it here keeps a test from
        // finding the previous test's loader.
        ImageLoader.getInstance().destroy();
    }

    @Override public void PanoPlayOnLoading() { events.add("loading"); }
    @Override public void PanoPlayOnLoaded() { events.add("loaded"); }
    @Override public void PanoPlayOnEnter(PanoramaData data) { events.add("enter " + data.name); }
    @Override public void PanoPlayOnLeave(PanoramaData data) { events.add("leave " + data.name); }
    @Override public void PanoPlayOnError(PanoPlayer.PanoPlayerErrorCode code) { events.add("error " + code); }
    @Override public void PanoPlayOnTapBeforeHotPot(Hotspot hotspot) { events.add("before " + hotspot.name); }
    @Override public void PanoPlayOnTapAfterHotPot(Hotspot hotspot, String code) { events.add("after " + hotspot.name + " " + code); }
    @Override public void PluginVideoOnInit() { events.add("init"); }
    @Override public void PluginVideoOnStatusChanged(PanoPlayer.PanoVideoPluginStatus status) { events.add(status.toString()); }
    /**
     * Only position and length are recorded; the cache value is dropped.
     */
    @Override public void PluginVideoOnProgressChanged(int position, int cache, int length) { events.add("progress " + position + "/" + length); }
    @Override public void PluginVideoOnSeekFinished() { events.add("seek"); }
    @Override public void PluginVideOnPlayerError(PanoPlayer.PanoPlayerErrorStatus status, String error) { events.add("error " + status); }
}
