package com.player.b;

import android.view.MotionEvent;
import android.view.View;

/**
 * The gesture: a one-finger drag turns the look so that the picture follows the finger.
 */
public class k implements View.OnTouchListener {
    /** The vertical look, in radians. */
    public float a;
    /** The horizontal look, in radians. */
    public float b;
    /** The fov, in degrees. */
    public float c = 90;
    private float lastX, lastY;

    public void a(float fov) {
        c = fov;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            float scale = (float) Math.toRadians(c) / view.getHeight();
            b -= (event.getX() - lastX) * scale;
            a -= (event.getY() - lastY) * scale;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
