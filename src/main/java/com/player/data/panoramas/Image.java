/*
 * Describes one scene image: type and url come from XML, the other fields hold lens-circle
 * geometry for up to four circles, panorama size and coefficients set by code.
 * deviveFilterWithBitmap runs at most once per instance, guarded by isfixed, and sets circle
 * center and radius by device code, partly from presets and partly by scanning the bitmap through
 * GLDeviceImageInfo. getGLSphereModel picks the d implementation from device, the second circle,
 * degree and rectdata, and sets mediacodec on the way. Parser hands this image to a
 * device-specific IDeviceParse.
 */
package com.player.data.panoramas;

import android.graphics.Bitmap;

import com.player.c.c;
import com.player.c.d;
import com.player.c.e;
import com.player.c.f;
import com.player.c.g;
import com.player.c.h;
import com.player.c.i;
import com.player.data.panoramas.deviceparse.DetuSpheresParse;
import com.player.data.panoramas.deviceparse.DetuTwinsParse;
import com.player.data.panoramas.deviceparse.IDeviceParse;
import com.player.data.panoramas.deviceparse.Insta360Parse;
import com.player.data.panoramas.deviceparse.Real3DParse;
import com.player.util.GLDeviceImageInfo;
import com.player.util.structs.CircleStruct;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 图片
 */
@Root(name = "image", strict = false)
public class Image {
    @Attribute(name = "type")
    public String type;

    @Attribute(name = "url")
    public String url;

    public String devicename;
    public String rectdata;
    /**
     * width and height are the current pixel size presets scale from; originwidth and originheight
     * are the size that stored circle values refer to.
     */
    public int width = 0;
    public int height = 0;
    public int originwidth = 0;
    public int originheight = 0;
    public float degree;
    public float maskdegree = 0;


    public float rx = 0;
    public float ry = 0;
    public float rz = 0;

    public int panow = 0;
    public int panoh = 0;
    public float coefA = 0;
    public float coefB = 0;
    public float coefC = 0;
    public float coefD = 0;
    public float coefE = 0;

    //通用参数
    public int device;
    /**
     * dr is the circle radius and centerx, centery its center in pixels, as the default branch
     * shows with a circle inscribed in the image height.
     */
    public int dr = 0;
    public int centerx = 0;
    public int centery = 0;
    public float yaw = 0;
    public float pitch = 0;
    public float roll = 0;

    //通用参数2
    public int dr2 = 0;
    public int centerx2 = 0;
    public int centery2 = 0;
    public float yaw2 = 0;
    public float pitch2 = 0;
    public float roll2 = 0;

    //通用参数3
    public int dr3 = 0;
    public int centerx3 = 0;
    public int centery3 = 0;
    public float yaw3 = 0;
    public float pitch3 = 0;
    public float roll3 = 0;

    //通用参数4
    public int dr4 = 0;
    public int centerx4 = 0;
    public int centery4 = 0;
    public float yaw4 = 0;
    public float pitch4 = 0;
    public float roll4 = 0;

    public boolean isfixed = false;
    /**
     * Scales with width: 4032 pixels give 160, 2016 give 80.
     */
    public int public_errand = 100;

    /**
     * Set by getGLSphereModel; it ends at 1 only when the rectdata branch is chosen.
     */
    public int mediacodec = 0;

    public static final int DEVICE_482 = 101;
    public static final int DEVICE_SPHERE800 = 1;
    public static final int DEVICE_SPHERE360 = 360;

    ///第三范式拼接参数
    public static final int DEVICE_SPHERES = 11;

    public static final int DEVICE_TWOSPHERE = 2000;
    public static final int DEVICE_SPHEREDETUTWINS = 2002;
    public static final int DEVICE_SPHERETHETAS = 2003;
    public static final int DEVICE_SPHEREINSTA360 = 2004;


    public static final int DEVICE_SPHEREReal3D = 2005;

    public static final int DEVICE_SPHEREDETUF4 = 4001;

    GLDeviceImageInfo glImageInfo = new GLDeviceImageInfo();


    /**
     * Example with 4032 x 3024: dr = 1512 - 50 = 1462, center (2016, 1512), public_errand 160; the
     * radius comes from height here but from width in sphere360device.
     */
    public void sphere800device() {
        degree = 236;
        dr = (int) (height / 2 - width * 1f / 4032 * 50);
        centerx = width / 2;
        centery = height / 2;
        public_errand = (int) (width / 4032f * 160);
    }

    public void sphere360device() {
        // Keeps a degree already set, so only a zero value falls back to 180.
        if (degree == 0)
            degree = 180;
        dr = (int) (width / 2 - width * 1f / 4032 * 50);
        centerx = width / 2;
        centery = height / 2;
        public_errand = (int) (width / 4032f * 160);
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }


