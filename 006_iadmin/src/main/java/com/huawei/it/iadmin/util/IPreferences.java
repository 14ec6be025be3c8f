/*
 * Stores user, location and flag values through SharedPreferencesUtil, pairing each key constant
 * with a static save method and a matching read method. Each reader passes a default for a key
 * that was never written: an empty string for most text, null for the welcome image path, and true
 * or false per flag. Flags such as first login therefore read true until false is saved. Several
 * string savers turn null into an empty string and some also lower-case the value, while the
 * location savers skip empty input instead. Current city and current country clear each other, so
 * saving one leaves the other empty.
 */
package com.huawei.it.iadmin.util;

import android.text.TextUtils;

import com.huawei.ichannel.lib.SharedPreferencesUtil;

/**
 * 对SharedPreferences类的封装
 *
 */
public class IPreferences {

    /**
     * Neither saveCurrentCountryCode nor saveCurrentCity touches this key, so a stored city code
     * outlives a switch to a country selection.
     */
    private static final String CURRENT_CITY_CODE = "current_city_code";

    private static final String CURRENT_CITY = "current_city";

    /**
     * Kept apart from CURRENT_CITY; saveLocationCity never clears the current city or country, and
     * they never clear it.
     */
    private static final String LOCATION_CITY = "location_city";

    private static final String CURRENT_COUNTRY = "current_country";

    private static final String IS_FROM_LOGIN = "IS_FROM_LOGIN";

    private static final String JOBNUMBER = "jobNumber";

    private static final String TR_NEW = "TRNEW";

    private static final String TEMP_LOCATION = "temp_location";

    private static final String TEMP_LOGIN_INFO = "temp_login_info";

    /**
     * Holds the string passed to saveUserPwd unchanged; a null argument leaves the stored value as
     * it was.
     */
    private static final String USER_PASSWORD = "userPassword";

    // 用户中文名称
    private static final String USERNAMECN = "userNameCN";

    // 用户英文名称
    private static final String USERNAMEEN = "userNameEN";
    // 保存用户登录名字
    private static final String USERNAME = "userName";

    private static final String USER_TYPE = "userType";

    private static final String USER_INFO = "userInfo";

    private static final String CONFIG_INFO = "config_info";

    private static final String VERSION_NAME = "version_name";

    /**
     * When this key is unset or empty, getDiscoveryLocation answers with the current city instead.
     */
    private static final String DISCOVERY_LOCATION = "DISCOVERY_LOCATION";

    private static final String WELCOME_IMG = "welcomeImagePath";

    private static final String FIRST_TIME_LOGIN = "FIRST_TIME_LOGIN";

    private static final String HAS_UPDATE_USER_PRICY = "HAS_UPDATE_USER_PRICY";

    private static final String AUTO_LOGIN = "isAutoLogin";

    private static final String ASSETS_GUIDE = "ASSETS_GUIDE";

    private static final String HAS_RESTAURANT = "HAS_RESTAURANT";

    /**
     * Read back as 0 until saveSelectCityResultCode writes a value.
     */
    private static final String SELECT_CITY_RESULT_CODE = "select_city_result_code";

    private static final String IS_FIRST_IN_ASSETS_QR_CODE = "is_first_in_assets_qr_code";

    /**
     * Null becomes an empty string before lower-casing, so the stored account is never null; for
     * example "AbC12" is saved as "abc12", and getW3Account returns that form.
     */
    public static void saveW3Account(String w3Account) {
        if (w3Account == null) {
            w3Account = "";
        }
        SharedPreferencesUtil.save(USERNAME, w3Account.toLowerCase());
    }

    public static void saveTrNewCancelStatus(boolean isTrNew) {
        SharedPreferencesUtil.save(TR_NEW, isTrNew);
    }

    /**
     * Reads false until saveTrNewCancelStatus has stored a value.
     */
    public static boolean getTrNewCancelStatus() {
        return SharedPreferencesUtil.read(TR_NEW, false);
    }

    /**
     * Normalised like the account: null is stored as "" and letters are lower-cased, so "K001"
     * reads back as "k001".
     */
    public static void saveJobNumber(String jobNumber) {
        if (jobNumber == null) {
            jobNumber = "";
        }
        SharedPreferencesUtil.save(JOBNUMBER, jobNumber.toLowerCase());
    }

    /**
     * Stored as given apart from null becoming "", so case is preserved, unlike the account and
     * name savers.
     */
    public static void saveUserType(String userType) {
        if (userType == null) {
            userType = "";
        }
        SharedPreferencesUtil.save(USER_TYPE, userType);
    }

    public static void saveUserInfo(String userInfo) {
        if (userInfo == null) {
            userInfo = "";
        }
        SharedPreferencesUtil.save(USER_INFO, userInfo);
    }

