/*
 * Each render call finds the checkrange hotspot with the smallest angle from the centre of the
 * view, and times how long that same hotspot stays the nearest. A change of nearest hotspot,
 * including a change to none, restarts the clock. After 2000 ms on the same one, its tap is posted
 * once to the main looper through the hotspot manager.
 */
package com.player.panoplayer.event;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.player.b.g;
import com.player.c.d;
import com.player.data.panoramas.Hotspot;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.hotpot.HotspotManager;
import com.player.util.GLProjectiveImage;

/**
 * VR gaze: the checkrange hotspot nearest the centre of the view, within 10 degrees, is carried
 * out once it has been looked at for 2 seconds.
 */
public class TriggerDetector {
    private static final double RANGE = Math.toRadians(10);
    private static final long GAZE_MS = 2000;
    private final PanoPlayer player;
    private final Handler ui = new Handler(Looper.getMainLooper());
    private Hotspot looked;
    private long since;
    private boolean done;

    public TriggerDetector(PanoPlayer player) {
        this.player = player;
    }

    public void render(g.a modeltype) {
        d model = player.model;
        PanoramaData scene = player.getCurrentPanoramaData();
        if (model == null || scene == null) {
            return;
        }
        Hotspot nearest = null;
        // Starting at RANGE keeps only hotspots strictly under 10 degrees. When two angles are
        // equal, the one earlier in hotspotList wins.
        double nearestAngle = RANGE;
        for (Hotspot hotspot : scene.hotspotList) {
            if (!hotspot.checkrange) {
                continue;
            }
            double angle = GLProjectiveImage.axisAngle(HotspotManager.inView(hotspot, model));
            if (angle < nearestAngle) {
                nearest = hotspot;
                nearestAngle = angle;
            }
        }
        long now = SystemClock.uptimeMillis();
        if (nearest != looked) {
            looked = nearest;
            since = now;
            done = false;
        } else if (nearest != null && !done && now - since >= GAZE_MS) {
            done = true;
            final Hotspot hotspot = nearest;
            ui.post(new Runnable() {
                @Override
                public void run() {
                    player.getHotspotManager().tap(hotspot);
                }
            });
        }
    }

    /**
     * A hotspot that is still the nearest on the next call counts as a new gaze and waits 2000 ms
     * again.
     */
    public void clear() {
        looked = null;
        done = false;
    }
}
