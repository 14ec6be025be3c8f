package com.huawei.it.iadmin.util;

import android.content.Context;

/**
 * proxy_url INFO(APPLICATION_ID、FLAVOR、VERSION_CODE、VERSION_NAME、BUNDLE_NAME、<br/>
 * IS_MJET_NETWORK、PROXY_URL、isDEBUG、DEBUG等)
 * 
 * @ClassName: IAppConfiguration.java
 * 提供应用APP的配置<br>
 * <br>
 */
public class IAppConfiguration {
    
    /**
     * 应用APP的配置类.
     */
    private static IAppConfiguration config;
    
    static {
        // Created eagerly, so getInstance never returns null and needs no locking. Values keep
        // their defaults until a setter or a direct write to the public fields changes them.
        config = new IAppConfiguration();
    }
    
    /**
     * 默认为debug<br>
     * 简要描述: debug<br>
     * 详细描述:<br>
     */
    public boolean DEBUG = true;
    
    /** 应用APP 的ID. */
    public String APPLICATION_ID = "";
    
    /** 应用APP 的环境. */
    public String FLAVOR = "";
    
    /** 应用APP 的版本. */
    public int VERSION_CODE = 0;
    
    /** 应用APP 的版本名. */
    public String VERSION_NAME = "";
    
    /** The bundle name. */
    public String BUNDLE_NAME = "";
    
    /** The is mjet network. */
    public boolean IS_MJET_NETWORK = false;
    
    /** The proxy url. */
    public String PROXY_URL = "";
    
    /**
     * 构造<br>
     * 默认不能被外部初始化.
     */
    private IAppConfiguration() {
    
    }
    
    /**
     * Load System Config.<br>
     * 简要描述: Load System Config<br>
     * 详细描述:<br>
     * 
     * @param context
     *            the context<br>
     */
    @Deprecated
    public void loadSystemConfig(Context context) {
    
    }
    
    /**
     * @Title: isDEBUG
     * @Discription: is DEBUG object.
     * @return: boolean
     */
    public boolean isDEBUG() {
        // True by default until setDEBUG(false) is called.
        return DEBUG;
    }
    
    /**
     * @Title: setDEBUG
     * @Discription: set DEBUG object.
     * @param DEBUG
     */
    public void setDEBUG(boolean DEBUG) {
        this.DEBUG = DEBUG;
    }
    
    /**
     * @Title: getAPPLICATION_ID
     * @Discription: get APPLICATION_ID object.
     * @return: String
     */
    public String getAPPLICATION_ID() {
        return APPLICATION_ID;
    }
    
    /**
     * @Title: setAPPLICATION_ID
     * @Discription: set APPLICATION_ID object.
     * @param APPLICATION_ID
     */
    public void setAPPLICATION_ID(String APPLICATION_ID) {
        this.APPLICATION_ID = APPLICATION_ID;
    }
    
    /**
     * @Title: getFLAVOR
     * @Discription: get FLAVOR object.
     * @return: String
     */
    public String getFLAVOR() {
        return FLAVOR;
    }
    
    /**
     * @Title: setFLAVOR
     * @Discription: set FLAVOR object.
     * @param FLAVOR
     */
    public void setFLAVOR(String FLAVOR) {
        this.FLAVOR = FLAVOR;
    }
    
    /**
     * @Title: getVERSION_CODE
     * @Discription: get VERSION_CODE object.
     * @return: int
     */
    public int getVERSION_CODE() {
        return VERSION_CODE;
    }
    
    /**
     * @Title: setVERSION_CODE
     * @Discription: set VERSION_CODE object.
     * @param VERSION_CODE
     */
    public void setVERSION_CODE(int VERSION_CODE) {
        this.VERSION_CODE = VERSION_CODE;
    }
    
    /**
     * @Title: getVERSION_NAME
     * @Discription: get VERSION_NAME object.
     * @return: String
     */
    public String getVERSION_NAME() {
        return VERSION_NAME;
    }
    
    /**
     * @Title: setVERSION_NAME
     * @Discription: set VERSION_NAME object.
     * @param VERSION_NAME
     */
    public void setVERSION_NAME(String VERSION_NAME) {
        this.VERSION_NAME = VERSION_NAME;
    }
    
    /**
     * @Title: getBUNDLE_NAME
     * @Discription: get BUNDLE_NAME object.
     * @return: String
     */
    public String getBUNDLE_NAME() {
        return BUNDLE_NAME;
    }
    
    /**
     * @Title: setBUNDLE_NAME
     * @Discription: set BUNDLE_NAME object.
     * @param BUNDLE_NAME
     */
    public void setBUNDLE_NAME(String BUNDLE_NAME) {
        this.BUNDLE_NAME = BUNDLE_NAME;
    }
    
    /**
     * @Title: IS_MJET_NETWORK
     * @Discription: IS_MJET_NETWORK object.
     * @return: boolean
     */
    public boolean IS_MJET_NETWORK() {
        // Named like the field, without a get prefix, unlike the other getters.
        return IS_MJET_NETWORK;
    }
    
    /**
     * @Title: setIS_MJET_NETWORK
     * @Discription: set IS_MJET_NETWORK object.
     * @param IS_MJET_NETWORK
     */
    public void setIS_MJET_NETWORK(boolean IS_MJET_NETWORK) {
        this.IS_MJET_NETWORK = IS_MJET_NETWORK;
    }
    
    /**
     * @Title: getPROXY_URL
     * @Discription: get PROXY_URL object.
     * @return: String
     */
    public String getPROXY_URL() {
        return PROXY_URL;
    }
    
    /**
     * @Title: setPROXY_URL
     * @Discription: set PROXY_URL object.
     * @param PROXY_URL
     */
    public void setPROXY_URL(String PROXY_URL) {
        this.PROXY_URL = PROXY_URL;
    }
    
    /**
     * Gets the single instance of IAppConfiguration.<br>
     * 简要描述: 获取唯一实例<br>
     * 详细描述:<br>
     * 
     * @return 唯一实例 IAppConfiguration<br>
     */
    public static IAppConfiguration getInstance() {
        // Every caller receives the same object, so a change through any setter or public field is
        // visible everywhere.
        return config;
    }
    
    /**
     * Checks if is produce.
     * 
     * @return true, if is produce
     */
    @Deprecated
    public boolean isProduce() {
        // FLAVOR is compared ignoring case, so "Produce" matches. The empty default matches none
        // of produce, sit or uat.
        return FLAVOR.equalsIgnoreCase("produce");
    }
    
    /**
     * Gets the proxy url.
     * 
     * @return the proxy url
     */
    @Deprecated
    public String getProxyUrl() {
        // Returns the same value as getPROXY_URL.
        return PROXY_URL;
    }
    
    public String getBundleName() {
        return BUNDLE_NAME;
    }

    public String getVersionName() {
        return VERSION_NAME;
    }

    /** A build value by name: the version code under a "...versionCode" name, else "". */
    public String getString(String key) {
        return key != null && key.endsWith("versionCode") ? String.valueOf(VERSION_CODE) : "";
    }

    /**
     * Checks if is sit.
     * 
     * @return true, if is sit
     */
    @Deprecated
    public boolean isSit() {
        return FLAVOR.equalsIgnoreCase("sit");
    }
    
    /**
     * Checks if is uat.
     * 
     * @return true, if is uat
     */
    @Deprecated
    public boolean isUat() {
        return FLAVOR.equalsIgnoreCase("uat");
    }
}
