/*
 * Maps points through lens-distortion polynomials and converts raw values with a correction chosen
 * by camera type. The coefficients are copied from an Image once, at construction. `imgdata` is
 * also kept and supplies the center, radius and size used by getRealXY. WidegetUV works on
 * normalized coordinates and returns texture coordinates in [0,1]. WidegetXY uses fixed constants
 * and ignores the Image. getRealXY rescales a pixel's offset from the center by a ratio derived
 * from the polynomial. GetDistortValue dispatches to the per-camera scalar methods.
 */
package com.player.util;

import android.graphics.PointF;

import com.player.data.panoramas.Image;

public class DistortiondataStruct {
	double paramA;
	double paramB;
	double paramC;
	double paramD;
	double paramE;
	
	float focal, maxangle, max_dr;
	Image imgdata;
	/**
	 * The coefficients are primitive copies, so later changes to the Image's coef fields are not
	 * seen here. Center, radius and size are read from `imgdata` on every getRealXY call.
	 */
	public DistortiondataStruct(Image imagedata)
	{
		imgdata=imagedata;
		paramA=imgdata.coefA;
		paramB=imgdata.coefB;
		paramC=imgdata.coefC;
		paramD=imgdata.coefD;
		paramE=imgdata.coefE;
	}
	
	/**
	 * Scales the point along its direction from the origin to length A·r⁴+B·r³+C·r²+D·r, then maps
	 * [-1,1] onto [0,1]. Example: with A=B=C=0 and D=1, (0.6, 0.8) has r=1, result 1, giving (0.8,
	 * 0.9).
	 */
	public PointF WidegetUV(float x, float y)
	{
		// input is in normalized coordinates centered on the origin
		double centerx=0;
		double centery=0;
		
		double r=Math.sqrt((x-centerx)*(x-centerx)+(y-centery)*(y-centery));
		double result=paramA*Math.pow(r, 4)+paramB*Math.pow(r, 3)+paramC*Math.pow(r, 2)+paramD*r;
		double x0=0, y0=0;

		// At r=0 the direction x/√(x²+y²) would be 0/0, so a zero result maps the point linearly
		// without scaling.
		if(result==0)
		{
			x0=x*0.5+0.5;
			y0=y*0.5+0.5;
		}
		else
		{
			x0=(x/Math.sqrt(x*x+y*y))*result;
			y0=(y/Math.sqrt(x*x+y*y))*result;
			
			x0=x0*0.5+0.5;
			y0=y0*0.5+0.5;
		}
		// Any point that lands outside the unit square collapses to (0,0).
		if((x0<0)||(y0<0)||(x0>1.0)||(y0>1.0))
		{
			x0 = 0.0;
			y0 = 0.0;
		}
		
		return new PointF((float)x0, (float)y0);
	}
	
	public PointF WidegetXY(float x, float y)
	{
	
		double fx = 1092.8187767925504;
		double fy = 1098.041582753248;
		double u0 = 959.5;
		double v0 = 539.5;
		double k1 = -0.39621526286889164;
		double k2 = 0.1722668142498849;
		double k3 = 0.03767705866388858;
		double p1 = 9.28883645086378e-05;
		double p2 = -0.00015746626014076842;
		
		
		// Example: (959.5, 539.5) gives newX=newY=0 and r=0, so xd=yd=0 and the point maps back to
		// itself.
		double newX = (x - u0)/fx;
	    double newY = (y - v0)/fy;
	    double r = newX * newX + newY * newY;
	    double xd = (newX * (1 + k1 * r + k2 * r * r + k3 * r * r * r) + 2 * p1 * newY + p2 * (r + 2 * newX * newX));
	    double yd = (newY * (1 + k1 * r + k2 * r * r + k3 * r * r * r) + p1 * (r + 2 * newY * newY) + 2 * p2 * newX);

	    PointF result = new PointF();
	    result.x = (float) (xd * fx + u0);
	    result.y = (float) (yd * fy + v0);
		return result;
	}

	public PointF getRealXY(float x, float y) {
		double centerx=imgdata.centerx;
		double centery=imgdata.centery;
		int radius = imgdata.dr;
		double tempx, tempy;
		double dxx, dyy;
		double r, scala;

		tempx = x;
    	tempy = y;

		dxx = (x - centerx) / radius;
		dyy = (y - centery) / radius;

		r = Math.sqrt(dxx * dxx + dyy * dyy);

		scala = (paramA * r * r * r + paramB * r * r + paramC * r + paramD) * r;    //得到的是像素点到中心点的距离

		if (scala == 0)
		{
			x = (float) tempx;
			y = (float) tempy;
		}
		else
		{
			// The abs keeps the ratio positive, so the point stays on the same side of the center.
			// With A=B=C=0 and D=1, scala equals r, the ratio is 1 and the point is unchanged.
			scala = Math.abs(r / scala);

			tempx = centerx + dxx * scala * radius;
			tempy = centery + dyy * scala * radius;

			// The last column and row count as out of bounds, as do negative coordinates; such
			// points collapse to (0,0).
			if ((tempx < 0)
				|| (tempy < 0)
				|| (tempx >= imgdata.width - 1)
				|| (tempy >= imgdata.height - 1))
			{
				x = 0;
				y = 0;
			}
			else
			{
				x = (float) tempx;
				y = (float) tempy;
			}
		}
		return new PointF(x, y);
	}
	
	public float GetThetasDistortValue(float data)
	{
		return data;
	}
	
	public float GetReal3DDistortValue(float data)
	{
		return data;
	}
		
	public float GetDetuTwinsDistortValue(float data)
	{
		float convertData;
		// When all five coefficients are zero the value passes through unchanged. Otherwise A, B
		// and C are scaled by 10⁻⁹, 10⁻⁷ and 10⁻⁶ before the polynomial is evaluated.
		if ((paramA == 0) && (paramB == 0) && (paramC == 0) && (paramD == 0)	&& (paramE == 0)) {
			convertData = data;
		} else {
			convertData = (float) (paramA * Math.pow(10, -9) * Math.pow(data, 4) + paramB * Math.pow(10, -7) * Math.pow(data, 3) + paramC * Math.pow(10, -6)	* Math.pow(data, 2) + paramD * data + paramE);
		}
		return convertData;
	}
	
	public float GetInstaDistortValue(float data)
	{
		// This is the same polynomial as the twins case, but with a fixed 0.0007 constant term in
		// place of paramE and no all-zero shortcut.
		return (float) (paramA * Math.pow(10, -9) * Math.pow(data, 4) + paramB * Math.pow(10, -7) * Math.pow(data, 3) + paramC * Math.pow(10, -6)	* Math.pow(data, 2) + paramD * data + 0.0007);
	}
	
	/**
	 * A camera type not listed returns 0, not the input value.
	 */
	public float GetDistortValue(float data,int cameraType)
	{
		float convertData = 0;
		switch(cameraType)
		{
		    case Image.DEVICE_SPHERETHETAS:
			    convertData = GetThetasDistortValue(data);
			    break;
		    case Image.DEVICE_SPHEREDETUTWINS:
			    convertData = GetDetuTwinsDistortValue(data);
			   break;
		    case Image.DEVICE_SPHEREReal3D:
			    convertData = GetReal3DDistortValue(data);
			    break;
		    case Image.DEVICE_SPHEREINSTA360:
			    convertData = GetInstaDistortValue(data);
			    break;				
		    default:
			   break;
		}
		return convertData;
	}
}
