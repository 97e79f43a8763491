package com.player.renderer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The view that an app lays out; the player renders into it.
 */
public class PanoPlayerSurfaceView extends GLSurfaceView {
    public PanoPlayerSurfaceView(Context context) {
        super(context);
    }

    public PanoPlayerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
