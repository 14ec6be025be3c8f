/*
 * Holds intent extra keys and values for map screens. Its helpers round coordinates, build an
 * external-storage icon path, and read map icons from the assets map folder.
 */
package com.huawei.it.iadmin.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MapUtils {
    public static final String MAP_FLAG_GOOGLE = "map_flag_google";
    public static final String IS_JUMP_SEARCH = "is_jump_search";
    public static final String IS_JUMP_SEARCH_TITLE = "is_jump_search_title";
    public static final String IS_JUMP_MAP_TYPE = "map_type";
    public static final String AMAP_TYPE = "aMap";
    public static final String GMAP_TYPE = "gMap";
    public static final String SELECT_CATEGORY_EN = "select_category_en";
    public static final String EXTRAS_MAP_PAGE_TITLE = "extras_map_page_title";
    public static final String EXTRAS_MAP_ALL_OFFICES = "extras_map_all_offices";
    public static final String EXTRAS_MAP_POI_LIST = "extras_map_poi_list";

    /**
     * 使经度、纬度取小数点后6位。
     */
    public static double subDouble(double db) {
        // Locale.US fixes the decimal separator to a dot so Double.valueOf can parse the text.
        // DecimalFormat rounds half-even, so 116.39742837 becomes 116.397428.
        DecimalFormat df = new DecimalFormat(".######", new DecimalFormatSymbols(Locale.US));
        return Double.valueOf(df.format(db));
    }

    public static String getMapIconPath(String docId) {
        // Builds EDMFile/<docId>.png under the external storage root; the file's existence is not
        // checked.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "EDMFile"
                + File.separator + docId + ".png";
        return path;
    }
    
    /**
     * 根据文件的文件名判断assets目录下图片是否存在
     */
    public static boolean isExitFile(Context context,String iconName) {
        try {
            boolean flag = false;
            String[] files = context.getAssets().list("map");
            // Matches by substring, so a name like bus also matches bus_stop.png; a listing error
            // returns false.
            for (int i = 0; i < files.length; i++) {
                if (files[i].contains(iconName)) {
                    flag = true;
                    break;
                }
            }
            return flag;
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取assets目录下的图片
     */
    public static Bitmap getBm(Context context, String imgName) {
        AssetManager asm = context.getAssets();
        InputStream is = null;
        try {
            is = asm.open("map/" + imgName + ".png");
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // A missing asset returns null before decoding. The stream is closed after the drawable is
        // created, and the result is cast to BitmapDrawable.
        Drawable d = Drawable.createFromStream(is, null);
        IFileUtils.closeStream(is);

        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b;
    }

}
