/*
 * Checks external storage once, at class load, and caches the mount flag and absolute path; the
 * getters never re-check, so later mounts or unmounts go unseen.
 */
package com.huawei.it.iadmin.restaurantbundle.utils;

import android.os.Environment;

public class DeviceUtils {
 
    private static boolean HAS_SD_CARD = false;
 
    private static String SD_CARD_PATH = null;
	static {
		init();
	}
    private static void init(){
    	if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			HAS_SD_CARD = true;
			SD_CARD_PATH = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		} else {
			HAS_SD_CARD = false;
			// Unmounted storage gives an empty path, not null.
			SD_CARD_PATH = "";
		}
    }
    
    public static boolean hasSDCard(){
    	return HAS_SD_CARD;
    }
    
    public static String getSDCardPath(){
    	return SD_CARD_PATH;
    }
}
