package com.player.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.player.data.panoramas.Image;

/**
 * Unwraps an equidistant fisheye picture into an equirectangular one.
 */
public class GLProjectiveImage {

	/**
	 * Turns the direction (lon, lat), in radians with lat up, into the frame of a lens that
	 * looks at (yaw, pitch) and is rolled by roll, all in radians. The lens looks along -z, with
	 * x to its right and y up.
	 */
	public static double[] rotate(double lon, double lat, double yaw, double pitch, double roll) {
		double x = Math.cos(lat) * Math.sin(lon);
		double y = Math.sin(lat);
		double z = -Math.cos(lat) * Math.cos(lon);
		double x1 = x * Math.cos(yaw) + z * Math.sin(yaw);
		double z1 = -x * Math.sin(yaw) + z * Math.cos(yaw);
		double y2 = y * Math.cos(pitch) + z1 * Math.sin(pitch);
		double z2 = -y * Math.sin(pitch) + z1 * Math.cos(pitch);
		double x3 = x1 * Math.cos(roll) + y2 * Math.sin(roll);
		double y3 = -x1 * Math.sin(roll) + y2 * Math.cos(roll);
		return new double[] {x3, y3, z2};
	}

	/**
	 * The angle in radians between a direction turned by rotate and the lens axis.
	 */
	public static double axisAngle(double[] p) {
		return Math.acos(Math.max(-1, Math.min(1, -p[2])));
	}

	/**
	 * Returns a 2:1 picture as high as the fisheye one. The lens is turned by the image's yaw,
	 * pitch and roll in radians; directions beyond half its degree stay black.
	 */
	public Bitmap convertFisheyeToPanoByRotaion(Bitmap fisheye, Image lens) {
		int fw = fisheye.getWidth(), fh = fisheye.getHeight();
		int height = fh, width = 2 * fh;
		int[] src = new int[fw * fh];
		fisheye.getPixels(src, 0, fw, 0, 0, fw, fh);
		int[] dst = new int[width * height];
		double half = Math.toRadians(lens.degree / 2);
		for (int row = 0; row < height; row++) {
			double lat = Math.PI / 2 - (row + 0.5) * Math.PI / height;
			for (int col = 0; col < width; col++) {
				double lon = (col + 0.5) * 2 * Math.PI / width - Math.PI;
				double[] p = rotate(lon, lat, lens.yaw, lens.pitch, lens.roll);
				double theta = axisAngle(p);
				dst[row * width + col] = Color.BLACK;
				if (theta > half) {
					continue;
				}
				double r = lens.dr * theta / half;
				double phi = Math.atan2(p[1], p[0]);
				int x = (int) (lens.centerx + r * Math.cos(phi));
				int y = (int) (lens.centery - r * Math.sin(phi));
				if (x >= 0 && y >= 0 && x < fw && y < fh) {
					dst[row * width + col] = src[y * fw + x];
				}
			}
		}
		Bitmap pano = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		pano.setPixels(dst, 0, width, 0, 0, width, height);
		return pano;
	}
}
