/*
 * Runs Robolectric tests on synthetic pictures. disc paints a filled circle on black, and these
 * pictures feed Image's lens detection and GLStitchImage's stitching, while model checks which
 * class Image.getGLSphereModel returns.
 */
package com.player.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.player.c.c;
import com.player.c.e;
import com.player.c.f;
import com.player.c.g;
import com.player.c.h;
import com.player.c.i;
import com.player.data.panoramas.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageProcessingTest {
    /**
     * Pixels within r of (cx, cy), boundary included, take color and the rest are black, stored
     * row by row at index y*width+x.
     */
    static Bitmap disc(int width, int height, int cx, int cy, int r, int color) {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean in = (x - cx) * (x - cx) + (y - cy) * (y - cy) <= r * r;
                pixels[y * width + x] = in ? color : Color.BLACK;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Test
    public void sphere800FindsTheLensDisc() {
        Image image = new Image();
        image.device = Image.DEVICE_SPHERE800;
        image.width = 1280;
        image.height = 960;
        // The disc spans x 220–1100 and y 30–910, so it lies wholly inside the 1280×960 frame; the
        // centre must come back within 4 px and the radius within 8.
        image.deviveFilterWithBitmap(disc(1280, 960, 660, 470, 440, Color.WHITE));
        assertEquals(660, image.centerx, 4);
        assertEquals(470, image.centery, 4);
        assertEquals(440, image.dr, 8);
        assertEquals(236, image.degree, 0);
    }

    private static Class<?> model(int device, float degree, int centerx2, String rectdata) {
        Image image = new Image();
        image.device = device;
        image.degree = degree;
        image.centerx2 = centerx2;
        image.rectdata = rectdata;
        return image.getGLSphereModel().getClass();
    }

    @Test
    public void modelIsChosenByDeviceDegreeAndRectdata() {
        assertEquals(f.class, model(Image.DEVICE_SPHEREDETUF4, 0, 0, null));
        assertEquals(c.class, model(Image.DEVICE_SPHEREReal3D, 0, 0, null));
        assertEquals(e.class, model(Image.DEVICE_SPHEREDETUTWINS, 0, 0, null));
        // Device 0 with a non-zero centerx2 is expected to give the same class as the twin device,
        // and an empty, non-null rectdata with everything else zero gives i.
        assertEquals(e.class, model(0, 0, 10, null));
        assertEquals(g.class, model(0, 180, 0, "r"));
        assertEquals(g.class, model(Image.DEVICE_SPHERE360, 0, 0, null));
        assertEquals(h.class, model(Image.DEVICE_482, 0, 0, "r"));
        assertEquals(i.class, model(0, 0, 0, ""));
    }

    @Test
    public void stitchTakesTheCentreFromTheFirstPictureAndTheEdgesFromTheSecond() {
        // Radius 40 exceeds the 32 px half side, so each disc fills its picture except the
        // corners, which lie about 45 px from the centre.
        Bitmap pano = new GLStitchImage().stitchPanoImage(disc(64, 64, 32, 32, 40, Color.RED),
                disc(64, 64, 32, 32, 40, Color.BLUE));
        assertEquals(128, pano.getWidth());
        assertEquals(64, pano.getHeight());
        // The output is 128 wide; its middle column must come from the red first picture and
        // column 2 from the blue second.
        int centre = pano.getPixel(64, 32);
        int edge = pano.getPixel(2, 32);
        assertTrue(Color.red(centre) > 200 && Color.blue(centre) < 50);
        assertTrue(Color.blue(edge) > 200 && Color.red(edge) < 50);
    }
}
