/*
 * Checks external storage once, in the static initializer, and caches whether it was mounted and
 * its absolute path; later mounts or removals are not reflected.
 */
package com.huawei.it.iadmin.complainbundle.Utils;

import android.os.Environment;

public class DeviceUtils {
    private static boolean HAS_SD_CARD = false;
    private static String SD_CARD_PATH;

    static {
        init();
    }

    private static void init() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            HAS_SD_CARD = true;
            SD_CARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            HAS_SD_CARD = false;
            // When storage is not mounted the cached path is the empty string, never null.
            SD_CARD_PATH = "";
        }
    }

    /**
     * @return true if the SD card was mounted when this class was loaded
     */
    public static boolean hasSDCard() {
        return HAS_SD_CARD;
    }

    public static String getSDCardPath() {
        return SD_CARD_PATH;
    }
}
