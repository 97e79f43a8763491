package com.player.b;

/**
 * A 4x4 matrix, row by row.
 */
public class s {
    public float a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p;
}
