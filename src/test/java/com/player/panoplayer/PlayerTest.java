/*
 * Exercises PanoPlayer end to end under Robolectric through the play, frame, until and newPlayer
 * helpers, with the events list recording listener callbacks. The cases are loading a project,
 * reporting bad XML, per-scene view settings, unknown scene types, the look setters and dragging,
 * view animations, and the model types of cube and sphere4 scenes. Values are read back from
 * player.model after a frame is drawn.
 */
package com.player.panoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.player.Harness;
import com.player.c.a;
import com.player.c.f;
import com.player.c.i;
import com.player.util.ViewMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends Harness {
    @Test
    public void playsTheStartSceneOfAProjectFile() throws Exception {
        play(sample());
        frame();
        // Loading, entering the start scene, then loaded once the first frame has drawn.
        assertArrayEquals(new String[] {"loading", "enter sphere", "loaded"}, events.toArray());
        assertTrue(player.model instanceof i);
        // bind returning true shows that the picture reached the texture.
        assertTrue(player.model.texture.bind());
        assertEquals(64, player.getCurrentPanoramaData().image.width);
    }

    @Test
    public void brokenXmlIsReported() throws Exception {
        // XML cut off inside the settings tag is reported as empty manager data through the error
        // callback.
        newPlayer().Play(new PanoPlayerUrl(project("<DetuVr><settings")));
        until(() -> !events.isEmpty());
        assertEquals("error PANO_PLAY_MANAGER_DATA_IS_EMPTY", events.get(0));
    }

    @Test
    public void eachSceneStartsFromItsOwnViewAndNoViewKeepsTheLook() throws Exception {
        play(project("<DetuVr><settings init='p' initmode='default' enablevr='false' title='t'/><scenes>"
                + "<scene name='p' title='p' thumburl='sphere.png'><view hlookat='0' vlookat='0' fov='90' viewmodel='plane'/>"
                + "<preview url='sphere.png'/><image type='sphere' url='sphere.png'/></scene>"
                + "<scene name='w' title='w' thumburl='wide.png'><view hlookat='0' vlookat='0' fov='90' viewmodel='default'/>"
                + "<preview url='wide.png'/><image type='wangle' url='wide.png'/></scene>"
                + "<scene name='n' title='n' thumburl='sphere.png'><preview url='sphere.png'/><image type='sphere' url='sphere.png'/></scene>"
                + "</scenes></DetuVr>"));
        assertEquals(ViewMode.VIEWMODE_PLANE, player.model.G);
        player.loadPano("w");
        // A wangle image gives the wide-angle mode even though its view says default.
        assertEquals(ViewMode.VIEWMODEL_WIDE_ANGLE, player.model.G);
        player.setHLookAt(50);
        // Scene n has no view element, so the horizontal look set just before should survive the
        // switch.
        player.loadPano("n");
        until(() -> player.model instanceof i);
        frame();
        assertEquals(ViewMode.VIEWMODE_DEFAULT, player.model.G);
        // The 50 degrees set earlier are still in x, in radians.
        assertEquals(Math.toRadians(50), player.model.x, 1e-5);
    }

    @Test
    public void aSceneOfAnUnknownTypeShowsNoPicture() throws Exception {
        String scene = "<scene name='%s' title='t' thumburl='sphere.png'><preview url='sphere.png'/>"
                + "<image type='%s' url='sphere.png'/></scene>";
        newPlayer().Play(new PanoPlayerUrl(project("<DetuVr><settings init='x' initmode='default' enablevr='false' title='t'/>"
                + "<scenes>" + String.format(scene, "x", "flat") + String.format(scene, "s", "sphere") + "</scenes></DetuVr>")));
        until(() -> events.contains("enter x"));
        player.loadPano("s");
        until(() -> player.model != null);
        // Loading the flat scene after s, which had a model, must clear both the plugin and the
        // model.
        player.loadPano("x");
        assertNull(player.getCurPlugin());
        assertNull(player.model);
    }

    @Test
    public void settersAndADragSetTheLookOfTheNextFrame() throws Exception {
        play(sample());
        player.setHLookAt(90);
        player.setVLookAt(30);
        player.setFov(60);
        frame();
        // Setters take degrees; x and y are read back in radians, and the fov of 60 comes back
        // unchanged as A.
        assertEquals(Math.PI / 2, player.model.x, 1e-5);
        assertEquals(Math.PI / 6, player.model.y, 1e-5);
        assertEquals(60, player.model.A, 0);
        long now = SystemClock.uptimeMillis();
        player.getPanoView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 300, 0));
        player.getPanoView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 460, 240, 0));
        frame();
        // A drag of 60 px right and 60 px up at a 60-degree fov turns by fov/600 per pixel: π/3 /
        // 600 * 60 = π/30 ≈ 0.105 rad.
        double step = Math.toRadians(60) / 600 * 60;
        // Dragging right lowers x and dragging up raises y.
        assertEquals(Math.PI / 2 - step, player.model.x, 1e-5);
        assertEquals(Math.PI / 6 + step, player.model.y, 1e-5);
    }

    @Test
    public void animationsEndAtTheirTargetsWithOrWithoutAModel() throws Exception {
        // Started before any scene is loaded, so only the gesture values can change; the
        // animations must still end at their targets.
        newPlayer().gradAnimation.SetfisheyeAnimation(40, 5, 0, 0);
        player.gradAnimation.SetpitchAnimation(30);
        advance(2200);
        // After 2.2 s the gesture values hold 40 and 5 degrees in radians.
        assertEquals(40, player.gesture.c, 1e-4);
        assertEquals(Math.toRadians(5), player.gesture.a, 1e-5);
        play(sample());
        // Argument order as traced from the checks: view mode, 50 for A, 10 degrees for y, 20
        // degrees for x, then zoffset and znear.
        player.gradAnimation.SetAnimation(ViewMode.VIEWMODE_DEFAULT, 50, 10, 20, 0.3f, 0.05f);
        advance(2200);
        assertEquals(50, player.model.A, 1e-4);
        assertEquals(Math.toRadians(10), player.model.y, 1e-5);
        assertEquals(Math.toRadians(20), player.model.x, 1e-5);
        assertEquals(0.3f, player.model.zoffset, 1e-5);
        assertEquals(0.05f, player.model.znear, 1e-5);
    }

    private void advance(int ms) {
        // 2200 ms becomes 22 rounds of 100 ms of main-looper time, each followed by a drawn frame.
        for (int n = 0; n < ms / 100; n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            frame();
        }
    }

    @Test
    public void cubeAndSphere4ScenesSetTheirModelsOnceThePicturesArrive() throws Exception {
        play(sample());
        // The sample project has a scene named cube.
        player.loadPano("cube");
        until(() -> player.model instanceof a);
        frame();
        assertTrue(player.model.texture.bind());
        String xml = "<DetuVr><settings init='s' initmode='default' enablevr='false' title='t'/><scenes>"
                + "<scene name='s' title='s' thumburl='sphere.png'><preview url='sphere.png'/>"
                + "<image type='sphere4' url='sphere.png'/></scene></scenes></DetuVr>";
        // Play on the same player switches it to a different project.
        player.Play(new PanoPlayerUrl(project(xml)));
        until(() -> player.model instanceof f);
    }
}
