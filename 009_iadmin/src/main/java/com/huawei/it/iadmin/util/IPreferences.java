/*
 * Keeps the signed-in user's identity, login flags, configuration text and location choices in one
 * key-value store reached through SharedPreferencesUtil. Each save method writes under a private
 * key constant, and the matching getter reads that key back with a fallback default when nothing
 * was stored. Several string savers write null as "" and lower-case identity values, so reads
 * return normalised text. Current country and current city are kept mutually exclusive: saving one
 * blanks the other. The discovery location falls back to the current city when it is unset.
 */
package com.huawei.it.iadmin.util;

import android.text.TextUtils;

import com.huawei.ichannel.lib.SharedPreferencesUtil;

/**
 * Shared Preference operating class
 *
 */
public class IPreferences {
    private static final String AUTO_LOGIN = "isAutoLogin";

    /**
     * w3 account
     */
    private static final String USERNAME = "userName";

    /**
     * job number
     */
    private static final String JOBNUMBER = "jobNumber";

    /**
     * Chinese name
     */
    private static final String USERNAMECN = "userNameCN";

    /**
     * English name
     */
    private static final String USERNAMEEN = "userNameEN";

    private static final String USER_PASSWORD = "userPassword";
    private static final String CONFIG_INFO = "config_info";//配置信息
    private static final String USER_INFO = "userInfo";//用户信息
    private static final String VERSION_NAME = "version_name"; //版本号
    private static final String DISCOVERY_LOCATION = "DISCOVERY_LOCATION";
    private static final String WELCOME_IMG = "welcomeImagePath"; //欢迎页的启动图片
    private static final String FIRST_TIME_LOGIN = "FIRST_TIME_LOGIN"; //是否是第一次登录
    private static final String USER_TYPE = "userType";
    private static final String HAS_UPDATE_USER_PRICY = "HAS_UPDATE_USER_PRICY"; // 是否有更新隐私相关内容
    private static final String HAS_RESTAURANT = "HAS_RESTAURANT";
    private static final String TR_NEW = "TRNEW";

    /**
     * The account is lower-cased before storing, so "ABC123" and "abc123" both end up as "abc123".
     * A null argument is stored as "", which getW3Account cannot tell apart from never having been
     * saved.
     */
    public static void saveW3Account(String userName) {
        if (userName == null)
            userName = "";
        SharedPreferencesUtil.save(USERNAME, userName.toLowerCase());
    }

    public static void saveTrNewCancelStatus(boolean isTrNew) {
        SharedPreferencesUtil.save(TR_NEW, isTrNew);
    }

    /**
     * Returns false when the flag was never saved.
     */
    public static boolean getTrNewCancelStatus() {
        return SharedPreferencesUtil.read(TR_NEW, false);
    }

    /**
     * Lower-cased like the account, so later comparisons against the stored job number must use
     * lower case as well.
     */
    public static void saveJobNumber(String jobNumber) {
        if (jobNumber == null)
            jobNumber = "";
        SharedPreferencesUtil.save(JOBNUMBER, jobNumber.toLowerCase());
    }

    public static void saveUserType(String type) {
        if (type == null)
            type = "";
        SharedPreferencesUtil.save(USER_TYPE, type);
    }

    public static void saveUserInfo(String info) {
        if (info == null)
            info = "";
        SharedPreferencesUtil.save(USER_INFO, info);
    }

    public static String getUserInfo() {
        return SharedPreferencesUtil.read(USER_INFO, "");
    }


    public static void saveConfigInfo(String info) {
        if (info == null)
            info = "";
        SharedPreferencesUtil.save(CONFIG_INFO, info);
    }

    public static String getConfigInfo() {
        return SharedPreferencesUtil.read(CONFIG_INFO, "");
    }


    public static void saveUserNameCN(String userNameCN) {
        if (userNameCN == null)
            userNameCN = "";
        SharedPreferencesUtil.save(USERNAMECN, userNameCN.toLowerCase());
    }

