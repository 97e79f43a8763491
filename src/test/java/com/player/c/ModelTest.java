/*
 * Feeds hand-built lens geometry into e and the mesh of a and checks the texture coordinates they
 * produce against values traced by hand.
 */
package com.player.c;

import static org.junit.Assert.assertEquals;

import com.player.data.panoramas.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    /**
     * Two 90-pixel circles centred at (100,100) and (300,100) on a 400x200 picture, 190 degrees
     * each, the second turned by 180 degrees of yaw.
     */
    private static e twoLenses() {
        Image image = new Image();
        image.device = Image.DEVICE_SPHEREDETUTWINS;
        image.width = 400;
        image.height = 200;
        image.degree = 190;
        image.centerx = 100;
        image.centery = 100;
        image.dr = 90;
        image.centerx2 = 300;
        image.centery2 = 100;
        image.dr2 = 90;
        image.yaw2 = 180;
        e model = new e();
        model.a(image);
        return model;
    }

    @Test
    public void aDirectionAlongALensAxisLandsOnThatLensCentre() {
        e model = twoLenses();
        // Straight ahead maps to the first centre: 100/400 = 0.25 across and 100/200 = 0.5 down.
        assertEquals(0.25f, model.uv(0, 0)[0], 1e-5);
        assertEquals(0.5f, model.uv(0, 0)[1], 1e-5);
        assertEquals(0.75f, model.uv(Math.PI, 0)[0], 1e-5);
    }

    @Test
    public void theNearerLensIsTakenAndItsRadiusIsEquidistant() {
        e model = twoLenses();
        float[] right = model.uv(Math.toRadians(45), 0);
        // 45 degrees off the first axis is 45/95 of half the 190-degree field, so the radius is
        // 90*45/95 ≈ 42.6 px and u = (100 + 42.6)/400 ≈ 0.357.
        assertEquals((100 + 90 * 45 / 95f) / 400, right[0], 1e-5);
        // At 100 degrees of yaw the second axis is 80 degrees away against 100 for the first, so
        // the right-hand circle is expected.
        float[] up = model.uv(Math.toRadians(100), Math.toRadians(-10));
        assertEquals(true, up[0] > 0.5f);
        assertEquals(true, up[1] < 0.5f);
    }

    @Test
    public void cubeUpAndDownFacesMeetTheFrontFaceAtTheirBottomAndTopEdges() {
        a cube = new a();
        cube.mesh();
        // With four vertices per face, face 4's third vertex is index 18 and face 5's first is
        // index 20; positions take three floats each and texture coordinates two.
        int upBottomLeft = 4 * 4 + 2, downTopLeft = 5 * 4;
        assertEquals(-1, cube.vertices[upBottomLeft * 3 + 2], 0);
        assertEquals(1, cube.texcoords[upBottomLeft * 2 + 1], 0);
        assertEquals(-1, cube.vertices[downTopLeft * 3 + 2], 0);
        assertEquals(0, cube.texcoords[downTopLeft * 2 + 1], 0);
    }
}
