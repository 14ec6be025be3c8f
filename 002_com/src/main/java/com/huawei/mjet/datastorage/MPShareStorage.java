/*
 * Stores settings as key/value pairs in a preferences file named "SHARED" that belongs to another
 * installed package, reached through a package context for the name returned by
 * W3Constants.getW3PackageName(). Every save, read and remove call first resolves that context
 * through getFriendContext. When the package cannot be found, saves and removes do nothing and
 * reads return the caller's default. String values pass through MPEncode AES encryption with
 * MJET_AES_KEY before storage and are decrypted on read, while int, long, boolean and float values
 * are stored as they are.
 */
package com.huawei.mjet.datastorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.huawei.mjet.core.encode.MPEncode;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.W3Constants;

/**
 * 本地化share数据的存储类<br>
 * <p>@title: MPShareStorage(本地化share数据的存储类)</p>
 * <p>Description: MPShareStorage(本地化share数据的存储类)</p>
 */
public class MPShareStorage {

    //本地AES加密使用的key
    public static final String MJET_AES_KEY = "<AES_KEY_PLACEHOLDER>";
    public static final String LANGUAGE = "language";
    //是否使用了应用网关
    public static final String  USE_OPEN_PROXY_KEY= "use_open_proxy";
    //login-sso-cookie
    public static final String SSO_COOKIE = "sso_cookie";

    protected static final String LOG_TAG = MPShareStorage.class
            .getSimpleName();

