package com.player.util;

import android.graphics.Bitmap;

import com.player.data.panoramas.Image;
import com.player.util.structs.CircleStruct;

import org.opencv.android.OpenCVLoader;

/**
 * Finds the lens circle of a fisheye picture, starting from the circle that the image preset.
 */
public class GLDeviceImageInfo {
	private static final int THRESHOLD = 0;

	public CircleStruct getDeviceImageInfo(Bitmap bitmap, Image image) {
		OpenCVLoader.initDebug();
		return new GLUtils().findBestCircleFromImage(bitmap, image, THRESHOLD, image.public_errand);
	}
}
