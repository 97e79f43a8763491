package com.player.c;

import com.player.data.panoramas.Image;
import com.player.util.DistortiondataStruct;
import com.player.util.GLProjectiveImage;

/**
 * Fisheye lenses from the image's lens sets; a direction takes the lens whose axis is nearer.
 * The radius comes through DistortiondataStruct.GetDistortValue, normalised at half the lens
 * degree, and is equidistant where that value is zero. This one has one lens.
 */
public class g extends d {
    private DistortiondataStruct distortion;
    private float edge;

    protected int lenses() {
        return 1;
    }

    /**
     * Lens set n (0 based): centerx, centery, dr, yaw, pitch, roll.
     */
    private float[] lens(int n) {
        Image m = image;
        switch (n) {
            case 1:
                return new float[] {m.centerx2, m.centery2, m.dr2, m.yaw2, m.pitch2, m.roll2};
            case 2:
                return new float[] {m.centerx3, m.centery3, m.dr3, m.yaw3, m.pitch3, m.roll3};
            case 3:
                return new float[] {m.centerx4, m.centery4, m.dr4, m.yaw4, m.pitch4, m.roll4};
            default:
                return new float[] {m.centerx, m.centery, m.dr, m.yaw, m.pitch, m.roll};
        }
    }

    /**
     * The lens distortion, and its value at the lens edge, are read once for the whole mesh.
     */
    @Override
    protected void mesh() {
        if (image != null) {
            distortion = new DistortiondataStruct(image);
            edge = distortion.GetDistortValue(image.degree / 2, image.device);
        }
        super.mesh();
    }

    @Override
    protected float[] uv(double lon, double lat) {
        if (image == null || image.width == 0 || image.height == 0) {
            return new float[] {0, 0};
        }
        double[] best = null;
        float[] lens = null;
        for (int n = 0; n < lenses(); n++) {
            float[] l = lens(n);
            double[] p = GLProjectiveImage.rotate(lon, -lat, Math.toRadians(l[3]), Math.toRadians(l[4]), Math.toRadians(l[5]));
            if (best == null || p[2] < best[2]) {
                best = p;
                lens = l;
            }
        }
        double theta = Math.toDegrees(GLProjectiveImage.axisAngle(best));
        double r = edge != 0 ? distortion.GetDistortValue((float) theta, image.device) / edge
                : theta / (image.degree / 2);
        double phi = Math.atan2(best[1], best[0]);
        return new float[] {(float) ((lens[0] + lens[2] * r * Math.cos(phi)) / image.width),
                (float) ((lens[1] - lens[2] * r * Math.sin(phi)) / image.height)};
    }
}
