/*
 * Collects app, OS and device details plus a two-value working language into one shared static
 * HttpSysParams for HTTP requests. init must run first: it saves a language only if none is stored
 * in preferences. It then fills the package name, version, label, OS release and model, and the
 * device ID when READ_PHONE_STATE is held. The language is normalised by saveLocaleLanguage and
 * written both to preferences and to the shared object, so setLocale can change it later.
 * getHttpSysParams returns null until init, setLocale or a language save has created the object.
 */
package com.huawei.it.http.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

/**http的系统参数工具类
 *
 */
public class HttpSysParamsUtils {

    private static final String TAG = HttpSysParamsUtils.class.getSimpleName();
    private static final String SP_KEY_LANGUAGE = "app_language";
    private static HttpSysParams httpSysParams;

    public static void init(Context context) {
        // The language must be saved first because initAppInfo copies getLanguage() into the
        // parameters.
        initLanguage(context);
        initAppInfo(context);
    }

    /**
     * 初始化语言
     */
    private static void initLanguage(Context context) {
        if (TextUtils.isEmpty(getLanguage())) {
            // sp里没有存储工作语言就获取系统语言
            Locale locale = getLocale(context);
            saveLocaleLanguage(locale);
        }

    }

    private static void initAppInfo(Context context) {
        if (httpSysParams == null){
            httpSysParams = new HttpSysParams();
        }
        // 获取当前应用程序包信息等
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            String packageName = pi.packageName;
            String versionName = pi.versionName;
            int versionCode = pi.versionCode;
            // The label is resolved through the app's own Resources, so the name follows the
            // current locale.
            String appName = context.getResources().getString(pi.applicationInfo.labelRes);
            String language = HttpSysParamsUtils.getLanguage();
            httpSysParams.setAppName(appName);
            httpSysParams.setAppPackageName(packageName);
            httpSysParams.setAppVersionName(versionName);
            httpSysParams.setAppVersionCode(versionCode);
            httpSysParams.setAppLanguage(language);

            String osVersion = Build.VERSION.RELEASE;
            String osModel = Build.MODEL;
            httpSysParams.setOsVersion(osVersion);
            httpSysParams.setOsModel(osModel);
            if (checkReadPhonePermission(context)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String osDeviceId = tm.getDeviceId();
                httpSysParams.setDeviceId(osDeviceId);
            }

        } catch (PackageManager.NameNotFoundException | SecurityException e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            Log.i(TAG, "HttpSysParams init success");
        }
    }

    @TargetApi(Build.VERSION_CODES.BASE_1_1)
    private static boolean checkReadPhonePermission(Context context) {
        // Below API 23 permissions are granted at install time, so the check returns true without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = context.checkPermission(
                    Manifest.permission.READ_PHONE_STATE,
                    android.os.Process.myPid(),
                    android.os.Process.myUid());
            if (permission != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "==app don't have file read/write permission");
                return false;
            }
        }
        return true;
    }


    /**
     * 存储系统当前语言
     */
    private static void saveLocaleLanguage(Locale locale) {
        // Maps every Chinese variant to zh_CN and everything else to en_US. For example, zh_TW
        // matches TRADITIONAL_CHINESE, a locale such as zh_CN_#Hans matches the prefix test, and
        // fr_FR falls through to en_US.
        if (locale.equals(Locale.SIMPLIFIED_CHINESE) || locale.equals(Locale.CHINA) || locale.equals(Locale.TRADITIONAL_CHINESE)
                || locale.equals(Locale.CHINESE) || locale.toString().startsWith(Locale.CHINA.toString())) {
            setLanguage(Locale.SIMPLIFIED_CHINESE.toString());
        } else {
            setLanguage(Locale.US.toString());
        }
    }

    /**
     * 获取系统参数
     */
    public static HttpSysParams getHttpSysParams() {
        return httpSysParams;
    }

    /**
     * 手动设置系统语言
     *
     * @param locale  若手机默认语言与locale的语言一致, 因为下次会自动与手机默认语言匹配, 则不手动设置
     */
    public static void setLocale(Context context, Locale locale) {
        Resources res = context.getResources();
        Configuration cfg = res.getConfiguration();
        // When the configuration already has this locale, only the language is saved. Otherwise
        // the app's Resources are switched first.
        if (cfg.locale.equals(locale)) {
            saveLocaleLanguage(locale);
        } else {
            DisplayMetrics dm = res.getDisplayMetrics();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                cfg.setLocale(locale);
            } else {
                cfg.locale = locale;
            }
            res.updateConfiguration(cfg, dm);
            // The saved value is the normalised one, so switching resources to de_DE stores en_US.
            saveLocaleLanguage(locale);
        }
    }

    /**
     * 获取系统语言对象
     */
    public static Locale getLocale(Context context) {
        Resources res = context.getResources();
        Configuration cfg = res.getConfiguration();
        Log.i(TAG, "locale is " + cfg.locale.toString());
        return cfg.locale;
    }

    /**
     * 设置语言 zh_CN语言码
     */
    private static void setLanguage(String language) {
        Log.d(TAG, "Current language is " + language);
        HttpPreferencesUtils.putString(SP_KEY_LANGUAGE, language);
        // Created here as well so that a language can be recorded before initAppInfo runs.
        if (httpSysParams == null){
            httpSysParams = new HttpSysParams();
        }
        httpSysParams.setAppLanguage(language);
    }

    /**
     * 获取语言 语言码,如:zh_CN
     */
    public static String getLanguage() {
        // Returns whatever preferences hold; initLanguage treats null or empty as not yet chosen.
        return HttpPreferencesUtils.getString(SP_KEY_LANGUAGE);
    }

}
