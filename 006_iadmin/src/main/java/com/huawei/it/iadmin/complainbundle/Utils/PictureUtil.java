package com.huawei.it.iadmin.complainbundle.Utils;

import android.os.Environment;

import java.io.File;

/**
 * Where camera pictures are saved.
 */
public class PictureUtil {

    /**
     * The album folder under the external storage root, created if it is missing.
     */
    public static File getAlbumDir() {
        File sdDir = Environment.getExternalStorageDirectory();
        File dir = new File(sdDir, "huaweichannel/meIMG");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
