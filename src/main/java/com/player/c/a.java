package com.player.c;

import android.graphics.Bitmap;

/**
 * A cube of six face pictures, in the order l, f, r, b, u, d, kept side by side in one texture.
 */
public class a extends d {
    /** Per face: the centre of the face, then the directions of its u and v axes. */
    private static final int[][] FACES = {
            {-1, 0, 0, 0, 0, -1, 0, -1, 0},
            {0, 0, -1, 1, 0, 0, 0, -1, 0},
            {1, 0, 0, 0, 0, 1, 0, -1, 0},
            {0, 0, 1, -1, 0, 0, 0, -1, 0},
            {0, 1, 0, 1, 0, 0, 0, 0, -1},
            {0, -1, 0, 1, 0, 0, 0, 0, 1}};

    /**
     * Puts the six faces side by side, each at the first face's size.
     */
    public void a(Bitmap[] faces) {
        int size = faces[0].getWidth();
        Bitmap strip = Bitmap.createBitmap(size * 6, size, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[size * size];
        for (int n = 0; n < 6; n++) {
            Bitmap face = faces[n].getWidth() == size && faces[n].getHeight() == size
                    ? faces[n] : Bitmap.createScaledBitmap(faces[n], size, size, true);
            face.getPixels(pixels, 0, size, 0, 0, size, size);
            strip.setPixels(pixels, 0, size, n * size, 0, size, size);
        }
        a(strip);
    }

    @Override
    protected float[] uv(double lon, double lat) {
        return new float[] {0, 0};
    }

    @Override
    protected void mesh() {
        vertices = new float[6 * 4 * 3];
        texcoords = new float[6 * 4 * 2];
        indices = new short[6 * 6];
        for (int n = 0; n < 6; n++) {
            int[] f = FACES[n];
            for (int k = 0; k < 4; k++) {
                int u = k & 1, v = k >> 1;
                for (int axis = 0; axis < 3; axis++) {
                    vertices[(n * 4 + k) * 3 + axis] = f[axis] + (2 * u - 1) * f[3 + axis] + (2 * v - 1) * f[6 + axis];
                }
                texcoords[(n * 4 + k) * 2] = (n + u) / 6f;
                texcoords[(n * 4 + k) * 2 + 1] = v;
            }
            short base = (short) (n * 4);
            short[] quad = {base, (short) (base + 2), (short) (base + 1), (short) (base + 1), (short) (base + 2), (short) (base + 3)};
            System.arraycopy(quad, 0, indices, n * 6, 6);
        }
    }
}
