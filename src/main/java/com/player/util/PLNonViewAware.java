/*
 * Adapts Universal Image Loader's NonViewAware for loads with no view, passing the size, scale
 * type and optionally the URI to the parent. Overriding getId with hashCode gives each instance
 * its own id, even for identical URIs.
 */
package com.player.util;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

/**
 * NonViewAware whose id is the instance hash code.
 */
public class PLNonViewAware extends NonViewAware {

	public PLNonViewAware(ImageSize imageSize, ViewScaleType viewScaleType) {
		super(imageSize, viewScaleType);
	}
	public PLNonViewAware(String imageUri,ImageSize imageSize, ViewScaleType viewScaleType) {
		super(imageUri,imageSize, viewScaleType);
	}
	
	@Override
	public int getId() {
		return hashCode();
	}
}
