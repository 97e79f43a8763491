package com.player.b;

import android.media.MediaRecorder;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import com.player.c.d;

import java.io.File;
import java.io.IOException;

/**
 * Records the screen into an MPEG-4 file: video from a surface, sound from the microphone.
 * The player hands it each frame's model on the GL thread, and it draws the model again into the
 * recorder's surface.
 */
public class t {
    private MediaRecorder recorder;
    /** The recorder's input while it records, and the window surface on it that b draws into. */
    private Surface surface;
    private EGLDisplay display;
    private EGLSurface window;
    private int width, height;

    /**
     * Records into the folder url under the name addressname, at width x height with bitRate
     * bits per second, with sound when withSound is set.
     */
    public synchronized void a(String url, String bitRate, String addressname, int width, int height, boolean withSound) {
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
            surface = recorder.getSurface();
            this.width = width;
            this.height = height;
        } catch (IOException e) {
            Log.e("ScreenRecorder", "cannot record", e);
        }
    }

    /**
     * On the GL thread, after the screen's frame: draws the model into the recorder's surface at
     * the recorded size, through a window surface on the view's context, then returns to the view.
     */
    public synchronized void b(d model) {
        if (surface == null || model == null) {
            return;
        }
        EGLContext context = EGL14.eglGetCurrentContext();
        EGLSurface screen = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        if (window == null) {
            display = EGL14.eglGetCurrentDisplay();
            int[] id = new int[1], count = new int[1];
            EGLConfig[] config = new EGLConfig[1];
            EGL14.eglQueryContext(display, context, EGL14.EGL_CONFIG_ID, id, 0);
            EGL14.eglChooseConfig(display, new int[] {EGL14.EGL_CONFIG_ID, id[0], EGL14.EGL_NONE}, 0, config, 0, 1, count, 0);
            window = EGL14.eglCreateWindowSurface(display, config[0], surface, new int[] {EGL14.EGL_NONE}, 0);
        }
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        EGL14.eglMakeCurrent(display, window, window, context);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        model.draw(width, height);
        EGLExt.eglPresentationTimeANDROID(display, window, System.nanoTime());
        EGL14.eglSwapBuffers(display, window);
        EGL14.eglMakeCurrent(display, screen, screen, context);
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
    }

    /**
     * Stops feeding the surface, then stops and frees the recorder.
     */
    public synchronized void a() {
        if (window != null) {
            EGL14.eglDestroySurface(display, window);
            window = null;
        }
        surface = null;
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
