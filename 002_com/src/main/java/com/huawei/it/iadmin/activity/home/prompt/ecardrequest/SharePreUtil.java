/*
 * Static helpers store and read string and boolean values in one private SharedPreferences file
 * whose name is FLAG followed by a fixed suffix. Every method opens that file afresh, so FLAG must
 * be set before the first call. All callers that use the same FLAG share the same values, and
 * changing FLAG later switches every call to a different file.
 */
package com.huawei.it.iadmin.activity.home.prompt.ecardrequest;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.it.iadmin.log.LogTool;

public class SharePreUtil {
    private final static String SAVEDATA_KEY = "_NewcapecDatas";
    public static String TAG = "SharePre";
    /**
     * Set by callers, not in this class; its current value picks the file that each call opens.
     */
    public static String FLAG;

    public static void saveString(Context context, String key, String value) {
        LogTool.i(TAG, "saveString");
        SharedPreferences mSharedPreferences = context.getSharedPreferences(FLAG + SAVEDATA_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString(key, value);
        // commit writes synchronously, so the value is on disk when the method returns.
        mEditor.commit();
    }

    public static String getString(Context context, String key) {
        LogTool.i(TAG, "getString");
        SharedPreferences mSharedPreferences = context.getSharedPreferences(FLAG + SAVEDATA_KEY, Context.MODE_PRIVATE);
        // Returns null when the key was never saved.
        return mSharedPreferences.getString(key, null);
    }

    public static void saveBoolean(Context context, String key, Boolean value) {
        LogTool.i(TAG, "saveBoolean");
        SharedPreferences sp = context.getSharedPreferences(FLAG + SAVEDATA_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        LogTool.i(TAG, "getBoolean");
        SharedPreferences sp = context.getSharedPreferences(FLAG + SAVEDATA_KEY, Context.MODE_PRIVATE);
        boolean result = sp.getBoolean(key, false);
        return result;
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        LogTool.i(TAG, "getBoolean");
        SharedPreferences sp = context.getSharedPreferences(FLAG + SAVEDATA_KEY, Context.MODE_PRIVATE);
        boolean result = sp.getBoolean(key, defValue);
        return result;
    }
}
