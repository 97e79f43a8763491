/*
 * Uploads an Android Bitmap as a GLES20 2D texture with linear filtering and edge clamping, either
 * capping its width while keeping its aspect ratio or forcing a square size. Every upload
 * reallocates storage with texImage2D, so the size may change between calls. The texture name is
 * generated on first upload and kept in textureId for bind.
 */
package com.player.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLES20;

public class TextureES {
	int textureId = 0;
	int width = 0;
	int height = 0;
	public boolean scale = false;

	public void setPhoto(Bitmap img) {
		// cap the texture width, keeping the aspect ratio
		int newHeight;
		// With scale on the cap is 3072, otherwise 4096; only width is capped: 6144x3072 with
		// scale gives 3072 x (3072/6144*3072) = 1536.
		if(scale && img.getWidth() > 3072) {
			newHeight = (int)((float)3072 / img.getWidth() * img.getHeight());
			img = resize(img, 3072, newHeight);
		} else if(img.getWidth() > 4096) {
			newHeight = (int)((float)4096 / img.getWidth() * img.getHeight());
			img = resize(img, 4096, newHeight);
		}
		updateTexture(img);
	}
	
	public void setPhoto(Bitmap img, int tsize) {
		img = resize(img, tsize, tsize);
		updateTexture(img);
	}

	void updateTexture(Bitmap photo) {
		for(int i = 0; ;) {
			// Retries name generation, returning without uploading after 102 failed tries.
			if(textureId <= 0) { create(); }
			if(textureId > 0) {
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, 
				GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, 
				GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, 
				GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, 
				GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
				android.opengl.GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, photo, 0);
				return;
			} else if(i++ > 100) {
				return;
			}
		}
	}
	
	void create() {
		int textures[] = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		textureId = textures[0];
	}
	
	public void free() {
		if(textureId > 0) {
			GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
		}
	}
	
	public boolean bind() {
		if(textureId > 0) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
			return true;
		} else {
			return false;
		}
	}
	
	Bitmap resize(Bitmap bm, int width, int height) {
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(result).drawBitmap(bm,
		new Rect(0, 0, bm.getWidth(), bm.getHeight()),
		new Rect(0, 0, width, height),
		null);
		// The passed Bitmap is recycled, so callers must not reuse it after a resize; setPhoto
		// with tsize always resizes.
		bm.recycle();
		return result;
	}
}