    /**
     * 获取W3应用的Context，获取失败时返回null。<br>
     *
     * @param context the context
     * @return the context
     * @title: getFriendContext
     * @description: getFriendContext
     */
    private static Context getFriendContext(final Context context) {
        Context result = null;
        try {
            // If the package is not installed, createPackageContext throws NameNotFoundException,
            // which is logged here, and null is returned; every caller treats null as storage
            // being unavailable.
            result = context.createPackageContext(
                    W3Constants.getW3PackageName(),
                    Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            LogTools.e(LOG_TAG, "", e);
        }
        return result;
    }

    //======================== 存储 ========================

    /**
     * 存取String数据
     *
     * @param context
     * @param dataName
     * @param dataValue
     * @title: save
     * @description: save
     */
    public static void save(Context context, String dataName, String dataValue) {

        // Without the other package's context the write is skipped silently, and the caller gets
        // no sign that nothing was stored.
        Context otherContext = getFriendContext(context);

        if (otherContext != null) {
            // The file is opened by the name "SHARED" on the other package's context, so it
            // belongs to that package; every method here uses the same name, which is what lets
            // reads see values written by the saves.
            SharedPreferences setting = otherContext.getSharedPreferences(
                    "SHARED", Context.MODE_PRIVATE);
            SharedPreferences.Editor editer = setting.edit();

            //AES 本地加密
            String encodeValue = MPEncode.getAESEncryptLocal(MJET_AES_KEY, dataValue);

            // Only the ciphertext is stored, so the plain value comes back only through
            // read(Context, String, String); a raw getString on this key would return encrypted
            // text.
            editer.putString(dataName, encodeValue);
            // commit() writes synchronously, so the value is persisted when save returns; its
            // success flag is not checked.
            editer.commit();
        }


    }

    /**
     * 存取int数据
     *
     * @param context
     * @param dataName
     * @param dataValue
     * @title: save
     * @description: save
     */
    public static void save(Context context, String dataName, int dataValue) {

        Context otherContext = getFriendContext(context);

        if (otherContext != null) {
            SharedPreferences setting = otherContext.getSharedPreferences(
                    "SHARED", Context.MODE_PRIVATE);
            SharedPreferences.Editor editer = setting.edit();
            // Stored unencrypted. A key must be read with the same type it was saved with, because
            // SharedPreferences throws ClassCastException if, for example, an int entry is read
            // through getLong.
            editer.putInt(dataName, dataValue);
            editer.commit();
        }
    }

    /**
     * 存取long数据
     *
     * @param context
     * @param dataName
     * @param dataValue
     * @title: save
     * @description: save
     */
    public static void save(Context context, String dataName, long dataValue) {

        Context otherContext = getFriendContext(context);

        if (otherContext != null) {
            SharedPreferences setting = otherContext.getSharedPreferences(
                    "SHARED", Context.MODE_PRIVATE);
            SharedPreferences.Editor editer = setting.edit();
            editer.putLong(dataName, dataValue);
            editer.commit();
        }
    }

    /**
     * 存取boolean数据
     *
     * @param context
     * @param dataName
     * @param dataValue
     * @title: save
     * @description: save
     */
    public static void save(Context context, String dataName, boolean dataValue) {

        Context otherContext = getFriendContext(context);

        if (otherContext != null) {
            SharedPreferences setting = otherContext.getSharedPreferences(
                    "SHARED", Context.MODE_PRIVATE);
            SharedPreferences.Editor editer = setting.edit();
            editer.putBoolean(dataName, dataValue);
            editer.commit();
        }
    }

    /**
     * 存取float数据
     *
     * @param context
     * @param dataName
     * @param dataValue
     * @title: save
     * @description: save
     */
    public static void save(Context context, String dataName, Float dataValue) {

        Context otherContext = getFriendContext(context);

        if (otherContext != null) {
            SharedPreferences setting = otherContext.getSharedPreferences(
                    "SHARED", Context.MODE_PRIVATE);
            SharedPreferences.Editor editer = setting.edit();
            // dataValue must not be null: the boxed Float is unboxed for putFloat, and a null
            // value throws NullPointerException.
            editer.putFloat(dataName, dataValue);
            editer.commit();
        }
    }

    //======================== 读取 ========================

    /**
     * 根据键名获取布尔值，不存在则返回默认值。
     *
     * @param key          键名
     * @param defaultValue 默认值
     * @return 布尔值
     * @title: read
     */
    public static boolean read(Context context, String key, boolean defaultValue) {
        // Starting from the default means that value is returned unchanged whenever the other
        // package's context is missing.
        boolean result = defaultValue;

        Context otherContext = getFriendContext(context);


        if (otherContext != null) {
            SharedPreferences setting = otherContext.getSharedPreferences(
                    "SHARED", Context.MODE_PRIVATE);
            result = setting.getBoolean(key, defaultValue);
        }
        return result;
    }

    /**
     * 根据键名获取整数值，不存在则返回默认值。
     *
     * @param key          键名
     * @param defaultValue 默认值
     * @return 整数值
     * @title read
     */
    public static int read(Context context, String key, int defaultValue) {
        int result = defaultValue;

        Context otherContext = getFriendContext(context);


        if (otherContext != null) {
            SharedPreferences setting = otherContext.getSharedPreferences(
                    "SHARED", Context.MODE_PRIVATE);
            result = setting.getInt(key, defaultValue);
        }

        return result;
    }

    /**
     * 根据键名获取浮点值，不存在则返回默认值。
     *
     * @param key          键名
     * @param defaultValue 默认值
     * @return 浮点值
     * @title: read
     */
    public static float read(Context context, String key, float defaultValue) {
        float result = defaultValue;

        Context otherContext = getFriendContext(context);


        if (otherContext != null) {
            SharedPreferences setting = otherContext.getSharedPreferences(
                    "SHARED", Context.MODE_PRIVATE);
            result = setting.getFloat(key, defaultValue);

        }

        return result;
    }

    /**
     * 根据键名获取长整数值，不存在则返回默认值。
     *
     * @param key          键名
     * @param defaultValue 默认值
     * @return 长整数值
     * @title: read
     */
    public static long read(Context context, String key, long defaultValue) {

        long result = defaultValue;

        Context otherContext = getFriendContext(context);


        if (otherContext != null) {
            SharedPreferences setting = otherContext.getSharedPreferences(
                    "SHARED", Context.MODE_PRIVATE);
            result = setting.getLong(key, defaultValue);

        }

        return result;

    }

    /**
     * 根据键名获取字符串值，不存在则返回默认值。
     *
     * @param key          键名
     * @param defaultValue 默认字符串
     * @return 字符串
     * @title: read
     */
    public static String read(Context context, String key, String defaultValue) {
        String result = defaultValue;

        Context otherContext = getFriendContext(context);


        if (otherContext != null) {
            SharedPreferences setting = otherContext.getSharedPreferences(
                    "SHARED", Context.MODE_PRIVATE);
            // The default is encrypted first, so a missing key yields ciphertext that the
            // decryption below turns back into defaultValue, and both cases share one decode path.
            String defaultEncodeValue = MPEncode.getAESEncryptLocal(MJET_AES_KEY, defaultValue);
            String encodeValue = setting.getString(key, defaultEncodeValue);


            // Reset before decrypting: if decryption throws, the method returns "" rather than
            // defaultValue, even though the other package's context was found.
            result = "";
            //AES 本地解密
            try {
                result = MPEncode.getAESDecryptLocal(MJET_AES_KEY, encodeValue);
            } catch (Exception e) {
                LogTools.e(LOG_TAG, "", e);
            }
        }

        return result;
    }

    /**
     * 删除键值
     *
     * @param context
     * @param key
     * @title: remove
     * @description: remove
     */
    public static void remove(Context context, String key) {
        Context otherContext = getFriendContext(context);

        if (otherContext != null) {
            SharedPreferences setting = otherContext.getSharedPreferences(
                    "SHARED", Context.MODE_PRIVATE);
            SharedPreferences.Editor editer = setting.edit();
            // Removes the key whatever type it was saved with, and commits synchronously like the
            // saves.
            editer.remove(key);
            editer.commit();
        }


    }
}
