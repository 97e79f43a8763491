/*
 * Draws a wide-angle picture as a flat square grid over the view. Each vertex takes its texture
 * coordinate from DistortiondataStruct.WidegetUV. Its matrix ignores the look angles and only
 * scales one axis to fit the picture's shape inside the display's.
 */
package com.player.c;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.Matrix;
import android.util.DisplayMetrics;

import com.player.util.DistortiondataStruct;
import com.player.util.ViewMode;

/**
 * The wide-angle picture, drawn flat over the view and fitted to the display's shape, with
 * texture coordinates through DistortiondataStruct.WidegetUV.
 */
public class j extends d {
    private Context context;

    public j() {
        G = ViewMode.VIEWMODEL_WIDE_ANGLE;
    }

    public void a(Context context) {
        this.context = context;
    }

    @Override
    protected float[] uv(double lon, double lat) {
        return new float[] {0, 0};
    }

    /**
     * A grid over the view, x and y from -1 to 1.
     */
    @Override
    protected void mesh() {
        DistortiondataStruct distortion = image == null ? null : new DistortiondataStruct(image);
        vertices = new float[(ROWS + 1) * (ROWS + 1) * 3];
        texcoords = new float[(ROWS + 1) * (ROWS + 1) * 2];
        for (int row = 0, n = 0; row <= ROWS; row++) {
            float y = 2f * row / ROWS - 1;
            for (int col = 0; col <= ROWS; col++, n++) {
                float x = 2f * col / ROWS - 1;
                vertices[n * 3] = x;
                // y is negated, so row 0, with texture y near 0, sits at the top.
                vertices[n * 3 + 1] = -y;
                // With no image, -1..1 maps linearly onto 0..1: the centre (0, 0) gives (0.5,
                // 0.5).
                PointF t = distortion == null ? new PointF(x * 0.5f + 0.5f, y * 0.5f + 0.5f) : distortion.WidegetUV(x, y);
                texcoords[n * 2] = t.x;
                texcoords[n * 2 + 1] = t.y;
            }
        }
        indices = grid(ROWS, ROWS);
    }

    /**
     * Keeps the picture's shape inside the display's.
     */
    @Override
    protected void matrix(float[] mvp, int width, int height) {
        Matrix.setIdentityM(mvp, 0);
        // Without a context or a picture size, the identity matrix stretches the grid over the
        // whole viewport.
        if (context == null || pictureWidth == 0 || pictureHeight == 0) {
            return;
        }
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        float screen = (float) display.widthPixels / display.heightPixels;
        float picture = (float) pictureWidth / pictureHeight;
        // A 2:1 picture on a 16:9 screen (1.78) is wider, so y is scaled by 1.78 / 2, about 0.89,
        // leaving bands above and below.
        if (picture > screen) {
            Matrix.scaleM(mvp, 0, 1, screen / picture, 1);
        } else {
            Matrix.scaleM(mvp, 0, picture / screen, 1, 1);
        }
    }
}
