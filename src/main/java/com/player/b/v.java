package com.player.b;

/**
 * A vector (a, b, c).
 */
public class v {
    public float a, b, c;

    public v(float a, float b, float c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    /**
     * Normalizes in place; the zero vector stays as it is.
     */
    public void a() {
        float len = (float) Math.sqrt(a * a + b * b + c * c);
        if (len > 0) {
            a /= len;
            b /= len;
            c /= len;
        }
    }
}