    public static String getUserInfo() {
        // Returns "" when nothing was saved, the same value saveUserInfo writes for null, so
        // callers cannot tell the two apart.
        return SharedPreferencesUtil.read(USER_INFO, "");
    }

    public static void saveConfigInfo(String configInfo) {
        if (configInfo == null) {
            configInfo = "";
        }
        SharedPreferencesUtil.save(CONFIG_INFO, configInfo);
    }

    public static String getConfigInfo() {
        return SharedPreferencesUtil.read(CONFIG_INFO, "");
    }

    public static void saveUserNameCN(String userNameCN) {
        if (userNameCN == null) {
            userNameCN = "";
        }

        // Lower-cased like the other name fields, and null is stored as "".
        SharedPreferencesUtil.save(USERNAMECN, userNameCN.toLowerCase());
    }

    public static void saveUserNameEN(String userNameEN) {
        if (userNameEN == null) {
            userNameEN = "";
        } else if (!TextUtils.isEmpty(userNameEN)) {
            // The pattern matches every run of whitespace, including spaces inside the name, so
            // "Ab Cd" becomes "abcd" after the lower-casing below. The isEmpty check only skips
            // the regex for "".
            userNameEN = userNameEN.replaceAll("\\s*", "");
        }
        SharedPreferencesUtil.save(USERNAMEEN, userNameEN.toLowerCase());
    }

    public static String getW3Account() {
        // Returns "" if saveW3Account has never run; otherwise the lower-cased account it stored.
        String name = SharedPreferencesUtil.read(USERNAME, "");
        return name;
    }

    public static String getUserType() {
        String userType = SharedPreferencesUtil.read(USER_TYPE, "");
        return userType;
    }

    public static String getJobNumber() {
        String jobNumber = SharedPreferencesUtil.read(JOBNUMBER, "");
        return jobNumber;
    }

    public static String getUserNameCN() {
        String userNameCN = SharedPreferencesUtil.read(USERNAMECN, "");
        return userNameCN;
    }

    public static String getUserNameEN() {
        String userNameEN = SharedPreferencesUtil.read(USERNAMEEN, "");
        return userNameEN;
    }

    public static void saveTempLocation(String location) {
        // Null is written as "", so getTempLocation never returns null.
        SharedPreferencesUtil.save(TEMP_LOCATION, location == null ? "" : location);
    }

    public static void saveCurrentCountryCode(String countryCode) {
        // Writes nothing when IUtility.isEmpty reports the code empty. Otherwise it stores the
        // country and blanks CURRENT_CITY, so getCurrentCity returns "" until saveCurrentCity runs
        // again.
        if (!IUtility.isEmpty(countryCode)) {
            SharedPreferencesUtil.save(CURRENT_COUNTRY, countryCode);
            SharedPreferencesUtil.save(CURRENT_CITY, "");
        }
    }

    public static void saveCurrentCity(String currentCity) {
        // Mirror of saveCurrentCountryCode: it stores the city and blanks CURRENT_COUNTRY, and
        // empty input changes neither key.
        if (!IUtility.isEmpty(currentCity)) {
            SharedPreferencesUtil.save(CURRENT_CITY, currentCity);
            SharedPreferencesUtil.save(CURRENT_COUNTRY, "");
        }
    }

    public static void saveLocationCity(String locationCity) {
        // Empty input is ignored, so an earlier location city is kept rather than erased.
        if (!IUtility.isEmpty(locationCity)) {
            SharedPreferencesUtil.save(LOCATION_CITY, locationCity);
        }
    }

    public static void saveCurrentCityCode(String cityCode) {
        if (!IUtility.isEmpty(cityCode)) {
            SharedPreferencesUtil.save(CURRENT_CITY_CODE, cityCode);
        }
    }

    public static void saveCurrentVersionName(String versionName) {
        // Empty input leaves the previously stored version name in place; getCurrentVersionName
        // returns "" only if none was ever saved.
        if (!IUtility.isEmpty(versionName)) {
            SharedPreferencesUtil.save(VERSION_NAME, versionName);
        }
    }

    public static String getCurrentVersionName() {
        return SharedPreferencesUtil.read(VERSION_NAME, "");
    }

    public static String getCurrentCityCode() {
        String currentCity = SharedPreferencesUtil.read(CURRENT_CITY_CODE, "");
        return currentCity;
    }

    public static String getCurrentCity() {
        String currentCity = SharedPreferencesUtil.read(CURRENT_CITY, "");
        return currentCity;
    }

    public static String getLocationCity() {
        String locationCity = SharedPreferencesUtil.read(LOCATION_CITY, "");
        return locationCity;
    }

    public static String getTempLocation() {
        String tempLocaView = SharedPreferencesUtil.read(TEMP_LOCATION, "");
        return tempLocaView;
    }