    /**
     * For the scanned devices the presets are in place when this is passed to getDeviceImageInfo,
     * whose circle then replaces center and radius while degree and public_errand stay from the
     * preset; a second call does nothing unless isfixed is cleared.
     */
    public void deviveFilterWithBitmap(Bitmap bitmap) {
        if (!isfixed) {
            isfixed = true;
            CircleStruct circleStruct;

            switch (device) {
                case DEVICE_SPHERE800:
                    sphere800device();

                    circleStruct = glImageInfo.getDeviceImageInfo(bitmap, this); //扫描获取参数
                    centerx = (int) circleStruct.cx;
                    centery = (int) circleStruct.cy;
                    dr = (int) (circleStruct.dr);
                    break;
                case DEVICE_SPHERE360:
                    sphere360device();

                    circleStruct = glImageInfo.getDeviceImageInfo(bitmap, this); //扫描获取参数
                    centerx = (int) circleStruct.cx;
                    centery = (int) circleStruct.cy;
                    dr = (int) (circleStruct.dr);
                    break;
                case DEVICE_SPHERES:
                    // Zero origin size means no stored circle, so it is scanned; otherwise stored
                    // values are rescaled, e.g. originwidth 4000, width 2000 gives scale 0.5 and
                    // centerx 2000 becomes 1000, truncated back to int.
                    if (originheight == 0 && originwidth == 0) {
                        sphere800device();

                        circleStruct = glImageInfo.getDeviceImageInfo(bitmap, this); //扫描获取参数
                        centerx = (int) circleStruct.cx;
                        centery = (int) circleStruct.cy;
                        dr = (int) (circleStruct.dr);
                    } else {
                        final float scale = width * 1.0f / originwidth;
                        centerx *= scale;
                        centery *= scale;
                        dr *= scale;
                    }
                    break;
                case DEVICE_SPHEREDETUTWINS:
                    shpereDetutwinsdevice();
                    break;
                case DEVICE_SPHERETHETAS:
                    shpereThetasdevice(bitmap);
                    break;
                case DEVICE_SPHEREINSTA360:
                    shpereInsta360device();
                    break;
                case DEVICE_SPHEREReal3D:
                    shpereReal3Ddevice();
                    break;
                default:
                    dr = height / 2;
                    centerx = width / 2;
                    centery = height / 2;
                    break;

            }
        }
    }

    /**
     * Reads the size from the bitmap and overwrites width, height and the origin size, then sets
     * fixed angles for two back-to-back circles.
     */
    public void shpereThetasdevice(Bitmap mbitmap) {
        devicename = "thetas";
        width = mbitmap.getWidth();
        height = mbitmap.getHeight();
        originwidth = width;
        originheight = height;

        degree = 188.6f;
        maskdegree = 186.6f;
        yaw = -180;
        pitch = 89.3f;
        roll = 90.898f;

        yaw2 = 0.2f;
        pitch2 = -85.2f;
        roll2 = -90.688f;

        // Only these three widths get circle presets; any other width keeps earlier centers and
        // radii while still taking the angles above.
        if (width == 1920) {

            centerx = 471;
            centery = 480;

            dr = 445;

            centerx2 = 1449;
            centery2 = 477;
            dr2 = 445;

            panoh = 960;
            panow = 1920;
        } else if (width == 1280) {
            centerx = 314;
            centery = 320;

            dr = 297;

            centerx2 = 967;
            centery2 = 318;
            dr2 = 297;

            panoh = 640;
            panow = 1280;
        } else if (width == 32) {//debug model
            centerx = 16;
            centery = 16;

            dr = 15;

            centerx2 = 48;
            centery2 = 16;
            dr2 = 15;

            panoh = 32;
            panow = 64;
        }
    }

    /**
     * Shifts the angles relative to their current values, e.g. yaw 0 becomes 180 and pitch2 0
     * becomes -90, so calling it twice doubles the shift; the isfixed guard keeps it to once
     * through deviveFilterWithBitmap.
     */
    public void shpereInsta360device() {
        devicename = "insta360";
        yaw += 180;
        roll -= 90;
        roll2 -= 90;

        pitch += 90;
        pitch2 -= 90;
    }

    public void shpereDetutwinsdevice() {
        devicename = "detutwins";

    }

    /**
     * Like the Insta360 case, adds to the existing yaw rather than setting it.
     */
    public void shpereReal3Ddevice() {
        yaw += 180;
        devicename = "real3D";
    }

    /**
     * Check order matters: DEVICE_SPHEREDETUF4 (4001) and DEVICE_SPHEREReal3D (2005) both exceed
     * DEVICE_TWOSPHERE (2000), so they must be caught before the two-circle test, which then takes
     * twins, Thetas and Insta360.
     */
    public d getGLSphereModel() {
        d mGLSphereModel = null;
        // Starts at 1 and every branch except the rectdata one resets it to 0.
        mediacodec = 1;
        if (device == DEVICE_SPHEREDETUF4) {
            mGLSphereModel = new f();
            mediacodec = 0;
        } else if (device == DEVICE_SPHEREReal3D) {
            mediacodec = 0;
            mGLSphereModel = new c();
        } else if (centerx2 > 0 || device > DEVICE_TWOSPHERE) {
            mGLSphereModel = new e();
            mediacodec = 0;
        } else {
            // DEVICE_482 is not listed here.
            if (degree > 0 || device == DEVICE_SPHERE800 || device == DEVICE_SPHERE360 || device == DEVICE_SPHERES) {
                mGLSphereModel = new g();
                mediacodec = 0;
            } else if (rectdata != null && !rectdata.equals("")) {
                mGLSphereModel = new h();
            } else {
                mGLSphereModel = new i();
                mediacodec = 0;
            }
        }
        return mGLSphereModel;
    }

    /**
     * Only four device codes have a parser; any other code returns with this image unchanged and
     * url unused.
     */
    public void Parser(String url) {
        IDeviceParse mParse = null;
        switch (device) {
            case Image.DEVICE_SPHERES:
                mParse = new DetuSpheresParse();
                break;
            case Image.DEVICE_SPHEREDETUTWINS:
                mParse = new DetuTwinsParse();
                break;
            case Image.DEVICE_SPHEREINSTA360:
                mParse = new Insta360Parse();
                break;
            case Image.DEVICE_SPHEREReal3D:
                mParse = new Real3DParse();
                break;
        }
        if (mParse == null) {
            return;
        }

        mParse.parse(this, url);
    }
}
