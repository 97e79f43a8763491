/*
 * Checks two media paths of the player under Robolectric. The first is a scene's background music,
 * watched through the MediaPlayer shadow that a create listener captures. The second is screen
 * recording, watched through the MediaRecorder shadow, reached by reflection, and through an EGL14
 * shadow that counts buffer swaps. Both tests start from a project url passed to play, then step
 * the player with loadPano, frame and the recording calls, asserting state after each step.
 */
package com.player.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import com.player.Harness;
import com.player.panoplayer.PanoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MediaTest extends Harness {
    @Test
    public void sceneMusicPlaysLoopedAtItsVolumeUntilTheSceneIsLeft() throws Exception {
        String music = "file:///music/track.mp3";
        // The shadow only prepares sources it has media info for, so a 60000 ms track is
        // registered under the exact data source the music url turns into.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(music)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        String url = project("<DetuVr><settings init='m' initmode='default' enablevr='false' title='t'/><scenes>"
                + "<scene name='m' title='m' thumburl='sphere.png'><preview url='sphere.png'/><image type='sphere' url='sphere.png'/>"
                + "<backgroundmusic url='" + music + "' volume='20' isautoplay='true'/></scene>"
                + "<scene name='q' title='q' thumburl='sphere.png'><preview url='sphere.png'/><image type='sphere' url='sphere.png'/></scene>"
                + "</scenes></DetuVr>");
        MediaPlayer[] created = new MediaPlayer[1];
        // Keeps the MediaPlayer the player creates so its shadow can be inspected after play
        // returns; a later player would overwrite the slot.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> created[0] = mediaPlayer);
        play(url);
        ShadowMediaPlayer shadow = shadowOf(created[0]);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        assertTrue(created[0].isLooping());
        // volume='20' in the scene reaches MediaPlayer as 20 / 100 = 0.2.
        assertEquals(0.2f, shadow.getLeftVolume(), 1e-6);
        player.loadPano("q");
        // Scene q has no music, so leaving for it must drop the player's reference and release the
        // MediaPlayer, which the shadow reports as END.
        assertNull(player.getBackmp3());
        assertEquals(ShadowMediaPlayer.State.END, shadow.getState());
    }

    /** Counts the frames swapped into window surfaces and keeps the last window's target. */
    @Implements(EGL14.class)
    public static class RecordingEGL14 extends ShadowEGL14 {
        /**
         * Last window object passed to eglCreateWindowSurface, read by the test afterwards.
         */
        static Object window;
        static int swaps;

        @Implementation
        protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object win, int[] attributes, int offset) {
            window = win;
            // Delegates to the stock shadow so a usable surface is still returned.
            return ShadowEGL14.eglCreateWindowSurface(display, config, win, attributes, offset);
        }

        @Implementation
        protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
            // Counts each swap and reports success without calling the stock shadow.
            swaps++;
            return true;
        }
    }

    @Test
    @Config(shadows = RecordingEGL14.class)
    public void recordScreenRecordsTheDrawnFramesUntilReleased() throws Exception {
        play(sample());
        // Zeroed after play so that only swaps from here on are counted.
        RecordingEGL14.swaps = 0;
        frame();
        // Arguments are directory, bit rate as a string, file name, width, height and a flag; with
        // true the recorder is expected to take audio from the microphone.
        player.recordScreen("/sdcard/rec", "4000000", "screen.mp4", 1280, 720, true);
        // The recorder is private, so it is reached through PanoPlayer's reScreen field and then
        // that object's recorder field.
        Field screen = PanoPlayer.class.getDeclaredField("reScreen");
        Field recorder = t.class.getDeclaredField("recorder");
        screen.setAccessible(true);
        recorder.setAccessible(true);
        ShadowMediaRecorder shadow = shadowOf((MediaRecorder) recorder.get(screen.get(player)));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        assertEquals(1280, shadow.getVideoWidth());
        assertEquals(720, shadow.getVideoHeight());
        assertEquals(4000000, shadow.getVideoEncodingBitRate());
        assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
        assertEquals("/sdcard/rec/screen.mp4", shadow.getOutputPath());
        frame();
        frame();
        // Recorded frames are drawn into a window surface made from the recorder's own input
        // surface.
        assertSame(((MediaRecorder) recorder.get(screen.get(player))).getSurface(), RecordingEGL14.window);
        // Two frames after recording started give two swaps; the frame drawn before recordScreen
        // added none.
        assertEquals(2, RecordingEGL14.swaps);
        player.recordrelease();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
        frame();
        // After release no more frames are swapped, so the count stays at 2.
        assertEquals(2, RecordingEGL14.swaps);
        // Recording must work again after a release, here without audio at 640x360; its one frame
        // brings the count to 3.
        player.recordScreen("/sdcard/rec", "4000000", "again.mp4", 640, 360, false);
        frame();
        assertEquals(3, RecordingEGL14.swaps);
    }
}