    /**
     * Null becomes "". Non-empty input has every whitespace run removed by the \s* pattern before
     * lower-casing, so "Li Ming " is stored as "liming".
     */
    public static void saveUserNameEN(String userNameEN) {
        if (userNameEN == null) {
            userNameEN = "";
        } else if (!TextUtils.isEmpty(userNameEN)) {
            userNameEN = userNameEN.replaceAll("\\s*", "");
        }
        SharedPreferencesUtil.save(USERNAMEEN, userNameEN.toLowerCase());
    }

    public static String getW3Account() {
        return SharedPreferencesUtil.read(USERNAME, "");
    }

    public static String getUserType() {
        return SharedPreferencesUtil.read(USER_TYPE, "");
    }

    public static String getJobNumber() {
        return SharedPreferencesUtil.read(JOBNUMBER, "");
    }

    public static String getUserNameCN() {
        return SharedPreferencesUtil.read(USERNAMECN, "");
    }

    public static String getUserNameEN() {
        return SharedPreferencesUtil.read(USERNAMEEN, "");
    }

    private static final String TEMP_LOCATION = "temp_location";

    private static final String CURRENT_COUNTRY = "current_country";//(sp):[国家码]
    private static final String CURRENT_CITY = "current_city";
    private static final String CURRENT_CITY_CODE = "current_city_code";
    private static final String LOCATION_CITY = "location_city";
    private static final String SELECT_CITY_RESULT_CODE = "select_city_result_code";

    public static void saveTempLocation(String temp_location) {
        if (temp_location == null)
            temp_location = "";
        SharedPreferencesUtil.save(TEMP_LOCATION, temp_location);
    }

    /**
     * An empty code returns without writing, so the previous country stays. Otherwise the current
     * city is also blanked, so getCurrentCity returns "" after a country is chosen.
     */
    public static void saveCurrentCountryCode(String countryCode) {
        if (IUtility.isEmpty(countryCode))
            return;
        SharedPreferencesUtil.save(CURRENT_COUNTRY, countryCode);
        SharedPreferencesUtil.save(CURRENT_CITY, "");
    }

    /**
     * Mirrors saveCurrentCountryCode: saving a non-empty city blanks the stored country code, so
     * only one of the two holds a value after either save.
     */
    public static void saveCurrentCity(String city) {
        if (IUtility.isEmpty(city) )
            return;
        SharedPreferencesUtil.save(CURRENT_CITY, city);
        SharedPreferencesUtil.save(CURRENT_COUNTRY, "");
    }

    public static void saveLocationCity(String locationCity) {
        if (IUtility.isEmpty(locationCity) )
            return;
        SharedPreferencesUtil.save(LOCATION_CITY, locationCity);
    }


    /**
     * The argument is stored under the city-code key despite its parameter name, and an empty
     * value leaves the old code in place.
     */
    public static void saveCurrentCityCode(String province) {

        if (IUtility.isEmpty(province) )
            return;
        SharedPreferencesUtil.save(CURRENT_CITY_CODE, province);
    }

    /**
     * An empty version name is ignored, so a stored version is never cleared through this method.
     */
    public static void saveCurrentVersionName(String versionName) {

        if (IUtility.isEmpty(versionName) )
            return;
        SharedPreferencesUtil.save(VERSION_NAME, versionName);
    }

    /**
     * 获取版本号
     * @return
     */
    public static String getCurrentVersionName() {
        return SharedPreferencesUtil.read(VERSION_NAME, "");
    }

    public static String getCurrentCityCode() {
        return SharedPreferencesUtil.read(CURRENT_CITY_CODE, "");
    }
    public static String getCurrentCity() {
        return SharedPreferencesUtil.read(CURRENT_CITY, "");
    }
    public static String getLocationCity() {
        return SharedPreferencesUtil.read(LOCATION_CITY, "");
    }


    public static String getTempLocation() {
        return SharedPreferencesUtil.read(TEMP_LOCATION, "");
    }

