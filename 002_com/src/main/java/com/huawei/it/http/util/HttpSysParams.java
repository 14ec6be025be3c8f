/*
 * Holds app, OS and device values as a plain mutable bean with one getter and one setter per
 * field. Nothing here checks or derives a value, so any string left unset stays null and
 * appVersionCode stays 0 until a caller fills them in.
 */
package com.huawei.it.http.util;

/**
 * System values sent with every request (app, device and language).
 */
public class HttpSysParams {

    private String appName;
    private String appPackageName;
    private String appVersionName;
    /**
     * The numeric version is kept apart from appVersionName, so a caller has to set the two
     * separately.
     */
    private int appVersionCode;
    private String appLanguage;
    private String osVersion;
    private String osModel;
    private String deviceId;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsModel() {
        return osModel;
    }

    public void setOsModel(String osModel) {
        this.osModel = osModel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
