package com.player.panoplayer.plugin;

import com.player.data.panoramas.Image;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.PanoPlayer;

/**
 * The picture of the four-lens device, shown as a sphere scene.
 */
public class Sphere4Plugin extends SpherePlugin {
    public Sphere4Plugin(PanoPlayer player) {
        super(player);
    }

    @Override
    public void SetPanoData(PanoramaData panoData) {
        panoData.image.device = Image.DEVICE_SPHEREDETUF4;
        super.SetPanoData(panoData);
    }
}
