/*
 * Reads saved login data and decides whether an account is a uniportal account, caching that
 * decision per account in the private uniportal preferences. isUniportalAccount normalizes the
 * account, returns a cached "uniportal" or "login" value when one exists, and otherwise classifies
 * it with checkUniportalAccount and stores the result. clearUinportalAccountCache wipes those
 * entries, so every account is classified again. The remaining methods read the saved name, the
 * encrypted password and the auth info through the mjet login managers.
 */
package com.huawei.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.mjet.login.multiform.MPLoginManager;
import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;
import com.huawei.mjet.login.multiform.intranet.MPIntranetLoginManager;
import com.huawei.mjet.utility.Commons;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class LoginInfoUtils {

    private LoginInfoUtils() {
    }

    /**
     * 获取用户名、密码、authInfo等登录信息
     *
     * @param ctx
     * @return
     */
    public static Map<String, String> getLoginInfo(Context ctx) {
        // The password entry holds the RSA-encrypted saved value, which is why autoLogin passes it
        // on with RSA mode turned on.
        Map<String, String> map = new HashMap<String, String>();
        MPIntranetLoginManager loginManager = new MPIntranetLoginManager(ctx, null, null);
        String username = loginManager.getSavedLoginName();
        String password = loginManager.getSavedUserPasswordRSAEncrypt();
        map.put("username", username);
        map.put("password", password);
        map.put("authInfo", Commons.getIMAuthInfo(ctx));
        return map;
    }

    /**
     * 判断账户是否为unifportal账号
     *
     * @param loginAccount
     * @return true为unifportal account；false为 intranet account
     */

    public static boolean isUniportalAccount(Context mContext, String loginAccount) {
        SharedPreferences sp = mContext.getSharedPreferences(
                "uniportal", Context.MODE_PRIVATE);

        // A null or empty account returns false without touching the cache.
        if (!TextUtils.isEmpty(loginAccount)) {

            loginAccount = loginAccount.trim();
            // Keys use a locale-independent lowercase, so the same account maps to the same key
            // under every locale.
            loginAccount = loginAccount.toLowerCase(Locale.ROOT);

            // Cached values are only "uniportal" or "login", so any stored value other than
            // "uniportal" yields false.
            String uniportal = sp.getString(loginAccount, "");
            if (!TextUtils.isEmpty(uniportal)) {
                if ("uniportal".equals(uniportal)) {
                    return true;
                } else {
                    return false;
                }

            } else {
                // commit writes synchronously, so the classification is stored before the method
                // returns.
                SharedPreferences.Editor editor = sp.edit();
                if (checkUniportalAccount(loginAccount)) {
                    editor.putString(loginAccount, "uniportal");
                    editor.commit();
                    return true;
                } else {
                    editor.putString(loginAccount, "login");
                    editor.commit();
                    return false;
                }
            }
        } else {
            return false;
        }

    }

    /**
     * 清除缓存的登录方式
     *
     * @return
     */
    public static boolean clearUinportalAccountCache(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("uniportal",
                Context.MODE_PRIVATE);
        return sp.edit().clear().commit();
    }

    /**
     * 验证是否为uniport的账号
     *
     * @param loginAccount
     * @return true：是；false：否
     */
    private static boolean checkUniportalAccount(String loginAccount) {

        String userName = loginAccount.toLowerCase(Locale.getDefault());
        // Names shorter than 4 characters are never uniportal. This check also keeps the
        // substrings below in range, since twoStr needs 3 characters.
        if (TextUtils.isEmpty(userName) || userName.length() < 4) {
            return false;
        }

        Pattern letterPattern = Pattern.compile("[a-zA-Z]+");
        Pattern digitPattern = Pattern.compile("[0-9]+");

        String firstStr = userName.substring(0, 1);
        String twoStr = userName.substring(1, 3);
        String numberStr;

        // Names starting with prmadmin_, test or isales_ always end up returning false here.
        if(userName.startsWith("prmadmin_") || userName.startsWith("test") || userName.startsWith("isales_")) {
            numberStr = userName;
            if(!numberStr.startsWith("test") && !numberStr.startsWith("prmadmin_") && !numberStr.startsWith("isales_")) {
                return true;
            } else {
                return false;
            }
        }

        // numberStr takes the part expected to be digits: for "a12345678" (length 9, twoStr "12")
        // it is "12345678".
        if (userName.length() > 8 && letterPattern.matcher(firstStr).matches() && !letterPattern.matcher(twoStr).matches()) {
            // 第一个字母，后8位数字
            numberStr = userName.substring(1, 9);
        }
		else if (userName.length() > 5 && userName.length() <= 8 && !letterPattern.matcher(twoStr).matches()) {
					// 第一个字母，后5位数字
        	numberStr = userName.substring(1, 6);
		}
        else if (userName.length() > 8) {
                // 2个字母，6位数字
        	numberStr = userName.substring(3, 9);
        } else {
        	numberStr = userName;
        }
        // Because && binds tighter than ||, a numberStr starting with hwe returns false on its
        // own. "a12345678" has a letter first and an all-digit numberStr, so it returns false.
        // "zhangsan" keeps the whole name and its twoStr "ha" is not a listed pair, so it returns
        // true.
        if (letterPattern.matcher(firstStr).matches()
                && (digitPattern.matcher(numberStr).matches() || (letterPattern.matcher(twoStr).matches() && isContains(twoStr)))
                || numberStr.startsWith("hwe")) {
            return false;
        }
        else {
            return true;
        }
    }


    /**
     * 判断账号第2、3位是否为指定的前缀
     *
     * @return
     */
    private static boolean isContains(String twoStr) {
        // Exact, case-sensitive match against seven two-letter pairs; the caller passes lowercased
        // text.
        if(twoStr.equals("wx") || twoStr.equals("kf") || twoStr.equals("gw") || twoStr.equals("fw")
                || twoStr.equals("hz") || twoStr.equals("wy") || twoStr.equals("bt")) {
            return true;
        } else {
            return false;
        }
    }

    public static String getLoginAccount(Context ctx) {
        MPLoginManager loginManager = new MPInternetLoginManager(ctx, null);
        return loginManager.getSavedLoginName();
    }

    public static String getUserName(Context ctx) {
        MPLoginManager loginManager = new MPInternetLoginManager(ctx, null);
        // Locale.CHINESE.getLanguage() is "zh", so only a Chinese app language gets the Chinese
        // name and every other language gets the English one.
        if(Locale.CHINESE.getLanguage().equals(Commons.getLanguage(ctx))) {
            return loginManager.getSavedLoginZHName();
        } else {
            return loginManager.getSavedLoginENName();
        }
    }

}
