/*
 * Holds a first-in-first-out queue of URL groups and feeds them to Universal Image Loader. start
 * pulls the head group and requests every URL in it, with this object as listener. Each completed,
 * failed or cancelled load pulls one more group, so a group of k URLs can advance the queue by k
 * groups. Completed bitmaps are forwarded to the listener given to the constructor, if it is not
 * null.
 */
package com.player.util;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.LinkedList;

public class PLImageLoaderQueue implements ImageLoadingListener {

	private LinkedList<QueueUrl> imageloaderqueue = null;

	private QueueImageLoadingListener mQueueImageLoadingListener;

	private static  PLImageLoaderQueue instance;

	public static PLImageLoaderQueue get() {
		if (instance == null) {
			synchronized (PLImageLoaderQueue.class) {

			}
		}
		return instance;
	}
	public  PLImageLoaderQueue(QueueImageLoadingListener queueImageLoadingListener) {
		this.imageloaderqueue = new LinkedList<QueueUrl>();
		this.mQueueImageLoadingListener=queueImageLoadingListener;

	}

	class QueueUrl{
		String[] url;
		String queuename;
	}

	public void addqueue(String url) {
		QueueUrl qu=new QueueUrl();
		qu.url=new String[]{url};
		this.imageloaderqueue.add(qu);
	}
	public void addqueuearr(String[] url ) {
		QueueUrl qu=new QueueUrl();
		qu.url=url;
		this.imageloaderqueue.add(qu);
	}

	public void start() {
		loadNext();
	}

	private void loadNext() {
		if (imageloaderqueue.size()==0) {
			return;
		}
		// add appends to the tail and pop removes the head, which gives first-in-first-out order;
		// the size check is needed because pop throws on an empty list.
		QueueUrl qu=this.imageloaderqueue.pop();
		if (qu==null||qu.url==null) {
			return;
		}
		for(int i=0;i<qu.url.length;i++){
			String httpurl=qu.url[i];
			// Each request gets its own PLNonViewAware, whose per-instance id keeps loads of the
			// same URL from being treated as one target.
			PLNonViewAware aware=new PLNonViewAware(httpurl, new ImageSize(50000, 50000), ViewScaleType.CROP);
			ImageLoader.getInstance().displayImage(httpurl, aware,null,this,null);
		}
		
		
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		String messagefailureReason = "FailReason type: "+failReason.getType() + ",FailReason cause:"+failReason.getCause();
		Log.e("ImageLoader Failed", messagefailureReason);
		// Failures still advance the queue, so one bad URL does not stop the rest.
		loadNext();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		if (mQueueImageLoadingListener!=null) {
			this.mQueueImageLoadingListener.onLoadingComplete(imageUri, view, loadedImage);
		}
		loadNext();
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		Log.e("ImageLoader Cancell","ImageLoader Cancell imageUri: " + imageUri);
		loadNext();
	}

}
