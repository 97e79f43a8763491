/*
 * Stand-in for the Android part of OpenCV (org.opencv.android), whose natives run only on a
 * device: it loads the natives of the openpnp OpenCV build for this machine.
 */
package org.opencv.android;

public class OpenCVLoader {
    private static boolean loaded;

    /**
     * Loads the natives once; returns whether they are loaded.
     */
    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return loaded;
    }
}
