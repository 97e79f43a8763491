package com.player.data.panoramas.deviceparse;

import com.player.data.panoramas.Image;

/**
 * Fills an image's lens data from a camera's calibration string.
 */
public interface IDeviceParse {
    void parse(Image imgdata, String infodata);
}
