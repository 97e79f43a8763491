package com.player.b;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records the screen into an MPEG-4 file: video from a surface, sound from the microphone.
 */
public class t {
    private MediaRecorder recorder;

    /**
     * Records into the folder url under the name addressname, at width x height with bitRate
     * bits per second, with sound when withSound is set.
     */
    public void a(String url, String bitRate, String addressname, int width, int height, boolean withSound) {
        recorder = new MediaRecorder();
        if (withSound) {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(new File(url, addressname).getPath());
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        if (withSound) {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        recorder.setVideoSize(width, height);
        recorder.setVideoEncodingBitRate(Integer.parseInt(bitRate));
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            Log.e("ScreenRecorder", "cannot record", e);
        }
    }

    /**
     * Stops and frees the recorder.
     */
    public void a() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                Log.e("ScreenRecorder", "stopped before it recorded", e);
            }
            recorder.release();
            recorder = null;
        }
    }
}
