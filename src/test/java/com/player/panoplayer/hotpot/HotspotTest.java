/*
 * Checks the hotspot views in hotLayout: tapping a hotspot that loads a scene, where views are
 * placed and when they are hidden, and the gaze trigger for checkrange hotspots. gazeProject
 * builds a one-scene project whose single checkrange hotspot sits straight ahead, with VR and view
 * mode chosen by the caller.
 */
package com.player.panoplayer.hotpot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.player.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HotspotTest extends Harness {
    private static String gazeProject(boolean enablevr, String viewmodel) throws Exception {
        return project("<DetuVr><settings init='s' initmode='default' enablevr='" + enablevr + "' title='t'/><scenes>"
                + "<scene name='s' title='s' thumburl='sphere.png'><view hlookat='0' vlookat='0' fov='90' viewmodel='" + viewmodel + "'/>"
                + "<hotspot name='gaze' ath='0' atv='0' eventtype='link' eventarg='x' style='image' stylearg='hotspot.png' alpha='1' scale='1' checkrange='true'/>"
                + "<preview url='sphere.png'/><image type='sphere' url='sphere.png'/></scene></scenes></DetuVr>");
    }

    @Test
    public void tappingALoadpanoHotspotLoadsItsScene() throws Exception {
        play(sample());
        assertEquals(1, hotLayout.getChildCount());
        events.clear();
        hotLayout.getChildAt(0).performClick();
        // The before and after callbacks both name the hotspot, the after one also names the new
        // scene, and the leave and load events fall between them.
        assertArrayEquals(new String[] {"before towide", "leave sphere", "loading", "enter wide", "after towide wide"},
                events.toArray());
        // The old scene's hotspot views are removed and the wide scene adds none.
        assertEquals(0, hotLayout.getChildCount());
    }

    @Test
    public void hotspotsAreRenderedOnlyInSphereModesAndHiddenBehindTheViewer() throws Exception {
        play(gazeProject(false, "plane"));
        View view = hotLayout.getChildAt(0);
        frame();
        frame();
        // In plane mode the hotspot is neither placed nor shown.
        assertEquals(0, view.getTranslationX(), 0);
        assertEquals(View.INVISIBLE, view.getVisibility());
        player.model.G = com.player.util.ViewMode.VIEWMODE_DEFAULT;
        frame();
        frame();
        // Looking straight at it puts the view's centre at x = 400, so its left edge sits half its
        // own width to the left.
        assertEquals(400 - view.getWidth() / 2f, view.getTranslationX(), 1e-3);
        assertEquals(View.VISIBLE, view.getVisibility());
        // Turning 180 degrees puts the hotspot behind the viewer, which hides it.
        player.setHLookAt(180);
        frame();
        frame();
        assertEquals(View.INVISIBLE, view.getVisibility());
    }

    private int gazeFor(String url) throws Exception {
        play(url);
        // Forty steps of 100 ms give four seconds of looking at the hotspot, with one frame drawn
        // per step.
        for (int n = 0; n < 40; n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            frame();
        }
        // Number of times the hotspot was carried out.
        return Collections.frequency(events, "before gaze");
    }

    @Test
    public void aLookedAtCheckrangeHotspotIsCarriedOutOnceInVr() throws Exception {
        // Four seconds of steady gaze must fire the hotspot once, not repeatedly.
        assertEquals(1, gazeFor(gazeProject(true, "default")));
    }

    @Test
    public void withoutVrTheGazeDoesNothing() throws Exception {
        assertEquals(0, gazeFor(gazeProject(false, "default")));
    }
}
