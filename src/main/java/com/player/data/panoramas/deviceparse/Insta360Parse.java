/*
 * Fills both lenses' radius, centre and yaw/pitch/roll plus the original size of an Image from an
 * underscore-separated string that starts with 2. It then sets degree, maskdegree, coefA to coefD
 * and rz to fixed values. Field 0 is not read beyond the prefix check.
 */
package com.player.data.panoramas.deviceparse;

import android.util.Log;

import com.player.data.panoramas.Image;

public class Insta360Parse implements IDeviceParse {
    @Override
    public void parse(Image imgdata, String infodata){
        String[] parseInfo = null;

        if (infodata == null)
            return;

        // Only the first character is tested, so a string such as "2abc" with no underscore
        // passes, leaving parseInfo null for the check below.
        if (!infodata.startsWith("2"))
            return;

        //解析数据
        if (infodata.contains("_")) {
            parseInfo = infodata.split("_");
        }

        // Fields 0 to 14 are needed; null or short input returns without logging and without
        // changing imgdata.
        if (parseInfo == null || parseInfo.length < 15)
            return;
        Log.i("Insta360Parse", "Insta360 infodata length smaller than 14");

        imgdata.dr = (int)Float.parseFloat(parseInfo[1]);
        imgdata.centerx = (int)Float.parseFloat(parseInfo[2]);
        imgdata.centery = (int)Float.parseFloat(parseInfo[3]);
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
        imgdata.degree = 236;
        imgdata.maskdegree = 192;
        imgdata.coefA = 1.014f;
        imgdata.coefB = -5.955f;
        imgdata.coefC = 8.474f;
        imgdata.coefD = 0.0183f;
        imgdata.rz = -90;
    }
}
