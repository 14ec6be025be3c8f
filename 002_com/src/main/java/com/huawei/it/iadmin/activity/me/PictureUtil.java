package com.huawei.it.iadmin.activity.me;

import android.os.Environment;

import java.io.File;

/**
 * Where taken photos are kept: the pictures folder's "iadmin" album.
 */
public class PictureUtil {

    public static File getAlbumDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "iadmin");
        dir.mkdirs();
        return dir;
    }
}
