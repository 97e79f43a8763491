package com.player.util;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Hears each picture that a PLImageLoaderQueue has loaded.
 */
public interface QueueImageLoadingListener {
	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
}
