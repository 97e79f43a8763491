/*
 * Parses an underscore-separated calibration string whose first field is 5 into the single-lens
 * fields of an Image: radius, centre, original size, degree and three coefficients. A null,
 * wrongly prefixed or short string is logged and leaves imgdata untouched.
 */
package com.player.data.panoramas.deviceparse;

import android.util.Log;

import com.player.data.panoramas.Image;

/**
 * 球形相机参数解析
 */
public class DetuSpheresParse implements IDeviceParse {
    @Override
    public void parse(Image imgdata, String infodata){
        if (infodata == null) {
            Log.e("DetuSpheresParse", "Sphere800s infodata is null");
            return;
        }

        // The "5_" prefix also guarantees an underscore, so the split below always runs and
        // parseInfo is never null at the length check.
        if (!infodata.startsWith("5_")) {
            Log.e("DetuSpheresParse", "Sphere800s infodata is error");
            return;
        }

        String[] parseInfo = null;
        //解析数据
        if (infodata.contains("_")) {
            parseInfo = infodata.split("_");
        }

        // Fields 0 to 9 are read and extra fields are ignored; a non-numeric field makes
        // Float.parseFloat throw NumberFormatException, leaving the fields before it already
        // written.
        if (parseInfo.length < 10) {
            Log.i("DetuSpheresParse", "Sphere800s infodata length smaller than 10");
            return;
        }

        imgdata.dr = (int) Float.parseFloat(parseInfo[1]);
        imgdata.centerx = (int) Float.parseFloat(parseInfo[2]);
        imgdata.centery = (int) Float.parseFloat(parseInfo[3]);

        imgdata.originwidth = (int) Float.parseFloat(parseInfo[4]);
        imgdata.originheight = (int) Float.parseFloat(parseInfo[5]);
        imgdata.degree = Float.parseFloat(parseInfo[6]);
        imgdata.coefA = Float.parseFloat(parseInfo[7]);
        imgdata.coefB = Float.parseFloat(parseInfo[8]);
        imgdata.coefC = Float.parseFloat(parseInfo[9]);
        Log.i("DetuSpheresParse", "Sphere800 info_data parse success");
    }
}
