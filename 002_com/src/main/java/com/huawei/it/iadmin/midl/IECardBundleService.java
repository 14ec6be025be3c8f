/*
 * Bridges the host app to a bundle reached over MBusAccess under the alias "ecard", offering a
 * start call and two queries, each in a blocking form and an Async form with a typed Callback. The
 * nested Proxy singleton forwards every call with a method-name literal equal to the Java name;
 * blocking forms log any Exception and return false or null instead.
 */
package com.huawei.it.iadmin.midl;

import android.content.Intent;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

/**
 * 软件桥接
 *            <p/> <b>功能：</b> 一卡通bundle工程/提供给主工程使用的Service
 *            <p/> <b>使用场景：</b> 主工程与bundle工程交互
 */
public interface IECardBundleService {

    /**
     * 调用一卡通模块，传入intent参数
     */
    void startEcardActivity(Intent intent);
    void startEcardActivityAsync(Callback<Void> callback,Intent intent);
    
    /**
     * 是否第一次安装
     */
    boolean firstInstall();
    void firstInstallAsync(Callback<Boolean> callback);
    
    /**
     * 获取当前版本
     */
    String getCurVersion();
    void getCurVersionAsync(Callback<String> callback);
    
    
    /**
     * Written without static, yet interface fields are implicitly public static final, so this is
     * a constant like the aliases of the other bridges.
     */
    public final String SERVICES_ALISA = "ecard";

    public class Proxy implements IECardBundleService {
        private static final Proxy sProxy = new Proxy();
        private final String mServicesAlias;

        private Proxy() {
            mServicesAlias = SERVICES_ALISA;
        }

        /**
         * 获取接口实例。
         *
         * @return 接口实例
         */
        public static Proxy asInterface() {
            return sProxy;
        }

        @Override
        public void startEcardActivity(Intent intent) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias,"startEcardActivity",intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            
        }

        @Override
        public void startEcardActivityAsync(Callback<Void> callback,Intent intent) {
            MBusAccess.getInstance().callService(mServicesAlias,"startEcardActivity", callback,intent);
            
        }

        @Override
        public boolean firstInstall() {
            boolean result = false;
            try {
                // Worked case: a Boolean.TRUE result unboxes to true; a null result makes unboxing
                // throw NullPointerException, which the catch logs, so firstInstall() returns
                // false for a real false and for any failure alike.
                result = (Boolean)MBusAccess.getInstance().callServiceSync(mServicesAlias,"firstInstall");
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void firstInstallAsync(Callback<Boolean> callback) {
            MBusAccess.getInstance().callService(mServicesAlias,"firstInstall", callback);
            
        }

        @Override
        public String getCurVersion() {
            String result = null;
            try {
                // A null or failed call returns null, so callers cannot use null to tell a missing
                // version from an error.
                result = (String)MBusAccess.getInstance().callServiceSync(mServicesAlias,"getCurVersion");
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void getCurVersionAsync(Callback<String> callback) {
            // Unlike getCurVersion(), nothing is caught here; an exception raised while submitting
            // reaches the caller.
            MBusAccess.getInstance().callService(mServicesAlias,"getCurVersion", callback);
            
        }
    }
    public interface ResultCallback {
        /**
         * 获取某个服务的结果后会回调至该方法。
         *
         * @param serviceKey
         *            服务的key
         * @param isTimeout
         *            获取服务是否超时
         * @param result
         *            服务的结果
         */
        public void callResult(String serviceKey, boolean isTimeout, Object result);
    }
}
