package com.player.b;

/**
 * Look angle conversions.
 */
public class r {
    /**
     * A horizontal look angle in degrees, returned in radians.
     */
    public static float a(float ath) {
        return (float) Math.toRadians(ath);
    }
}
