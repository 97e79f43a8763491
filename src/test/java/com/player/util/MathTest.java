/*
 * Checks numeric helpers on hand-worked cases. lens fixes the circle at (100, 100) with dr 100 in
 * a 400×400 frame, so only coefA and coefD vary between cases.
 */
package com.player.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.player.b.v;
import com.player.data.panoramas.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * DistortiondataStruct, SphereUtil and PLMath, on the cases their comments give.
 */
@RunWith(RobolectricTestRunner.class)
public class MathTest {
    private static DistortiondataStruct lens(float a, float d) {
        Image image = new Image();
        image.coefA = a;
        image.coefD = d;
        image.centerx = 100;
        image.centery = 100;
        image.dr = 100;
        image.width = 400;
        image.height = 400;
        return new DistortiondataStruct(image);
    }

    @Test
    public void wideUvFollowsThePolynomialAndDropsWhatFallsOutside() {
        // (0.6, 0.8) lies at distance 1. With coefD 1 the result is 0.5 plus half of each input,
        // and coefD 3 is expected to zero both coordinates.
        PointF uv = lens(0, 1).WidegetUV(0.6f, 0.8f);
        assertEquals(0.8f, uv.x, 1e-5);
        assertEquals(0.9f, uv.y, 1e-5);
        assertEquals(0.5f, lens(0, 1).WidegetUV(0, 0).x, 0);
        PointF outside = lens(0, 3).WidegetUV(0.6f, 0.8f);
        assertEquals(0, outside.x + outside.y, 0);
    }

    @Test
    public void realXyMovesPointsTowardTheCentre() {
        // A point 50 px right of the centre lands 25 px right with coefD 2, stays where it is with
        // coefD 0, and collapses to 0 with coefD 0.1.
        assertEquals(125, lens(0, 2).getRealXY(150, 100).x, 1e-3);
        assertEquals(150, lens(0, 0).getRealXY(150, 100).x, 0);
        assertEquals(0, lens(0, 0.1f).getRealXY(150, 100).x, 0);
    }

    @Test
    public void distortValueByCamera() {
        // The same inputs give different results per device constant: SPHERETHETAS passes 50
        // through unchanged, while SPHERE800 gives 0 for those same inputs.
        assertEquals(50, lens(0, 0).GetDistortValue(50, Image.DEVICE_SPHEREDETUTWINS), 0);
        assertEquals(0.1f, lens(1, 0).GetDistortValue(100, Image.DEVICE_SPHEREDETUTWINS), 1e-6);
        assertEquals(0.0007f, lens(0, 0).GetDistortValue(50, Image.DEVICE_SPHEREINSTA360), 1e-7);
        assertEquals(50, lens(1, 0).GetDistortValue(50, Image.DEVICE_SPHERETHETAS), 0);
        assertEquals(0, lens(1, 0).GetDistortValue(50, Image.DEVICE_SPHERE800), 0);
    }

    @Test
    public void sphereDirectionsAndRotation() {
        SphereUtil sphere = new SphereUtil(1000, 500);
        // The frame centre (500, 250) is expected to map to dy 1 and dz 0, and the point a quarter
        // of the width in, at x 250, maps to dx -1.
        sphere.cal_sphere_xyz(500, 250);
        assertEquals(1, sphere.dy, 1e-6);
        assertEquals(0, sphere.dz, 1e-6);
        sphere.cal_sphere_xyz(250, 250);
        assertEquals(-1, sphere.dx, 1e-6);
        v p = new v(1, 0, 0);
        // A quarter turn about (0, 0, 2), an axis not of unit length, must carry p from (1, 0, 0)
        // to (0, -1, 0).
        sphere.Rotation(new v(0, 0, 2), (float) Math.PI / 2, p);
        assertEquals(0, p.a, 1e-6);
        assertEquals(-1, p.b, 1e-6);
        assertEquals(0, p.c, 1e-6);
    }

    @Test
    public void rangesAnglesAndPowersOfTwo() {
        assertEquals(5, PLMath.valueInRange(1, 5, 3), 0);
        // 370 and -190 wrap by a full turn into their ranges, but 120 against [-90, 90] clamps to
        // 90 instead of wrapping to -60.
        assertEquals(10, PLMath.normalizeAngle(370, 0, 360), 0);
        assertEquals(170, PLMath.normalizeAngle(-190, -180, 180), 0);
        assertEquals(90, PLMath.normalizeAngle(120, -90, 90), 0);
        assertTrue(PLMath.isPowerOfTwo(1));
        assertTrue(PLMath.isPowerOfTwo(64));
        assertFalse(PLMath.isPowerOfTwo(12));
        assertFalse(PLMath.isPowerOfTwo(0));
        assertFalse(PLMath.isPowerOfTwo(-4));
    }
}
