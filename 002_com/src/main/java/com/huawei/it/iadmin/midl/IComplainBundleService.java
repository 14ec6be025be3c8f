/*
 * Forwards complaint requests over a service bus under the alias "complainbundle". The nested
 * Proxy sends each call to MBusAccess with a method-name string. Synchronous calls catch and log
 * exceptions and return false or null on failure, while asynchronous calls pass a Callback and let
 * exceptions through. Its single instance comes from asInterface.
 */
package com.huawei.it.iadmin.midl;

import android.content.Intent;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

/**
 * 投诉 BUNDLE 服务接口
 * <p>
 * 提供 startComplainActivity函数
 * <p>
 * 提供 执行情况（异步）函数
 * <p>
 * 提供 firstInstall函数
 * <p>
 * 提供 执行情况（异步）函数
 * <p>
 */

public interface IComplainBundleService {

    /**
     * The Proxy passes this value first in every bus call.
     */
    String SERVICES_ALISA = "complainbundle";

    void startComplainActivity(Intent intent);

    void startComplainActivityAsync(Callback<Void> callback, Intent intent);

    /**
     * Through Proxy, false also means the call failed or replied with null.
     */
    boolean firstInstall();//判断是否是第一次安装

    void firstInstallAsync(Callback<Boolean> callback);//判断是否是第一次安装


    String getCurVersion();                                                                //版本号

    void getCurVersionAsync(Callback<String> callback);       //版本号（异步）

    interface ResultCallback {
        void callResult(String name, boolean verificationResult, Object object);
    }

    /**
     * Holds no state beyond the constant alias, so the one shared instance serves every caller.
     */
    class Proxy implements IComplainBundleService {

        private static final Proxy sProxy = new Proxy();

        public static Proxy asInterface() {
            return sProxy;
        }

        private final String mServicesAlias = IComplainBundleService.SERVICES_ALISA;

        private Proxy() {
        }

        @Override
        public void startComplainActivity(Intent intent) {
            try {
                // Any exception is logged just below and swallowed.
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "startComplainActivity", intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void startComplainActivityAsync(Callback<Void> callback, Intent intent) {
            MBusAccess.getInstance().callService(mServicesAlias, "startComplainActivity", callback, intent);
        }

        @Override
        public boolean firstInstall() {
            boolean result = false;
            try {
                // A null reply throws NullPointerException when unboxed, and the catch below
                // leaves result false.
                result = (Boolean) MBusAccess.getInstance().callServiceSync(mServicesAlias, "firstInstall");
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void firstInstallAsync(Callback<Boolean> callback) {
            MBusAccess.getInstance().callService(mServicesAlias, "firstInstall", callback);
        }

        @Override
        public String getCurVersion() {
            String version = null;
            try {
                // A non-String reply throws ClassCastException, which is caught, so version stays
                // null.
                version = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getCurVersion");
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return version;
        }

        @Override
        public void getCurVersionAsync(Callback<String> callback) {
            MBusAccess.getInstance().callService(mServicesAlias, "getCurVersion", callback);
        }
    }

}
