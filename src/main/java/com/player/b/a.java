/*
 * Plays a scene's background music: the constructor points one MediaPlayer at the music's url and
 * prepares it asynchronously, starting it once prepared only when autoplay is set; looping and
 * volume change the same player, and g frees it.
 */
package com.player.b;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.player.data.panoramas.BackMusic;
import com.player.data.panoramas.PanoramaData;

import java.io.IOException;

/**
 * A scene's background music, prepared off the UI thread.
 */
public class a {
    private final MediaPlayer player = new MediaPlayer();

    public a(Context context, PanoramaData panoramaData) {
        final BackMusic music = panoramaData.backmp3;
        try {
            player.setDataSource(context, Uri.parse(music.url));
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (music.isautoplay) {
                        mp.start();
                    }
                }
            });
            // Returns at once; onPrepared fires later, so start never runs before preparation
            // ends.
            player.prepareAsync();
        } catch (IOException e) {
            Log.e("BackMusic", "cannot play " + music.url, e);
        }
    }

    public void a(boolean looping) {
        player.setLooping(looping);
    }

    /**
     * volume runs from 0 to 100.
     */
    public void a(int volume) {
        // Both channels get the same gain: 50 gives 0.5f.
        player.setVolume(volume / 100f, volume / 100f);
    }

    /**
     * Stops and frees the player, whatever state it is in.
     */
    public void g() {
        player.release();
    }
}
