package com.player.b;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.player.c.d;
import com.player.data.panoramas.ImageViewData;
import com.player.panoplayer.GradAnimation;
import com.player.renderer.PanoPlayerSurfaceView;
import com.player.util.ViewMode;

import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The player's base and the view's GLES 2.0 renderer. Each frame runs the queued events, moves
 * the animations on and draws the model from the gesture's look.
 */
public class g implements GLSurfaceView.Renderer, TweenCallback {
    public PanoPlayerSurfaceView panoView;
    public Context context;
    public d model;
    public k gesture = new k();
    public Object flatTouch;
    /** Filled from any thread, run and emptied on the GL thread at the start of each frame. */
    public ConcurrentLinkedQueue<l> events = new ConcurrentLinkedQueue<l>();
    public GradAnimation gradAnimation;
    private ImageViewData imageViewData;
    private int width, height;
    private long lastFrame;

    /**
     * What the renderer tells renderModeType: the size of the view it draws.
     */
    public static class a {
        public final int width, height;

        public a(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public g(PanoPlayerSurfaceView view, Context context) {
        this.panoView = view;
        this.context = context;
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
        gradAnimation = new GradAnimation(this);
        view.setEGLContextClientVersion(2);
        view.setRenderer(this);
        view.setOnTouchListener(gesture);
    }

    public PanoPlayerSurfaceView getPanoView() {
        return panoView;
    }

    /**
     * The new model starts from the scene's start view.
     */
    public void setMode(d model) {
        this.model = model;
        setImageViewData(imageViewData);
    }

    /**
     * Holds the scene's start view and turns the look to it; null keeps the current view.
     */
    public void setImageViewData(ImageViewData view) {
        imageViewData = view;
        if (view == null) {
            return;
        }
        gesture.b = r.a(view.hlookat);
        gesture.a = (float) Math.toRadians(view.vlookat);
        gesture.a(view.fov);
        d current = model;
        if (current != null) {
            ViewMode mode = ViewMode.fromName(view.viewmodel);
            if (mode != ViewMode.VIEWMODE_DEFAULT) {
                current.G = mode;
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 1);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        this.width = width;
        this.height = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        l event;
        while ((event = events.poll()) != null) {
            event.run();
        }
        long now = SystemClock.uptimeMillis();
        gradAnimation.manager.update(lastFrame == 0 ? 0 : now - lastFrame);
        lastFrame = now;
        draw();
    }

    protected void draw() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        d current = model;
        if (current != null) {
            current.x = gesture.b;
            current.y = gesture.a;
            current.A = gesture.c;
            current.draw(width, height);
            renderModeType(new a(width, height));
        }
    }

    /**
     * Overlays drawn on top of the model.
     */
    public void renderModeType(a modeltype) {
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
    }
}
