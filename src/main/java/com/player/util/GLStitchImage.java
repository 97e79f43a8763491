/*
 * Builds one panorama bitmap from two source bitmaps. Each source is passed to
 * GLProjectiveImage.convertFisheyeToPanoByRotaion with an Image giving its size, a 183° degree, a
 * center at its midpoint and a radius of half its height. The second source gets yaw π. When the
 * two results differ in width, the wider one is scaled to the other's size. Both results are read
 * into pixel arrays and recycled. A width × width/2 RGB_565 output is then composed: columns in
 * the middle half come from the first image, outer columns from the second, and a linear blend
 * covers each seam.
 */
package com.player.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;

import com.player.data.panoramas.Image;

public class GLStitchImage {

	public Bitmap stitchPanoImage(Bitmap curbmp, Bitmap 	nextbmp)
	{
		long  start=System.currentTimeMillis();
		float overlapPersent;
		final GLProjectiveImage glImage = new GLProjectiveImage();
		 
		// The 3° beyond 180 sets the width of the blended seam bands.
		int degree = 183;


	     Image mData = new Image();
	     
	     mData.width = curbmp.getWidth();
	     mData.height = curbmp.getHeight();
	     mData.degree = degree;
	     mData.centerx = mData.width/2;		    		    
	     mData.centery = mData.height/2;
	     mData.dr = mData.height/2;
	     mData.yaw = 0;
	     mData.pitch = 0;
	     mData.roll = 0;

		 Bitmap croppedImage = glImage.convertFisheyeToPanoByRotaion(curbmp,mData);
	     
	     Image mData2 = new Image();	     
	     mData2.width = nextbmp.getWidth();
	     mData2.height = nextbmp.getHeight();
	     mData2.degree = degree;
	     mData2.centerx = mData2.width/2;		    		   
	     mData2.centery = mData2.height/2;
	     mData2.dr = mData2.height/2;
	     // Only the yaw differs between the two Image descriptions: 0 for the first, π for the
	     // second.
	     mData2.yaw = (float) Math.PI;
	     mData2.pitch = 0;
	     mData2.roll = 0;
	     
	     Bitmap croppedImage2 = glImage.convertFisheyeToPanoByRotaion(nextbmp,mData2);
	     
	     if(croppedImage.getWidth()<croppedImage2.getWidth())
	     {
	    	 croppedImage2=resize(croppedImage2, croppedImage.getWidth(),croppedImage.getHeight());
	     }else if(croppedImage.getWidth()>croppedImage2.getWidth())
	     {
	    	 croppedImage=resize(croppedImage, croppedImage2.getWidth(),croppedImage2.getHeight());
	     }
	     int width=croppedImage.getWidth();
	     // The output height is fixed at half the width, whatever height the converted images
	     // have.
	     int height=width/2;
	     int[] curColors=new int[croppedImage.getWidth()*croppedImage.getHeight()];
	     croppedImage.getPixels(curColors, 0, croppedImage.getWidth(), 0, 0, croppedImage.getWidth(), croppedImage.getHeight());
	     croppedImage.recycle();
	     int[] nextColors=new int[croppedImage2.getWidth()*croppedImage2.getHeight()];
	     croppedImage2.getPixels(nextColors, 0, croppedImage2.getWidth(), 0, 0, croppedImage2.getWidth(), croppedImage2.getHeight());
	     croppedImage2.recycle();

	     int[] dsColors=new int[width*height];
	     int alpWidth,overlap;
	     // Example: height 1000 gives overlap (int)(1.5·1000/180)=8. With width 2000, columns
	     // 509–1491 come purely from the first image. Columns 492–508 and 1492–1508 are blended,
	     // and the rest come from the second image.
	     overlap=(int)((degree-180)/2.0f*height/180.0f);

	     // middle half from the first image, outer parts from the second, seams blended linearly
	     for(int col=0;col<width;col++)
	     {
	    	 for(int row=0;row<height;row++)
	    	 {
	    		 if(col>1*width/4+overlap && col<3*width/4-overlap)
	    		 {
	    			 dsColors[row*width+col]=curColors[row*width+col];
	    		 }
	    		 else if(col>=1*width/4-overlap&& col<=3*width/4+overlap)
	    		 {

					 // alpWidth counts from the start of the band, 0 to 2·overlap. The weight is
					 // flipped in the right band so each band runs from the second image into the
					 // first. Example: col 500 gives 8/16=0.5, an even mix; col 492 gives pure
					 // next, col 508 pure current.
					 alpWidth = col - (width / 4 - overlap);
					 if (col > width / 2)
						 alpWidth = col - (3*width / 4 - overlap);
					 overlapPersent = 1.0f * alpWidth / (overlap * 2);
					 if (col > width / 2)
						 overlapPersent = 1.0f - overlapPersent;

            int red = (int) blend(Color.red(nextColors[row * width + col]), Color.red(curColors[row * width + col]), overlapPersent);
            int blue = (int) blend(Color.blue(nextColors[row * width + col]), Color.blue(curColors[row * width + col]), overlapPersent);

            int green = (int) blend(Color.green(nextColors[row * width + col]), Color.green(curColors[row * width + col]), overlapPersent);
            // Alpha is dropped; every output pixel is opaque.
            dsColors[row * width + col] = Color.rgb(red, green, blue);
				 }else
            dsColors[row * width + col] = nextColors[row * width + col];
	    	 }
	     }

		// The references are dropped before the output bitmap is allocated.
		nextColors=null;
		 curColors=null;

		 Bitmap stitched = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
	     stitched.setPixels(dsColors, 0, width, 0, 0, width, height);
	     long end=System.currentTimeMillis();
	     
	     Log.e("convertPanoUIImageByRotaion","end-start="+(end-start));
	  
	     return stitched;		
	}

	private float blend(int   model, int   mask, float  alpha)
	{
		// alpha 0 returns `model` (the second image's channel), alpha 1 returns `mask` (the
		// first's).
		return ((1 - alpha) * model) + (alpha * mask);
	}
	
	private Bitmap resize(Bitmap bitmap, int newWidth, int newHeight)  
	{  
	  // The whole source is stretched onto the new RGB_565 bitmap, so aspect ratio follows the
	  // requested size. The source bitmap is left as it is.
	  Bitmap resizedBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.RGB_565);
	  Canvas canvas = new Canvas(resizedBitmap);  
	  	  
	  canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),new Rect(0, 0, newWidth, newHeight), null);  
	  return resizedBitmap;  
	}
		

}