    /**
     * Returns 0 when no result code has been saved.
     */
    public static int getSelectCityResultCode() {
        return SharedPreferencesUtil.read(SELECT_CITY_RESULT_CODE, 0);
    }
    public static void saveSelectCityResultCode(int resultCode) {
          SharedPreferencesUtil.save(SELECT_CITY_RESULT_CODE, resultCode);
    }

    public static String getCurrentCountryCode() {
        return SharedPreferencesUtil.read(CURRENT_COUNTRY, "");
    }

    /**
     * Null is ignored and keeps the previously stored value, while an empty string does overwrite
     * it.
     */
    public static void saveUserPwd(String userpwd) {
        if (userpwd != null) {
            SharedPreferencesUtil.save(USER_PASSWORD, userpwd);
        }
    }

    public static String getUserPwd() {
        return SharedPreferencesUtil.read(USER_PASSWORD, "");
    }

    public static String getCurrentName() {
        return "";
    }

    /**
     * 设置是否自动登录
     *
     * @param isAutoLogin true:自动登录;false:不自动登录
     */
    public static void setAutoLogin(boolean isAutoLogin) {
        SharedPreferencesUtil.save(AUTO_LOGIN, isAutoLogin);
    }

    /**
     * 获取是否自动登录
     *
     * @return true:自动登录;false:不自动登录
     */
    public static boolean isAutoLogin() {
        return SharedPreferencesUtil.read(AUTO_LOGIN, false);
    }

    /**
     * 获取发现页的定位城市
     *
     * @return
     */
    public static String getDiscoveryLocation() {
        // Falls back to getCurrentCity when no discovery location is stored or the stored one is
        // empty. Because saveCurrentCountryCode blanks the city, this can still return "".
        String location = SharedPreferencesUtil.read(DISCOVERY_LOCATION, "");
        if (TextUtils.isEmpty(location)) {
            location = getCurrentCity();
        }
        return location;
    }

    /**
     * 设置发现页的位置信息
     *
     * @param location
     */
    public static void setDiscoveryLocation(String location) {
        SharedPreferencesUtil.save(DISCOVERY_LOCATION, location);
    }

    /**
     * 保存启动页的图片路径
     *
     * @param imagePath
     */
    public static void saveWelcomeImagePath(String imagePath) {
        SharedPreferencesUtil.save(WELCOME_IMG, imagePath);
    }

    /**
     * 获取启动页的图片路径
     *
     * @return
     */
    public static String getWelcomeImagePath() {
        // Unlike the other string getters, the default here is null, so callers must check for
        // null before using the path.
        return SharedPreferencesUtil.read(WELCOME_IMG, null);
    }

    /**
     * 保存第一次是否登录
     *
     * @param firstLogin
     */
    public static void saveFirstTimeLogin(boolean firstLogin) {
        SharedPreferencesUtil.save(FIRST_TIME_LOGIN, firstLogin);
    }

    /**
     * 获取是否是第一次登录
     *
     * @return
     */
    public static boolean getFirstTimeLogin() {
        // Defaults to true, so a fresh install reports a first login until
        // saveFirstTimeLogin(false) has been written.
        return SharedPreferencesUtil.read(FIRST_TIME_LOGIN, true);
    }

    /**
     * 保存是否已经更新了本地的用户协议、隐私声明
     */
    public static void saveHasUpdateAgreement(boolean first){
        SharedPreferencesUtil.save(HAS_UPDATE_USER_PRICY,first);
    }

    public static boolean getHasUpdateAgreement(){
        // Also defaults to true when never saved, so the absence of the key reads as "has update".
        return SharedPreferencesUtil.read(HAS_UPDATE_USER_PRICY,true);
    }

    public static void saveRestaurant(boolean hasRestaurant) {
        SharedPreferencesUtil.save(HAS_RESTAURANT, hasRestaurant);
    }

    public static boolean getRestaurant() {
        // Defaults to false when never saved.
        return SharedPreferencesUtil.read(HAS_RESTAURANT, false);
    }
}
