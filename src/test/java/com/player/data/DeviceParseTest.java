/*
 * Runs Image.Parser on underscore-separated calibration strings for each device constant and
 * checks which fields get filled. A string whose version or field count the device rejects shows
 * up as dr staying 0.
 */
package com.player.data;

import static org.junit.Assert.assertEquals;

import com.player.data.panoramas.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each parser through Image.Parser, as an app calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceParseTest {
    /**
     * After the version, fourteen fields shared by the two-lens formats: the first lens's radius,
     * centre x and y and three angles, the same six for the second lens, then the original picture
     * width and height.
     */
    private static final String LENSES = "_900_1000_1010_1_2_3_910_3000_1020_4_5_6_4032_2016";

    /**
     * The device is set before parsing because the format read depends on it.
     */
    private static Image parse(int device, String info) {
        Image image = new Image();
        image.device = device;
        image.Parser(info);
        return image;
    }

    @Test
    public void spheresReadsCircleSizeDegreeAndCoefficients() {
        // Version 5, then radius, centre x and y, original size, degree and three coefficients;
        // the radius 1000.9 is kept as 1000.
        Image image = parse(Image.DEVICE_SPHERES, "5_1000.9_1010_1020_4032_3024_200_1.5_2.5_3.5");
        assertEquals(1000, image.dr);
        assertEquals(1020, image.centery);
        assertEquals(3024, image.originheight);
        assertEquals(200, image.degree, 0);
        assertEquals(1.5f, image.coefA, 0);
        assertEquals(3.5f, image.coefC, 0);
        // Version 6 and a string that is too short are both rejected.
        assertEquals(0, parse(Image.DEVICE_SPHERES, "6_1000_1010_1020_4032_3024_200_1_2_3").dr);
        assertEquals(0, parse(Image.DEVICE_SPHERES, "5_1000_1010").dr);
    }

    @Test
    public void twinsVersionsTwoAndThreeReadPanoSizeAndFixedCoefficients() {
        // Versions 2 and 3 add pano width and height, degree and mask degree after the shared
        // fields.
        Image two = parse(Image.DEVICE_SPHEREDETUTWINS, "2" + LENSES + "_3840_1920_200_190");
        assertEquals(910, two.dr2);
        assertEquals(3000, two.centerx2);
        assertEquals(6, two.roll2, 0);
        assertEquals(3840, two.panow);
        assertEquals(200, two.degree, 0);
        assertEquals(190, two.maskdegree, 0);
        // These coefficients are not in the string; version 2 sets them itself.
        assertEquals(-7.455f, two.coefB, 0);
        assertEquals(0.0007f, two.coefE, 0);
        Image three = parse(Image.DEVICE_SPHEREDETUTWINS, "3" + LENSES + "_3840_1920_200_190");
        // Version 3 leaves the coefficients at zero.
        assertEquals(0, three.coefA, 0);
        assertEquals(0, three.coefE, 0);
        assertEquals(0, parse(Image.DEVICE_SPHEREDETUTWINS, "3" + LENSES + "_3840_1920_200").dr);
    }

    @Test
    public void twinsVersionFourHasNoPanoSize() {
        // Version 4 follows the shared fields with degree, mask degree and one coefficient, stored
        // as coefC.
        Image four = parse(Image.DEVICE_SPHEREDETUTWINS, "4" + LENSES + "_200_190_7.5");
        assertEquals(0, four.panow);
        assertEquals(200, four.degree, 0);
        assertEquals(190, four.maskdegree, 0);
        assertEquals(7.5f, four.coefC, 0);
        assertEquals(0, four.coefB, 0);
        // Version 1, and a version 2 string without its trailing fields, are rejected.
        assertEquals(0, parse(Image.DEVICE_SPHEREDETUTWINS, "1" + LENSES + "_200_190_7.5").dr);
        assertEquals(0, parse(Image.DEVICE_SPHEREDETUTWINS, "2" + LENSES).dr);
    }

    @Test
    public void insta360ReadsFourteenFieldsAndFixedLens() {
        // Version 2 with exactly the fourteen shared fields; degree, coefB and rz come from the
        // parser, not from the string.
        Image image = parse(Image.DEVICE_SPHEREINSTA360, "2" + LENSES);
        assertEquals(1010, image.centery);
        assertEquals(2016, image.originheight);
        assertEquals(236, image.degree, 0);
        assertEquals(-5.955f, image.coefB, 0);
        assertEquals(-90, image.rz, 0);
        // Dropping the last field, or using version 3, is rejected.
        assertEquals(0, parse(Image.DEVICE_SPHEREINSTA360, "2" + LENSES.substring(0, LENSES.lastIndexOf('_'))).dr);
        assertEquals(0, parse(Image.DEVICE_SPHEREINSTA360, "3" + LENSES).dr);
    }

    @Test
    public void real3DKeepsCoefficientE() {
        Image image = new Image();
        image.device = Image.DEVICE_SPHEREReal3D;
        // Set before parsing to show that this device's parser fills coefA but leaves coefE as it
        // was.
        image.coefE = 9;
        image.Parser("25" + LENSES + "_3840_1920_200_190");
        assertEquals(900, image.dr);
        assertEquals(1920, image.panoh);
        assertEquals(190, image.maskdegree, 0);
        assertEquals(1.014f, image.coefA, 0);
        assertEquals(9, image.coefE, 0);
        assertEquals(0, parse(Image.DEVICE_SPHEREReal3D, "25" + LENSES).dr);
        // A string that DEVICE_SPHERES accepts is rejected under DEVICE_SPHERE800.
        assertEquals(0, parse(Image.DEVICE_SPHERE800, "5_1000_1010_1020_4032_3024_200_1_2_3").dr);
    }
}
