/*
 * Finds a circle in a photo by refining a prior estimate stored on an Image (centerx, centery,
 * dr), and also offers drawing, saving and cropping helpers. The finder converts the input to an
 * OpenCV Mat, scales it to 640 pixels wide, turns it into an edge map and extracts every contour.
 * Contours whose enclosing-circle centre lies near the prior centre are fitted by least squares,
 * and the one whose radius is closest to the prior radius is refitted on its convex hull. The
 * result is scaled back to the original size and either accepted or merged with the prior. Each
 * finder call rewrites the contours and height fields.
 */
package com.player.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.Log;

import com.player.data.panoramas.Image;
import com.player.util.structs.CircleStruct;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class GLUtils {

	/**
	 * Contours from the latest findContours call; each finder call refills the list at its start
	 * and empties it at its end.
	 */
	private List<MatOfPoint> contours;
	/**
	 * Height in pixels of the downscaled working image, used for the radius limits in both
	 * finders.
	 */
	private int height;
	List<Point> points = new ArrayList<>();
	private CircleStruct fitCircle(int contoursindex, MatOfPoint contour) {


		return fitCircle(contoursindex, contour.toArray());
	}
	
	// Least-squares circle fit through the given points
	private CircleStruct fitCircle(int contoursindex, Point[] data) {

		CircleStruct cs = new CircleStruct();
		double sumX = 0;
		double sumY = 0;
		double sumX2 = 0;
		double sumY2 = 0;
		double sumX3 = 0;
		double sumY3 = 0;
		double sumXY = 0;
		double sumXY2 = 0;
		double sumX2Y = 0;

		double x, y, x2, y2;
		double C, D, G, E, H;
		double N;
		double a, b, c;

		// With fewer than three points the method returns centre (0,0) and radius 0, so callers
		// get a zero-radius candidate.
		cs.cx=0;
		cs.cy=0;
		cs.dr=0;

		if (data.length<3) {
			Log.d("", "Error: fit data number is less than 3!\n");
			return cs;
		}

		

		for (int i=0; i<data.length; i++) {
			x = data[i].x;
			y = data[i].y;
			x2 = x * x;
			y2 = y * y;
			sumX+=x;
			sumY+=y;
			sumX2+=x2;
			sumY2+=y2;
			sumX3+=(x*x2);
			sumY3+=(y*y2);
			sumXY+=(x*y);
			sumXY2+=(x*y2);
			sumX2Y+=(x2*y);
		}

		N = data.length;
		C = N * sumX2 - sumX * sumX;
		D = N * sumXY - sumX * sumY;
		G = N * sumY2 - sumY * sumY;
		E = N * sumXY2 + N * sumX3 - (sumX2+sumY2) * sumX;
		H = N * sumX2Y + N * sumY3 - (sumX2+sumY2) * sumY;
		// Solves the circle x²+y²+ax+by+c=0 from the summed normal equations, giving centre
		// (-a/2,-b/2) and radius sqrt(a²+b²-4c)/2. For the points (1,0), (0,1), (-1,0), (0,-1):
		// N=4, C=G=8 and D=E=H=0, so a=b=0, c=-(2+2)/4=-1, and the result is radius sqrt(4)/2=1 at
		// the origin.
		a = (H * D - E * G) / (C * G - D * D);
		b = (H * C - E * D) / (D * D - G * C);
		c = -(a * sumX + b * sumY + sumX2 + sumY2) / N;
		cs.cx=(float) (-a / 2);
		cs.cy=(float) (-b / 2);
		cs.dr=(float) (Math.sqrt(a * a + b * b - 4.0 * c) / 2);

		return cs;
	}


	/**
	 * Converts the bitmap to a Mat and sends images whose device is 360 to the 360 finder and all
	 * others to the general one; either finder releases that Mat.
	 */
	public CircleStruct findBestCircleFromImage(android.graphics.Bitmap bmpSrc, Image mImage, int Threshold,int public_errand) {
		Mat mat = new Mat();
		Utils.bitmapToMat(bmpSrc, mat);
		if(mImage.device==360){
			return findBestCircleFrom360Image(mat,mImage,Threshold,public_errand);
		}
		return findBestCircleFromImage(mat, mImage, Threshold, public_errand);
	}
	/**
	 * Releases mRgba after downscaling, so the caller must not use it afterwards. public_errand
	 * and the returned circle are both in original pixels, and the method returns the prior from
	 * mImage unchanged when no contour is found.
	 */
	public CircleStruct findBestCircleFromImage(Mat mRgba,Image mImage, int Threshold,int public_errand) {
		long time1 = System.currentTimeMillis();
		contours = new ArrayList<MatOfPoint>();
		CircleStruct bestCircle = new CircleStruct();
		// Scales the image to a width of 640: a 1920×1080 input gives ratio 1/3 and a 640×360
		// working image, and the prior circle and tolerance are scaled by the same factor.
		float ratio = (float) 640 / mRgba.width();
		bestCircle.cx= mImage.centerx;
		bestCircle.cy = mImage.centery;
		bestCircle.dr = mImage.dr;
		Size size = new Size(ratio * mRgba.width(), ratio * mRgba.height());
		Mat arg = new Mat(size, mRgba.type());
		Imgproc.resize(mRgba, arg, size);
		mRgba.release();
		float tmp_dr = ratio * bestCircle.dr;			
		float tmp_errand = ratio * public_errand;

		CircleStruct tmp_cs = new CircleStruct();
		tmp_cs.cx = ratio * bestCircle.cx;
		tmp_cs.cy = ratio * bestCircle.cy;
		tmp_cs.dr = ratio * bestCircle.dr;
		this.height=arg.height();
		Mat mGrayCircle = new Mat();
		Mat mHierarchy = new Mat();
		Imgproc.cvtColor(arg, mGrayCircle, Imgproc.COLOR_RGB2GRAY);
		arg.release();
		Imgproc.GaussianBlur(mGrayCircle, mGrayCircle, new Size(5, 5), 5);

		// Dilating then eroding closes small gaps, the low Canny thresholds keep faint edges, and
		// the second blur widens them so the rim tends to form one contour; CHAIN_APPROX_NONE
		// keeps every boundary point for the fit.
		Imgproc.dilate(mGrayCircle, mGrayCircle, new Mat());
		Imgproc.erode(mGrayCircle, mGrayCircle, new Mat());
		Imgproc.Canny(mGrayCircle, mGrayCircle, 5, 50);
		Imgproc.GaussianBlur(mGrayCircle, mGrayCircle, new Size(5, 5), 5);
		Imgproc.findContours(mGrayCircle, contours, mHierarchy,
				Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_NONE);
		mGrayCircle.release();

		float min_dr = 100000000;
		 float tmp_min_dr=100000000;
		int min_index = -1;
		 int tmp_min_index = -1;
		CircleStruct min_cs = new CircleStruct();
		CircleStruct tmp_min_cs = new CircleStruct();
		// The centre tolerance is the diagonal of a square with half-side tmp_errand: an errand of
		// 30 at ratio 1/3 gives 10 scaled pixels and a limit of about 14.1.
		float cenerror = (float) Math.sqrt(2) * tmp_errand;
		for (int i = 0; i < contours.size(); i++) {
			Point center = new Point();
			float[] radius = { 0 };
			MatOfPoint2f contour2f = new MatOfPoint2f();
			contours.get(i).convertTo(contour2f, CvType.CV_32FC2);

			Imgproc.minEnclosingCircle(contour2f, center, radius);
			contour2f.release();
			//判断是否是半径距离内
			float d = (float) Math.sqrt((center.x - tmp_cs.cx)
					* (center.x - tmp_cs.cx) + (center.y - tmp_cs.cy)
					* (center.y - tmp_cs.cy));
			// Written as a negation so that a NaN distance is also skipped.
			if (!(d < cenerror))
				continue;
			CircleStruct temp_cs = fitCircle(i, contours.get(i));
			// Tracks the candidate whose radius is closest to the prior, with no size limit; it
			// serves as the fallback.
			if (Math.abs(temp_cs.dr - tmp_dr) < tmp_min_dr) {
				tmp_min_dr = Math.abs(temp_cs.dr - tmp_dr);
				tmp_min_cs = temp_cs;
				tmp_min_index = i;
				Log.d("tmp_min_cs", "tmp_min_cs.cx ="+(tmp_min_cs.cx/ratio)+"tmp_min_cs.cy ="+(tmp_min_cs.cy/ratio)+",tmp_min_cs.dr="+(tmp_min_cs.dr/ratio));
			}

			// Makes the same choice, but only among circles whose diameter is below the working
			// image height.
			if (Math.abs(temp_cs.dr - tmp_dr) < min_dr&&temp_cs.dr*2<this.height) {
				min_dr = Math.abs(temp_cs.dr - tmp_dr);
				min_cs = temp_cs;
				min_index = i;
				Log.d("min_cs", "min_cs.cx ="+(min_cs.cx/ratio)+"min_cs.cy ="+(min_cs.cy/ratio)+",min_cs.dr="+(min_cs.dr/ratio));
			}

		}

		// Checked after the loop: with no contours at all, the prior circle is returned untouched.
		if (contours.size() == 0) {
			mHierarchy.release();
			return bestCircle;
		}

		MatOfInt hull = new MatOfInt();
		Point[] hullPoints=null;
		int index=min_index;
		// A bounded pick with a radius under 5 scaled pixels is replaced by the unbounded one.
		if(min_cs.dr<5){
			min_cs=tmp_min_cs;
			index=tmp_min_index;
		}

			// Refits on the convex hull only. hull holds indices into the contour, so points that
			// fold inward are dropped before the second fit; with index -1 the loop's circle is
			// kept.
			if (index != -1) {
				Imgproc.convexHull(contours.get(index), hull);
				int[] indices = hull.toArray();
				Point[] points = toPointArray(contours.get(index));
				hullPoints = new Point[indices.length];
				for (int j = 0; j < indices.length; j++) {
					hullPoints[j] = points[indices[j]];
				}
				min_cs = fitCircle(0, hullPoints);
			}
			
			// A radius above a third of the working height (120 for height 360, by integer
			// division) is accepted outright after dividing by ratio.
			if(min_cs.dr>(this.height/3)){
				min_cs.cx=min_cs.cx/ratio;
				min_cs.cy=min_cs.cy/ratio;
				min_cs.dr=min_cs.dr/ratio;
				bestCircle=min_cs;
			}else{
				Log.d("best_cs init", "best_cs.cx ="+bestCircle.cx+"best_cs.cy ="+bestCircle.cy+",best_cs.dr="+(bestCircle.dr)+",width="+mImage.width+",height="+mImage.height);

				min_cs.dr=min_cs.dr/ratio;
				min_cs.cx=(min_cs.cx/ratio);
				min_cs.cy=(min_cs.cy/ratio);
				float dr=bestCircle.dr;
				// Otherwise the fit replaces the prior only when both centre coordinates are
				// within public_errand, and a radius off by more than public_errand is reset to
				// the prior radius. With prior (960,540) r 500 and errand 30, a fit at (970,530) r
				// 520 is kept whole, while r 560 keeps the new centre with r 500.
				if (Math.abs(min_cs.cx - bestCircle.cx)<public_errand
						&& Math.abs(min_cs.cy - bestCircle.cy)<public_errand ) {

					bestCircle = min_cs;
					
				}
				if (Math.abs(dr-bestCircle.dr)>public_errand) {
					bestCircle.dr=dr;
				}
		

			}
			
			// Clamps the radius so the circle stays inside the image vertically, in original
			// pixels: cy 540 with dr 600 becomes dr 540.
			if (bestCircle.cy - bestCircle.dr <= 0) {
				bestCircle.dr = bestCircle.cy;
			}

			if (bestCircle.cy + bestCircle.dr >= mImage.height) {
				bestCircle.dr = mImage.height - bestCircle.cy;

			}

			mHierarchy.release();
			hull.release();

		// Empties the shared list so it holds no contours between calls.
		contours.removeAll(contours);

		long time2 = System.currentTimeMillis();
		Log.d("best_cs", "best_cs.cx =" + bestCircle.cx + "best_cs.cy ="
				+ bestCircle.cy + ",best_cs.dr=" + (bestCircle.dr)
				+ ",width=" + mImage.width + ",height=" + mImage.height
				+ "public_errand" + public_errand);
		Log.d("", "times=" + (time2 - time1));

		return bestCircle;

	}
	
	/**
	 * Runs the same pipeline as the general finder, but picks a single candidate with no diameter
	 * limit and no under-5 fallback. It accepts the refit when its radius exceeds half the working
	 * height (180 for height 360) and does not clamp the result vertically. It also releases
	 * mRgba.
	 */
	public CircleStruct findBestCircleFrom360Image(Mat mRgba,Image mImage, int Threshold,int public_errand) {
		long time1 = System.currentTimeMillis();
		contours = new ArrayList<MatOfPoint>();
		CircleStruct bestCircle = new CircleStruct();
		float ratio = (float) 640 / mRgba.width();
		bestCircle.cx= mImage.centerx;
		bestCircle.cy = mImage.centery;
		bestCircle.dr = mImage.dr;
		Size size = new Size(ratio * mRgba.width(), ratio * mRgba.height());
		Mat arg = new Mat(size, mRgba.type());
		Imgproc.resize(mRgba, arg, size);
		mRgba.release();
		float tmp_dr = ratio * bestCircle.dr;			
		float tmp_errand = ratio * public_errand;

		CircleStruct tmp_cs = new CircleStruct();
		tmp_cs.cx = ratio * bestCircle.cx;
		tmp_cs.cy = ratio * bestCircle.cy;
		tmp_cs.dr = ratio * bestCircle.dr;
		this.height=arg.height();
		Mat mGrayCircle = new Mat();
		Mat mHierarchy = new Mat();
		Imgproc.cvtColor(arg, mGrayCircle, Imgproc.COLOR_RGB2GRAY);
		arg.release();
		Imgproc.GaussianBlur(mGrayCircle, mGrayCircle, new Size(5, 5), 5);

		Imgproc.dilate(mGrayCircle, mGrayCircle, new Mat());
		Imgproc.erode(mGrayCircle, mGrayCircle, new Mat());
		Imgproc.Canny(mGrayCircle, mGrayCircle, 5, 50);
		Imgproc.GaussianBlur(mGrayCircle, mGrayCircle, new Size(5, 5), 5);
		Imgproc.findContours(mGrayCircle, contours, mHierarchy,
				Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_NONE);
		mGrayCircle.release();

		float min_dr = 100000000;
		int min_index = -1;
		CircleStruct min_cs = new CircleStruct();
		float cenerror = (float) Math.sqrt(2) * tmp_errand;
		for (int i = 0; i < contours.size(); i++) {
			Point center = new Point();
			float[] radius = { 0 };
			MatOfPoint2f contour2f = new MatOfPoint2f();
			contours.get(i).convertTo(contour2f, CvType.CV_32FC2);

			Imgproc.minEnclosingCircle(contour2f, center, radius);
			contour2f.release();
			//判断是否是半径距离内
			float d = (float) Math.sqrt((center.x - tmp_cs.cx)
					* (center.x - tmp_cs.cx) + (center.y - tmp_cs.cy)
					* (center.y - tmp_cs.cy));
			if (!(d < cenerror))
				continue;
			CircleStruct temp_cs = fitCircle(i, contours.get(i));

			if (Math.abs(temp_cs.dr - tmp_dr) < min_dr) {
				min_dr = Math.abs(temp_cs.dr - tmp_dr);
				min_cs = temp_cs;
				min_index = i;
				Log.d("tmp_min_cs", "tmp_min_cs.cx ="+(min_cs.cx/ratio)+"tmp_min_cs.cy ="+(min_cs.cy/ratio)+",tmp_min_cs.dr="+(min_cs.dr/ratio));
			}

		}

		if (contours.size() == 0) {
			mHierarchy.release();
			return bestCircle;
		}

		MatOfInt hull = new MatOfInt();
		Point[] hullPoints=null;
		int index=min_index;
		
		if (index != -1) {
			Imgproc.convexHull(contours.get(index), hull);
			int[] indices = hull.toArray();
			Point[] points = toPointArray(contours.get(index));
			hullPoints = new Point[indices.length];
			for (int j = 0; j < indices.length; j++) {
				hullPoints[j] = points[indices[j]];
			}
			min_cs = fitCircle(0, hullPoints);
		}
		
		if(min_cs.dr>(this.height/2)){
			min_cs.cx=min_cs.cx/ratio;
			min_cs.cy=min_cs.cy/ratio;
			min_cs.dr=min_cs.dr/ratio;
			bestCircle=min_cs;
		}else{
			Log.d("best_cs init", "best_cs.cx ="+bestCircle.cx+"best_cs.cy ="+bestCircle.cy+",best_cs.dr="+(bestCircle.dr)+",width="+mImage.width+",height="+mImage.height);

			min_cs.dr=min_cs.dr/ratio;
			min_cs.cx=(min_cs.cx/ratio);
			min_cs.cy=(min_cs.cy/ratio);
			float dr=bestCircle.dr;
			if (Math.abs(min_cs.cx - bestCircle.cx)<public_errand
					&& Math.abs(min_cs.cy - bestCircle.cy)<public_errand ) {

				bestCircle = min_cs;
				
			}
			if (Math.abs(dr-bestCircle.dr)>public_errand) {
				bestCircle.dr=dr;
			}
	

		}

		mHierarchy.release();
		hull.release();

		contours.removeAll(contours);

		long time2 = System.currentTimeMillis();
		Log.d("best_cs", "best_cs.cx =" + bestCircle.cx + "best_cs.cy ="
				+ bestCircle.cy + ",best_cs.dr=" + (bestCircle.dr)
				+ ",width=" + mImage.width + ",height=" + mImage.height
				+ "public_errand" + public_errand);
		Log.d("", "times=" + (time2 - time1));

		return bestCircle;

	}
	private Point[] toPointArray(MatOfPoint points) {
		return points.toArray();
	}
	

	/**
	 * Draws a stroked, anti-aliased circle with the given stroke width and colour. Only a mutable
	 * bitmap is drawn on in place; otherwise the drawing goes to a local ARGB_8888 copy.
	 */
	public static void drawCircle(Bitmap bmpSrc, float x, float y, float radius,int Size,int color) {
		Bitmap bitmap;
		if (bmpSrc.isMutable()) {
			bitmap = bmpSrc;
		} else {
			bitmap = bmpSrc.copy(Bitmap.Config.ARGB_8888, true);
		}

		/****** 圆环的画法 ******/

		Canvas glCanvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);// 不填充
		paint.setAntiAlias(true);  //消除锯齿
		paint.setColor(color); //设置圆的颜色
		paint.setStrokeWidth(Size); //设置圆的宽度
		glCanvas.drawCircle(x, y, radius, paint);  //画圆
	}

	/**
	 * Marks every point in red with an 8-pixel stroke, using the same mutable-or-copy rule as
	 * drawCircle.
	 */
	public  void drawPoint(android.graphics.Bitmap bmpSrc,List<Point> points) {

		Bitmap bitmap;
		if (bmpSrc.isMutable()) {
			bitmap = bmpSrc;
		} else {
			bitmap = bmpSrc.copy(Bitmap.Config.ARGB_8888, true);
		}

		Canvas glCanvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);// 不填充
		paint.setAntiAlias(true);  //消除锯齿
		paint.setColor(Color.RED); //设置点的颜色
		paint.setStrokeWidth(8); //设置点的宽度
		for (int j = 0; j < points.size(); j++) {
			glCanvas.drawPoint((float)points.get(j).x,(float)points.get(j).y,paint );
		}
	}
	/**
	 * Marks every fifth point (indices 0, 5, 10 and so on) in red with a 3-pixel stroke.
	 */
	public  void drawPoint(android.graphics.Bitmap bmpSrc,Point[] points) {

		Bitmap bitmap;
		if (bmpSrc.isMutable()) {
			bitmap = bmpSrc;
		} else {
			bitmap = bmpSrc.copy(Bitmap.Config.ARGB_8888, true);
		}

		Canvas glCanvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);// 不填充
		paint.setAntiAlias(true);  //消除锯齿
		paint.setColor(Color.RED); //设置点的颜色
		paint.setStrokeWidth(3); //设置点的宽度
		for (int j = 0; j < points.length; j=j+5) {
			glCanvas.drawPoint((float)points[j].x,(float)points[j].y,paint );
		}
	}

	/**
	 * 保存图片
	 * @param bm
	 * @param creatTime 文件名称
	 */
	public static void saveBitmap(Bitmap bm,String creatTime) {
		// Names the file creatTime followed by the current local time in a fixed US-locale
		// pattern. It saves the file as JPEG quality 90 in a subdirectory of external storage,
		// creating the directory if needed, and only prints any exception.
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
		String picname=creatTime+simpleDateFormat.format(new Date())+".jpg";
		File f;
		try {

			//SD卡路径
			f = new File(Environment.getExternalStorageDirectory(),"zz");
			//不存在创建
			if (!f.exists()) {
				f.mkdirs();
			}
			//文件路径
			File saveImage=new File(f,picname);			
			saveImage.createNewFile();
			try (FileOutputStream out = new FileOutputStream(saveImage)) {
				bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a view on the rectangle (x, y, width, height) that shares pixel data with mat, so
	 * writes through either one show in both; the rectangle must lie inside mat.
	 */
	public static Mat GetRoi(Mat mat,int x,int y,int width,int height) {
		Rect rect=new Rect(x,y,width,height);
		return new Mat(mat,rect);

	}
	
	

}
