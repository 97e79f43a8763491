/*
 * Parses an underscore-separated two-lens string that starts with 2 into an Image: both lenses'
 * radius, centre and yaw/pitch/roll, the original and pano sizes, degree and maskdegree. It then
 * sets coefA to coefD to fixed values. The field layout matches the type 2 and 3 layout in
 * DetuTwinsParse, but here the coefficients do not depend on field 0.
 */
package com.player.data.panoramas.deviceparse;

import android.util.Log;

import com.player.data.panoramas.Image;

public class Real3DParse implements IDeviceParse {
    @Override
    public void parse(Image imgdata, String infodata) {
        String[] parseInfo = null;
        if (infodata == null)
            return;
        // Only the first character is tested, so a string without an underscore leaves parseInfo
        // null, and the length check handles it like a short string.
        if (!infodata.startsWith("2"))
            return;
        if (infodata.contains("_")) {
            parseInfo = infodata.split("_");
        }

        if (parseInfo == null || parseInfo.length < 19) {
            Log.i("Real3DParse", "Real3D infodata length smaller than 19");
            return;
        }

        // The (int) casts truncate toward zero, so a radius of "960.7" is stored as 960.
        imgdata.dr = (int) Float.parseFloat(parseInfo[1]);
        imgdata.centerx = (int) Float.parseFloat(parseInfo[2]);
        imgdata.centery = (int) Float.parseFloat(parseInfo[3]);
        imgdata.yaw = Float.parseFloat(parseInfo[4]);
        imgdata.pitch = Float.parseFloat(parseInfo[5]);
        imgdata.roll = Float.parseFloat(parseInfo[6]);

        imgdata.dr2 = (int) Float.parseFloat(parseInfo[7]);
        imgdata.centerx2 = (int) Float.parseFloat(parseInfo[8]);
        imgdata.centery2 = (int) Float.parseFloat(parseInfo[9]);
        imgdata.yaw2 = Float.parseFloat(parseInfo[10]);
        imgdata.pitch2 = Float.parseFloat(parseInfo[11]);
        imgdata.roll2 = Float.parseFloat(parseInfo[12]);

        imgdata.originwidth = (int) Float.parseFloat(parseInfo[13]);
        imgdata.originheight = (int) Float.parseFloat(parseInfo[14]);
        imgdata.panow = (int) Float.parseFloat(parseInfo[15]);
        imgdata.panoh = (int) Float.parseFloat(parseInfo[16]);
        imgdata.degree = Float.parseFloat(parseInfo[17]);
        imgdata.maskdegree = Float.parseFloat(parseInfo[18]);

        imgdata.coefA = 1.014f;
        imgdata.coefB = -7.455f;
        imgdata.coefC = 8.474f;
        imgdata.coefD = 0.0183f;
        Log.i("Real3DParse", "Real3DParse info_data parse success");
    }
}
