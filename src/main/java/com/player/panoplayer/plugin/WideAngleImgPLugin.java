/*
 * Loads one panorama image and hands it, with the panorama's image data and the context, to a
 * freshly built `j` model that becomes the player's mode. SetPanoData must run first: it creates
 * the model, resets `isinit`, sets `panoramaData` and starts loading the image URL. Both the
 * loader callback and setShowImage add tasks to `panoplayer.events` rather than touching the model
 * directly. `model`, `isinit` and `panoramaData` are shared between those tasks and the calls that
 * create them.
 */
package com.player.panoplayer.plugin;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.player.b.l;
import com.player.c.j;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;
import com.player.util.PLImageLoaderQueue;
import com.player.util.QueueImageLoadingListener;

public class WideAngleImgPLugin extends Plugin implements QueueImageLoadingListener {

	private j model ;
	/**
	 * Reset to false by each SetPanoData; the first setShowImage task after that does the full
	 * three-step setup and sets it true, later ones pass only the bitmap.
	 */
	private boolean isinit=false;
	
	public WideAngleImgPLugin(PanoPlayer player) {
		super(player);
		
	}
	
	@Override
	public void EnablePlugin(){
		super.EnablePlugin();
	}
	
	@Override
	public void setShowImage(final Bitmap bmp){	
		// Until SetPanoData has created the model, offered bitmaps are dropped, not queued.
		if(bmp==null || model==null)
			return;

		l task=new l(){
			@Override
			public void run() {
				if(!isinit)
				{
					isinit=true;
					model.a(bmp);
					model.a(panoramaData.image);
					model.a(context);		
				}else
					model.a(bmp);
				
				// The bitmap is recycled once the model has been given it, so a caller must not
				// reuse `bmp` after passing it here.
				bmp.recycle();
			}

		};
		panoplayer.events.add(task);
	}
	
	@Override
	public void DisablePlugin(){
		super.DisablePlugin();
	}
	
	@Override
	public void SetPanoData(PanoramaData panoData){
		super.SetPanoData(panoData);
		this.panoramaData = panoData;
		// A new model needs the full setup again, so the next setShowImage must not take the
		// bitmap-only branch.
		isinit=false;
		model = new j();
		model.texture.scale = scale3K;
		panoplayer.setMode(model);
		
		PLImageLoaderQueue queue = new PLImageLoaderQueue(this);
		Log.d("PanoPlayer", "Path:"+panoramaData.image.url);
		// The same url(...) result is compared in onLoadingComplete, so both places must convert
		// the URL the same way.
		queue.addqueue(url(panoramaData.image.url));
		queue.start();		
	}
	
	@Override
	public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
		Log.d("", "imageUri loaded"+ imageUri);
		l task=new l(){

			@Override
			public void run() {
				if(imageUri!=null &&  !imageUri.isEmpty())
				{
					
					// The URL is compared when the task runs, against the `panoramaData` current
					// at that moment, so a load finishing for an image replaced in between is
					// ignored.
					if(imageUri.equals(url(panoramaData.image.url)))
					{
						model.a(loadedImage);
						model.a(panoramaData.image);
						model.a(context);	
						
						}				
				}
			}		
		};
		panoplayer.events.add(task);
		// The listener fires at once on the loader callback, before the queued task applies the
		// bitmap, and only for the current image's URL.
		if(panoplayer.getListener()!=null && url(panoramaData.image.url).equals(imageUri))
			panoplayer.getListener().PanoPlayOnLoaded();
	}
}
