// Stand-in for the maker's mjet framework (com.huawei.mjet): common helpers: the values the framework keeps for the
// signed-in user (SSO cookie, AES key, login state, counters) in the "mjet_preferences" preferences, device
// and app facts, and opening other apps.
package com.huawei.mjet.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.system.AppConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class Commons {
    public static final String PREFERENCES = "mjet_preferences";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    // ---- the signed-in user's values ----

    public static String getSSOCookie(Context context) {
        return sp(context).getString("sso_cookie", "");
    }

    public static void saveSSOCookie(Context context, String cookie) {
        sp(context).edit().putString("sso_cookie", cookie).commit();
    }

    /** Keeps the cookies that the answer of this request sets. */
    public static void saveSSOCookie(Context context, MPHttpMethod connection) {
        Map<String, List<String>> headers = connection.getHeaderFields();
        if (headers == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && "set-cookie".equalsIgnoreCase(e.getKey())) {
                for (String c : e.getValue()) {
                    if (sb.length() > 0) {
                        sb.append("; ");
                    }
                    sb.append(c.split(";", 2)[0]);
                }
            }
        }
        if (sb.length() > 0) {
            saveSSOCookie(context, sb.toString());
        }
    }

    public static String getAESKey(Context context) {
        return sp(context).getString("aes_key", "");
    }

    public static void saveAESKey(Context context, String key) {
        sp(context).edit().putString("aes_key", key).commit();
    }

    public static String getPublicRSAKey(Context context) {
        return sp(context).getString("public_rsa_key", "");
    }

    public static void clearPublicRSAKey(Context context) {
        sp(context).edit().remove("public_rsa_key").commit();
    }

    public static void clearSavedUserPassword(Context context) {
        sp(context).edit().remove("login_password").remove("login_password_rsa").commit();
    }

    public static String getIMAuthInfo(Context context) {
        return sp(context).getString("im_auth_info", "");
    }

    public static String getUserId(Context context) {
        return sp(context).getString("login_name", "");
    }

    public static boolean getIsAutoLogin(Context context) {
        return sp(context).getBoolean("auto_login", false);
    }

    /** 0 idle, 1 auto login running, 2 auto login done, 3 auto login failed. */
    public static void setLoginState(Context context, int state) {
        sp(context).edit().putInt("login_state", state).commit();
    }

    public static int getLoginState(Context context) {
        return sp(context).getInt("login_state", 0);
    }

    public static void setAutoLoginSuccessTime(Context context, long time) {
        sp(context).edit().putLong("auto_login_success_time", time).commit();
    }

    public static long getAutoLoginSuceessTime(Context context) {
        return sp(context).getLong("auto_login_success_time", 0L);
    }

    /** Count and time of password check errors (error 1090). */
    public static void set1090Num(Context context, int num) {
        sp(context).edit().putInt("error_1090_num", num).commit();
    }

    public static int get1090Num(Context context) {
        return sp(context).getInt("error_1090_num", 0);
    }

    public static void set1090Time(Context context, long time) {
        sp(context).edit().putLong("error_1090_time", time).commit();
    }

    public static long get1090Time(Context context) {
        return sp(context).getLong("error_1090_time", 0L);
    }

    public static String getLanguage(Context context) {
        String language = sp(context).getString("language", "");
        return TextUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
    }

    public static void saveLanguage(Context context, String language) {
        sp(context).edit().putString("language", language).commit();
    }

    // ---- app and device ----

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Keeps the app's version name and code for the framework. */
    public static void initVersionInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sp(context).edit().putString("version_name", info.versionName)
                    .putInt("version_code", info.versionCode).commit();
        } catch (Exception e) {
            LogTools.e("Commons", e);
        }
    }

    public static String getPhoneUid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = sp(context).getString("phone_uid", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                sp(context).edit().putString("phone_uid", id).commit();
            }
        }
        return id;
    }

    public static String getTraceId() {
        return UUID.randomUUID().toString();
    }

    /** The date in China time, yyyy-MM-dd HH:mm:ss. */
    public static String getChinaDateStr(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(date);
    }

    public static boolean isWifiNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isAppIntranet(Context context) {
        return AppConfiguration.getInstance().getAppType() == 3;
    }

    public static boolean isAppUniportal(Context context) {
        return AppConfiguration.getInstance().getAppType() == 1;
    }

    /** The app signs in by itself, not only through the staff client. */
    public static boolean isLoginAndFroceWithW3() {
        return false;
    }

    public static void exit() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // ---- other apps ----

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openOtherApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void openOtherAppDownPage(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void unloadingApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isInstalledW3(Context context) {
        return isAppInstalled(context, W3Constants.getW3PackageName());
    }

    /** 1: the staff client matches, -1: it isn't installed (0 would mean it doesn't match). */
    public static int isMatchW3client(Context context) {
        return isInstalledW3(context) ? 1 : -1;
    }

    public static void openW3NotInstalledDialog(Context context) {
        showNotice(context, "mjet_dialog_w3_not_login_title", "mjet_dialog_w3_not_login_detail");
    }

    public static void openW3NotMatchDialog(Context context) {
        showNotice(context, "mjet_dialog_w3_not_match_title", "mjet_dialog_w3_not_match_detail");
    }

    private static void showNotice(Context context, String title, String body) {
        new AlertDialog.Builder(context).setTitle(CR.getStringsId(context, title))
                .setMessage(CR.getStringsId(context, body))
                .setPositiveButton(CR.getStringsId(context, "mjet_alert_dialog_ok"), null).show();
    }

    /** A dialog with the message, a left button that closes it and a right button with the listener. */
    public static void showCommonsDialog(Context context, String leftText, String rightText, String message,
            DialogInterface.OnClickListener rightListener) {
        new AlertDialog.Builder(context).setMessage(message)
                .setNegativeButton(leftText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(rightText, rightListener).show();
    }
}
