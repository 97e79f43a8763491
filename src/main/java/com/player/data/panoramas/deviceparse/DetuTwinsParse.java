/*
 * Parses the underscore-separated string of a two-lens camera, whose first field is 2, 3 or 4,
 * into both lenses' radius, centre and yaw/pitch/roll, the original size, degree and maskdegree,
 * and for types 2 and 3 the pano size. The leading field also picks the five coefficients: fixed
 * values for 2, zeros for 3, and for 4 coefC is read from field 17 with the rest zero. A null,
 * wrongly prefixed or short string is logged and leaves imgdata untouched.
 */
package com.player.data.panoramas.deviceparse;

import android.util.Log;

import com.player.data.panoramas.Image;

/**
 * 双目相机参数解析
 */
public class DetuTwinsParse implements IDeviceParse {
    @Override
    public void parse(Image imgdata, String infodata){
        if (infodata == null) {
            Log.e("DetuTwinsParse", "detutwins infodata is null");
            return;
        }

        if (!infodata.startsWith("2_") && !infodata.startsWith("3_") && !infodata.startsWith("4_")) {
            Log.e("DetuTwinsParse", "detutwins infodata is error");
            return;
        }

        String[] parseInfo = null;
        //解析数据
        if (infodata.contains("_")) {
            parseInfo = infodata.split("_");
        }

        // Type 4 strings have no panow and panoh, so they need 18 fields (0 to 17, with coefC in
        // 17), while types 2 and 3 need 19 (0 to 18).
        int needed = infodata.startsWith("4_") ? 18 : 19;
        if (parseInfo.length < needed) {
            Log.i("DetuTwinsParse", "detutwins infodata length smaller than " + needed);
            return;
        }

        if ((int) Float.parseFloat(parseInfo[0]) < 2)
            return;

        int pre = (int) Float.parseFloat(parseInfo[0]);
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

        // Fields 15 and 16 are degree and maskdegree for type 4, but panow and panoh for types 2
        // and 3, which moves degree and maskdegree to fields 17 and 18.
        if(pre == 4) {
            imgdata.degree = Float.parseFloat(parseInfo[15]);
            imgdata.maskdegree = Float.parseFloat(parseInfo[16]);
        }else{
            imgdata.panow = (int) Float.parseFloat(parseInfo[15]);
            imgdata.panoh = (int) Float.parseFloat(parseInfo[16]);
            imgdata.degree = Float.parseFloat(parseInfo[17]);
            imgdata.maskdegree = Float.parseFloat(parseInfo[18]);
        }
        // The prefix check limits pre to 2, 3 or 4 here, so every string reaching this switch sets
        // all five coefficients.
        switch (pre) {
            case 2:
                imgdata.coefA = 1.014f;
                imgdata.coefB = -7.455f;
                imgdata.coefC = 8.474f;
                imgdata.coefD = 0.0183f;
                imgdata.coefE = 0.0007f;
                break;
            case 3:
                imgdata.coefA = 0;
                imgdata.coefB = 0;
                imgdata.coefC = 0;
                imgdata.coefD = 0;
                imgdata.coefE = 0;
                break;
            case 4:
                imgdata.coefA = 0;
                imgdata.coefB = 0;
                imgdata.coefC = Float.parseFloat(parseInfo[17]);
                imgdata.coefD = 0;
                imgdata.coefE = 0;
                break;
        }
        Log.i("DetuTwinsParse", "detutwins info_data parse success");
    }
}