    public static int getSelectCityResultCode() {
        return SharedPreferencesUtil.read(SELECT_CITY_RESULT_CODE, 0);
    }

    public static void saveSelectCityResultCode(int resultCode) {
        SharedPreferencesUtil.save(SELECT_CITY_RESULT_CODE, resultCode);
    }

    public static String getCurrentCountryCode() {
        String val = SharedPreferencesUtil.read(CURRENT_COUNTRY, "");
        return val;
    }

    public static void saveUserPwd(String pwd) {
        // Null is skipped, but an empty string is written and replaces the stored value.
        if (pwd != null) {
            SharedPreferencesUtil.save(USER_PASSWORD, pwd);
        }
    }

    public static String getUserPwd() {
        String val = SharedPreferencesUtil.read(USER_PASSWORD, "");
        return val;
    }

    public static String getCurrentName() {
        // Reads no stored value; the result is always the empty string.
        return "";
    }

    public static void setAutoLogin(boolean isAutoLogin) {
        SharedPreferencesUtil.save(AUTO_LOGIN, isAutoLogin);
    }

    public static boolean isAutoLogin() {
        // Defaults to false, so auto login is off until setAutoLogin(true) is called.
        return SharedPreferencesUtil.read(AUTO_LOGIN, false);
    }

    public static String getDiscoveryLocation() {
        String location = SharedPreferencesUtil.read(DISCOVERY_LOCATION, "");
        // TextUtils.isEmpty covers both null and "", so an unset value falls back to the current
        // city. After saveCurrentCountryCode has blanked the city, the result is "".
        if (TextUtils.isEmpty(location)) {
            location = getCurrentCity();
        }
        return location;
    }

    public static void setDiscoveryLocation(String location) {
        // Saving "" makes the getter fall back to the current city again.
        SharedPreferencesUtil.save(DISCOVERY_LOCATION, location);
    }

    /**
     * 保存欢迎页图片地址
     *
     */
    public static void saveWelcomeImagePath(String filePath) {
        // Read back by getWelcomeImagePath, whose default is null rather than "", so an unset path
        // can be told apart from a saved one.
        SharedPreferencesUtil.save(WELCOME_IMG, filePath);
    }

    public static String getWelcomeImagePath() {
        return SharedPreferencesUtil.read(WELCOME_IMG, null);
    }

    public static void saveFirstTimeLogin(boolean state) {
        SharedPreferencesUtil.save(FIRST_TIME_LOGIN, state);
    }

    public static boolean getFirstTimeLogin() {
        // Reads true until saveFirstTimeLogin(false) is stored.
        return SharedPreferencesUtil.read(FIRST_TIME_LOGIN, true);
    }

    /**
     * 资产开启引导页
     */
    public static void saveAssetsGuide(boolean isAssetsGuide) {
        // getAssetsGuide defaults to true, so the guide flag is on until false is saved here.
        SharedPreferencesUtil.save(ASSETS_GUIDE, isAssetsGuide);
    }

    public static boolean getAssetsGuide() {
        return SharedPreferencesUtil.read(ASSETS_GUIDE, true);
    }

    public static void saveHasUpdateAgreement(boolean state) {
        SharedPreferencesUtil.save(HAS_UPDATE_USER_PRICY, state);
    }

    public static boolean getHasUpdateAgreement() {
        // Defaults to true when never saved, like the other first-run style flags.
        return SharedPreferencesUtil.read(HAS_UPDATE_USER_PRICY, true);
    }

    /**
     * 保存登陆是否是从登陆页面跳转过来的
     */
    public static void saveIsFromLoginActivity(boolean isFromLogin) {
        // Read by getIsFromLoginActivity with a false default.
        SharedPreferencesUtil.save(IS_FROM_LOGIN, isFromLogin);
    }

    public static boolean getIsFromLoginActivity() {
        return SharedPreferencesUtil.read(IS_FROM_LOGIN, false);
    }

    /**
     * 保存餐厅
     */
    public static void saveRestaurant(boolean hasRestaurant) {
        SharedPreferencesUtil.save(HAS_RESTAURANT, hasRestaurant);
    }

    public static boolean getRestaurant() {
        // Defaults to false until saveRestaurant stores a value.
        return SharedPreferencesUtil.read(HAS_RESTAURANT, false);
    }

    /**
     * 是否第一次进入资产扫码界面
     */
    public static void saveFirstTimeInAssetsQrCode(boolean isFirstIn) {
        SharedPreferencesUtil.save(IS_FIRST_IN_ASSETS_QR_CODE, isFirstIn);
    }

    public static boolean getFirstTimeInAssetsQrCode() {
        // Reads true until saveFirstTimeInAssetsQrCode(false) has been saved.
        return SharedPreferencesUtil.read(IS_FIRST_IN_ASSETS_QR_CODE, true);
    }
}
