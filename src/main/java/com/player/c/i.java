/*
 * Maps a direction linearly onto equirectangular texture coordinates: lon 0 gives u 0.5.
 */
package com.player.c;

/**
 * An equirectangular picture.
 */
public class i extends d {
    @Override
    protected float[] uv(double lon, double lat) {
        return new float[] {(float) ((lon + Math.PI) / (2 * Math.PI)), (float) ((lat + Math.PI / 2) / Math.PI)};
    }
}
