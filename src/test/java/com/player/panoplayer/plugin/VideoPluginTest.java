/*
 * Plays video scenes through the video plugin with MediaPlayer shadows and checks the plugin
 * events in the events list and the model's texture. It also covers replay after the end, errors
 * reported by kind, and stopping when the scene changes. Every media source must be registered
 * with the shadow before play starts, under the same url the player resolves.
 */
package com.player.panoplayer.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.player.Harness;
import com.player.c.i;
import com.player.c.j;
import com.player.panoplayer.PanoPlayerUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoPluginTest extends Harness {
    /**
     * Scene v is a video, w a wvideo and s a picture scene used to leave video altogether.
     */
    private static final String XML = "<DetuVr><settings init='v' initmode='default' enablevr='false' title='t'/><scenes>"
            + "<scene name='v' title='v' thumburl='v.png'><preview url='v.png'/><image type='video' url='v.mp4'/></scene>"
            + "<scene name='w' title='w' thumburl='w.png'><preview url='w.png'/><image type='wvideo' url='w.mp4'/></scene>"
            + "<scene name='s' title='s' thumburl='sphere.png'><preview url='sphere.png'/><image type='sphere' url='sphere.png'/></scene>"
            + "</scenes></DetuVr>";
    private String url;

    /**
     * Registers a 10-second video for a file next to the project, resolved against the project's
     * directory, which is url up to and including its last slash.
     */
    private ShadowMediaPlayer.MediaInfo video(String name) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 0);
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(PanoPlayerUrl.resolve(url.substring(0, url.lastIndexOf('/') + 1), name)));
        ShadowMediaPlayer.addMediaInfo(source, info);
        return info;
    }

    private void playVideo() throws Exception {
        // url has to be set before video(), which resolves against it.
        url = project(XML);
        video("v.mp4");
        video("w.mp4");
        play(url);
        until(() -> events.contains("VIDEO_STATUS_PLAYING"));
    }

    @Test
    public void playsTheVideoSceneIntoTheModelTexture() throws Exception {
        playVideo();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        frame();
        // After the first two events come the plugin's init, then prepared, then loaded.
        assertEquals("init", events.get(2));
        assertEquals("VIDEO_STATUS_PREPARED", events.get(3));
        assertEquals("loaded", events.get(4));
        // One second of looper time gives a progress report of 1000 ms out of 10000.
        assertTrue(events.contains("progress 1000/10000"));
        assertTrue(player.model instanceof i);
        // A positive OES texture name shows that a video texture was created.
        assertTrue(player.model.oesTexture > 0);
    }

    @Test
    public void rePlayAfterTheEndPlaysFromTheStart() throws Exception {
        playVideo();
        // 11 s runs past the 10 s duration, so the shadow reports completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(11000));
        assertTrue(events.contains("VIDEO_STATUS_FINISH"));
        events.clear();
        // rePlay is expected to seek and play again, with progress starting over at 0.
        player.rePlay();
        until(() -> events.contains("seek"));
        assertTrue(events.contains("VIDEO_STATUS_PLAYING"));
        assertTrue(events.contains("progress 0/10000"));
    }

    @Test
    public void failuresAreReportedByKind() throws Exception {
        url = project(XML);
        // An IOException on scene v's source must be reported as a network error.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(url.substring(0, url.lastIndexOf('/') + 1) + "v.mp4")), new IOException("unreachable"));
        video("w.mp4");
        ShadowMediaPlayer[] created = new ShadowMediaPlayer[1];
        // Keeps the shadow of the latest MediaPlayer created, which after the switch below is the
        // one playing w.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> created[0] = shadow);
        newPlayer().Play(new PanoPlayerUrl(url));
        until(() -> events.contains("error ERRORSTATUS_NERWORK"));
        player.loadPano("w");
        until(() -> events.contains("VIDEO_STATUS_PLAYING"));
        // An unsupported-media error during playback must be reported as a format error.
        created[0].invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
        assertTrue(events.contains("error ERRORSTATUS_FORMAT"));
    }

    @Test
    public void switchingScenesStopsThePlayer() throws Exception {
        playVideo();
        events.clear();
        player.loadPano("w");
        until(() -> events.contains("VIDEO_STATUS_PLAYING"));
        // The old video is stopped before anything else is reported.
        assertEquals("VIDEO_STATUS_STOP", events.get(0));
        assertTrue(player.model instanceof j);
        player.loadPano("s");
        until(() -> player.model instanceof i);
        // Leaving for a picture scene stops the video as well.
        assertTrue(events.lastIndexOf("VIDEO_STATUS_STOP") > events.indexOf("VIDEO_STATUS_PLAYING"));
    }
}
