/*
 * Stores and reads key/value pairs in one SharedPreferences file, held in the static sp and chosen
 * by init. Until init has run with a non-null context, every save is skipped, returning false
 * where it returns anything, and every read returns its default value. Calling init again switches
 * the file for all callers, since the state is static.
 */
package com.huawei.ichannel.lib;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * android使用SharedPreferences实现存储，此类即是封装了存入读出的通用方法
 * 使用方法：先调用{@link #init(Context, String)}进行初始化，然后调 #save()和 #read()的方法。
 */

public class SharedPreferencesUtil {
    private static final String LOG_TAG = SharedPreferencesUtil.class.getSimpleName();

    /**
     * Only an initial value: init overwrites it, and nothing else reads it.
     */
    private static String CACHE_FILE_NAME = "Shared_";

    private static SharedPreferences sp;

    public static void init(Context context, String spname) {
        CACHE_FILE_NAME = spname;
        sp = getSharedPreferences(context, CACHE_FILE_NAME);
    }


    public static boolean save(String key, String value) {
        boolean result = false;
        if (sp != null) {
            SharedPreferences.Editor editer = sp.edit();
            editer.putString(key, value);
            // commit writes synchronously and returns whether the write succeeded, which this
            // method passes back.
            result = editer.commit();
        }
        return result;
    }

    public static void save(String key, int value) {
        if (sp != null) {
            SharedPreferences.Editor editer = sp.edit();
            editer.putInt(key, value);
            // The int and Float overloads discard commit's result, so callers cannot see a failed
            // write.
            editer.commit();
        }
    }


    public static boolean save(String key, long value) {
        boolean result = false;
        if (sp != null) {
            SharedPreferences.Editor editer = sp.edit();
            editer.putLong(key, value);
            result = editer.commit();
        }
        return result;
    }


    public static boolean save(String key, boolean value) {
        boolean result = false;
        if (sp != null) {
            SharedPreferences.Editor editer = sp.edit();
            editer.putBoolean(key, value);
            result = editer.commit();
        }
        return result;
    }


    @TargetApi(11)
    public static void save(String key, Float value) {
        if (sp != null) {
            SharedPreferences.Editor editer = sp.edit();
            // value is unboxed here, so a null Float throws NullPointerException.
            editer.putFloat(key, value);
            editer.commit();
        }
    }


    @SuppressLint("InlinedApi")
    public static boolean read(String key, boolean defValue) {
        boolean result = defValue;
        if (sp != null) {
            result = sp.getBoolean(key, defValue);
        }
        return result;
    }


    public static int read(String key, int defValue) {
        int result = defValue;
        if (sp != null) {
            result = sp.getInt(key, defValue);
        }
        return result;
    }


    @SuppressLint("InlinedApi")
    public static float read(String key, float defValue) {
        // The value is boxed and unboxed again on return without change, e.g. read("k", 1.5f) with
        // no stored key gives 1.5.
        Float result = defValue;
        if (sp != null) {
            result = sp.getFloat(key, defValue);
        }
        return result;
    }


    @SuppressLint("InlinedApi")
    public static long read(String key, long defValue) {
        long result = defValue;
        if (sp != null) {
            result = sp.getLong(key, defValue);
        }
        return result;
    }


    public static String read(String key, String defValue) {
        String result = defValue;
        if (sp != null) {
            result = sp.getString(key, defValue);
        }
        return result;
    }

    /**
     * Removal goes through commit like a save, and its result is returned.
     */
    public static boolean remove(String key) {
        boolean result = false;
        if (sp != null) {
            SharedPreferences.Editor editer = sp.edit();
            editer.remove(key);
            result = editer.commit();
        }
        return result;
    }

    /**
     * 供调用者自行调用系统api使用
     *
     * @param context
     * @return
     */
    public static SharedPreferences getSharedPreferences(Context context, String cacheFileName) {
        // A null context yields null, which leaves sp null after init, so every other method takes
        // its no-op path.
        SharedPreferences sp = null;
        if (context != null) {
            // API 11 及以上使用多进程模式
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                sp = context.getSharedPreferences(cacheFileName, Context.MODE_MULTI_PROCESS);
            } else {
                sp = context.getSharedPreferences(cacheFileName, Context.MODE_PRIVATE);
            }

        }

        return sp;
    }


}
