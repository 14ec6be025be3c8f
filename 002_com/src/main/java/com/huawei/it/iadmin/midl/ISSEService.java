/*
 * Bridges the host app to a bundle reached over MBusAccess under the alias "ssebundle", with one
 * launch call and two queries, each in a blocking and an Async form. The nested Proxy singleton
 * forwards every call with a method-name literal equal to the Java name; blocking forms log any
 * Exception and return false or null, Async forms let submission errors propagate.
 */
package com.huawei.it.iadmin.midl;

import android.content.Intent;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

public interface ISSEService {

    /**
     * 启动SSE模块
     */
    void startSseBundle(Intent intent);

    void startSseBundleAsync(Callback<Void> callback, Intent intent);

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

    public interface ResultCallback {
        /**
         * 获取某个服务的结果后会回调至该方法。
         *
         * @param serviceKey 服务的key
         * @param isTimeout  获取服务是否超时
         * @param result     服务的结果
         */
        public void callResult(String serviceKey, boolean isTimeout, Object result);
    }


    /**
     * Read once by the private Proxy constructor; every request below is addressed with it.
     */
    public static final String SERVICES_ALISA = "ssebundle";

    public class Proxy implements ISSEService {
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
        public void startSseBundle(Intent intent) {
            try {
                // Forwards the Intent only; the result is discarded and any Exception is logged by
                // the catch below.
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "startSseBundle", intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }

        }

        @Override
        public void startSseBundleAsync(Callback<Void> callback, Intent intent) {
            MBusAccess.getInstance().callService(mServicesAlias, "startSseBundle", callback, intent);

        }

        @Override
        public boolean firstInstall() {
            boolean result = false;
            try {
                // A null result fails unboxing with NullPointerException and a non-Boolean fails
                // the cast; both are caught, so false means either a real false or a failure.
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
            String result = null;
            try {
                // Same fallback as firstInstall, with null in place of false.
                result = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getCurVersion");
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void getCurVersionAsync(Callback<String> callback) {
            // No catch here; an exception thrown while submitting reaches the caller.
            MBusAccess.getInstance().callService(mServicesAlias, "getCurVersion", callback);

        }
    }
}
