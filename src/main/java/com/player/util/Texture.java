/*
 * Uploads an Android Bitmap into one GL10 2D texture, first scaling it to power-of-two sides or to
 * a given square size. width and height remember the last uploaded size so updateTexture
 * reallocates storage with texImage2D only when that size changes and otherwise overwrites it with
 * texSubImage2D. The texture name is generated on first upload and kept in textureId until free
 * deletes it and zeroes all three fields.
 */
package com.player.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

public class Texture {
	int width = 0;
	int height = 0;
	int textureId = 0;
	
	public void setPhoto(Bitmap img, GL10 gl) {
		boolean created = false;
		// resize to power of 2
		int w = 2, h = 2;
		// Picks the largest power of two not above each side, at least 2: a 1000x500 image becomes
		// 512x256.
		while(w*2 <= img.getWidth()) { w *= 2; }
		while(h*2 <= img.getHeight()) { h *= 2; }
		if(img.getWidth() != w || img.getHeight() != h) {
			img = resize(img, w, h);
		}
		// The first call always reallocates, since the fields start at 0 and w and h are at least
		// 2.
		if(w != width || h != height) {
			created = true;
			width = w;
			height = h;
		}
		updateTexture(img, gl, created);
	}

	public void setPhoto(Bitmap img, GL10 gl, int tsize) {
		boolean created = false;
		img = resize(img, tsize, tsize);
		if(tsize != width || tsize != height) {
			created = true;
			width = tsize;
			height = tsize;
		}
		updateTexture(img, gl, created);
	}

	void updateTexture(Bitmap photo, GL10 gl, boolean created) {
		// Retries name generation until glGenTextures yields a positive id, returning without
		// uploading after 102 failed tries.
		for(int i = 0; ;) {
			if(textureId <= 0) { create(gl); }
			if(textureId > 0) {
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, 
				GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, 
				GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);

				gl.glTexParameterf(GL10.GL_TEXTURE_2D, 
				GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, 
				GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
				gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
				if(created) {
					android.opengl.GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, photo, 0);
				} else {
					// Writes into existing storage, which matches because created is false only
					// when the size equals the previous upload.
					android.opengl.GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, photo);
				}
				return;
			} else if(i++ > 100) {
				return;
			}
		}
	}
	
	void create(GL10 gl) {
		int textures[] = new int[1];
		gl.glGenTextures(1, textures, 0);
		textureId = textures[0];
	}
	
	public boolean bind(GL10 gl) {
		if(textureId > 0) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			return true;
		} else {
			return false;
		}
	}
	
	public void free(GL10 gl) {
		gl.glDeleteTextures(1, new int[] {textureId}, 0);
		// Zeroing the sizes makes the next setPhoto reallocate with texImage2D.
		textureId = width = height = 0;
	}
	
	Bitmap resize(Bitmap bm, int width, int height) {
		// RGB_565 drops alpha, and the source is stretched over the whole target regardless of
		// aspect ratio.
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		new Canvas(result).drawBitmap(bm,
		new Rect(0, 0, bm.getWidth(), bm.getHeight()),
		new Rect(0, 0, width, height),
		null);
		return result;
	}
}
