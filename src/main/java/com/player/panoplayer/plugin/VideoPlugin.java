/*
 * Plays a scene's video onto an external GL texture. SetPanoData frees the earlier playback, sets
 * a fresh model as the mode at once and starts preparing a MediaPlayer that reports every event to
 * this plugin. The texture and its Surface are made by a task queued on panoplayer.events, and the
 * Surface reaches the player back on the main looper. Once prepared, playback starts and progress
 * is reported every 500 ms while it plays. Around each draw, startdraw takes in the newest frame
 * and enddraw unbinds the texture.
 */
package com.player.panoplayer.plugin;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.player.b.l;
import com.player.c.d;
import com.player.c.i;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.IPanoPlayerVideoPluginListener;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;

import java.io.IOException;

/**
 * A video scene: image.url plays with MediaPlayer into a SurfaceTexture on an external texture,
 * which the equirectangular model draws.
 */
public class VideoPlugin extends Plugin implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener {
    private static final int PROGRESS_MS = 500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private SurfaceTexture surfaceTexture;
    /**
     * Volatile because the frame listener sets it and startdraw clears it, and these may run on
     * different threads.
     */
    private volatile boolean frameAvailable;
    /**
     * The latest percent from onBufferingUpdate, passed as the cache value of each progress
     * report.
     */
    private int buffered;
    protected d model;

    /**
     * Posts itself again only while playing, so the loop ends on pause, completion or release. It
     * then has to be posted again, as onPrepared and replayer do.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                IPanoPlayerVideoPluginListener listener = panoplayer.getVideoPluginListener();
                if (listener != null) {
                    listener.PluginVideoOnProgressChanged(player.getCurrentPosition(), buffered, player.getDuration());
                }
                handler.postDelayed(this, PROGRESS_MS);
            }
        }
    };

    public VideoPlugin(PanoPlayer player) {
        super(player);
    }

    /**
     * The model that draws the video.
     */
    protected d createModel() {
        // Called from SetPanoData after the scene is stored, so a subclass can read panoramaData
        // here.
        return new i();
    }

    @Override
    public void SetPanoData(PanoramaData panoData) {
        super.SetPanoData(panoData);
        // Stops the old progress loop and frees the previous player and texture before new ones
        // are made.
        release();
        final d video = createModel();
        model = video;
        // The model is the mode from the start. Its oesTexture is filled in later by the queued
        // task.
        panoplayer.setMode(video);
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(this);
        mp.setOnCompletionListener(this);
        mp.setOnErrorListener(this);
        mp.setOnInfoListener(this);
        mp.setOnSeekCompleteListener(this);
        mp.setOnBufferingUpdateListener(this);
        try {
            mp.setDataSource(context, Uri.parse(url(panoData.image.url)));
        } catch (IOException e) {
            // A data source that cannot be opened is reported as a network error through
            // MEDIA_ERROR_IO, and nothing is prepared.
            onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return;
        }
        // glGenTextures and the SurfaceTexture need the player's GL context, so this part runs as
        // a queued task rather than here.
        panoplayer.events.add(new l() {
            @Override
            public void run() {
                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                SurfaceTexture texture = new SurfaceTexture(textures[0]);
                texture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                    @Override
                    public void onFrameAvailable(SurfaceTexture st) {
                        frameAvailable = true;
                    }
                });
                final Surface surface = new Surface(texture);
                surfaceTexture = texture;
                video.oesTexture = textures[0];
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped when SetPanoData or release has replaced the player in the
                        // meantime, so a stale player never gets this surface.
                        if (player == mp) {
                            mp.setSurface(surface);
                        }
                    }
                });
            }
        });
        // Preparation runs in the background and ends in onPrepared or onError.
        mp.prepareAsync();
        IPanoPlayerVideoPluginListener listener = panoplayer.getVideoPluginListener();
        if (listener != null) {
            listener.PluginVideoOnInit();
        }
    }

    private void status(PanoPlayer.PanoVideoPluginStatus status) {
        IPanoPlayerVideoPluginListener listener = panoplayer.getVideoPluginListener();
        if (listener != null) {
            listener.PluginVideoOnStatusChanged(status);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        model.pictureWidth = mp.getVideoWidth();
        model.pictureHeight = mp.getVideoHeight();
        // Reports go out in this order: PREPARED, then loaded, then PLAYING once start has been
        // called.
        status(PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_PREPARED);
        if (panoplayer.getListener() != null) {
            panoplayer.getListener().PanoPlayOnLoaded();
        }
        mp.start();
        status(PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_PLAYING);
        // Removing first keeps only one progress loop running.
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        status(PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_FINISH);
    }

    /**
     * An io or timeout error is the network's; any other is the format's.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        IPanoPlayerVideoPluginListener listener = panoplayer.getVideoPluginListener();
        if (listener != null) {
            // For example, an extra of MEDIA_ERROR_TIMED_OUT gives ERRORSTATUS_NERWORK. The
            // message carries both codes.
            boolean network = extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT;
            listener.PluginVideOnPlayerError(network ? PanoPlayer.PanoPlayerErrorStatus.ERRORSTATUS_NERWORK
                    : PanoPlayer.PanoPlayerErrorStatus.ERRORSTATUS_FORMAT, "MediaPlayer error " + what + ", " + extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            status(PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_BUFFER_EMPTY);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            status(PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_PLAYING);
        }
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        IPanoPlayerVideoPluginListener listener = panoplayer.getVideoPluginListener();
        if (listener != null) {
            listener.PluginVideoOnSeekFinished();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        buffered = percent;
    }

    /**
     * Takes the newest frame into the texture before the player draws.
     */
    public void startdraw() {
        SurfaceTexture texture = surfaceTexture;
        if (texture != null && frameAvailable) {
            // Cleared before the update, so a frame that arrives during it sets the flag again and
            // is taken on the next draw.
            frameAvailable = false;
            texture.updateTexImage();
            texture.getTransformMatrix(model.oesMatrix);
        }
    }

    /**
     * Unbinds the video texture once the frame is drawn.
     */
    public void enddraw() {
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    /**
     * Plays again from the start.
     */
    public void replayer() {
        // Does nothing before SetPanoData or after release. Otherwise it restarts the progress
        // loop, which ended when playback stopped.
        if (player != null) {
            player.seekTo(0);
            player.start();
            status(PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_PLAYING);
            handler.removeCallbacks(progress);
            handler.post(progress);
        }
    }

    /**
     * Stops and frees the player; safe when nothing was played.
     */
    public void release() {
        // The loop is removed first so it cannot read a freed player. STOP is reported only when a
        // player existed.
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
            status(PanoPlayer.PanoVideoPluginStatus.VIDEO_STATUS_STOP);
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    @Override
    public void DisablePlugin() {
        release();
    }
}
