/*
 * Builds the player's screen in code: a surface view with a layout for hotspot views stacked over
 * it, and a PanoPlayer given both. The activity itself serves as all three listeners, and playback
 * starts on the project url from the intent. Resume and pause are forwarded to the surface view,
 * and every listener callback prints one line to standard output.
 */
package com.player.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.player.data.panoramas.Hotspot;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IPanoPlayerListener;
import com.player.panoplayer.IPanoPlayerVideoPluginListener;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.PanoPlayerUrl;
import com.player.renderer.PanoPlayerSurfaceView;

/**
 * What an app writes: the player's view with a layout for the hotspots over it, a player with its
 * three listeners, and the project url that the activity was started with.
 */
public class ExampleActivity extends Activity implements IPanoPlayerListener, IPanoPlayerHotpotListener,
        IPanoPlayerVideoPluginListener {
    /**
     * Intent extra key under which the project url is passed.
     */
    public static final String EXTRA_PANO = "pano";
    PanoPlayerSurfaceView surfaceView;
    RelativeLayout hotspots;
    PanoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        surfaceView = new PanoPlayerSurfaceView(this);
        hotspots = new RelativeLayout(this);
        root.addView(surfaceView);
        // Added second, so the hotspot layout is drawn above the panorama.
        root.addView(hotspots);
        setContentView(root);
        // The player gets the view to render into and the layout to put hotspot views in; the
        // listeners are set before Play so callbacks from Play reach them.
        player = new PanoPlayer(surfaceView, this, hotspots);
        player.setListener(this);
        player.setHotpotListener(this);
        player.setVideoPluginListener(this);
        player.Play(new PanoPlayerUrl(getIntent().getStringExtra(EXTRA_PANO)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The surface view is resumed after the activity and paused before it.
        surfaceView.onResume();
    }

    @Override
    protected void onPause() {
        surfaceView.onPause();
        super.onPause();
    }

    private static void say(String line) {
        // Plain standard output, so the lines appear in the test runner's output without any
        // logging setup.
        System.out.println("ExampleActivity: " + line);
    }

    @Override public void PanoPlayOnLoading() { say("PanoPlayOnLoading"); }
    @Override public void PanoPlayOnLoaded() { say("PanoPlayOnLoaded"); }
    @Override public void PanoPlayOnEnter(PanoramaData data) { say("PanoPlayOnEnter " + data.name); }
    @Override public void PanoPlayOnLeave(PanoramaData data) { say("PanoPlayOnLeave " + data.name); }
    @Override public void PanoPlayOnError(PanoPlayer.PanoPlayerErrorCode code) { say("PanoPlayOnError " + code); }
    @Override public void PanoPlayOnTapBeforeHotPot(Hotspot hotspot) { say("PanoPlayOnTapBeforeHotPot " + hotspot.name); }
    @Override public void PanoPlayOnTapAfterHotPot(Hotspot hotspot, String code) { say("PanoPlayOnTapAfterHotPot " + hotspot.name + " " + code); }
    @Override public void PluginVideoOnInit() { say("PluginVideoOnInit"); }
    @Override public void PluginVideoOnStatusChanged(PanoPlayer.PanoVideoPluginStatus status) { say("PluginVideoOnStatusChanged " + status); }
    /**
     * Prints position and length; the cache value is left out.
     */
    @Override public void PluginVideoOnProgressChanged(int position, int cache, int length) { say("PluginVideoOnProgressChanged " + position + "/" + length); }
    @Override public void PluginVideoOnSeekFinished() { say("PluginVideoOnSeekFinished"); }
    @Override public void PluginVideOnPlayerError(PanoPlayer.PanoPlayerErrorStatus status, String error) { say("PluginVideOnPlayerError " + status + " " + error); }
}
