/*
 * Bridges the host app to a bundle reached over MBusAccess under the alias "restaurantbundle",
 * offering a launch call, two queries and a Fragment getter, each in a blocking form and an Async
 * form with a typed Callback. The nested Proxy singleton forwards with a method-name literal equal
 * to the Java name; blocking forms catch and log any Exception and fall back to false or null.
 */
package com.huawei.it.iadmin.midl;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

/**
 * <p/> <b>功能：</b> bundle工程/提供给主工程使用的Service
 * <p/> <b>使用场景：</b> 主工程与bundle工程交互
 */
public interface IRestaurantBundleService {

    /**
     * 调用订餐模块，传入intent参数
     */
    void startRestaurantActivity(Intent intent);

    void startRestaurantActivityAsync(Callback<Void> callback, Intent intent);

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
     * 获取餐厅的Fragment
     **/
    Fragment startRestaurantFragment();

    void startRestaurantFragmentAsync(Callback<Fragment> callback);

    /**
     * Implicitly static as an interface field; Proxy copies it into mServicesAlias once, when the
     * singleton is built.
     */
    public final String SERVICES_ALISA = "restaurantbundle";

    public class Proxy implements IRestaurantBundleService {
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
        public void startRestaurantActivity(Intent intent) {
            try {
                // The Intent is the only argument; the blocking call's return value is discarded.
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "startRestaurantActivity", intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }

        }

        @Override
        public void startRestaurantActivityAsync(Callback<Void> callback, Intent intent) {
            MBusAccess.getInstance().callService(mServicesAlias, "startRestaurantActivity", callback, intent);

        }

        @Override
        public boolean firstInstall() {
            // Fallback returned when the call throws or the result cannot be unboxed.
            boolean result = false;
            try {
                // Worked case: null from the bus makes the unboxing to boolean throw
                // NullPointerException, which is caught, so the method returns false; Boolean.TRUE
                // returns true.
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
                // Null comes back both for a null result and for any failure, since the catch
                // leaves result untouched.
                result = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getCurVersion");
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void getCurVersionAsync(Callback<String> callback) {
            MBusAccess.getInstance().callService(mServicesAlias, "getCurVersion", callback);

        }

        @Override
        public Fragment startRestaurantFragment() {
            Fragment fragment = null;
            try {
                // No arguments are sent; a failure or a result that is not a support-library
                // Fragment leaves fragment null, so callers must check it before use.
                fragment = (Fragment) MBusAccess.getInstance().callServiceSync(mServicesAlias, "startRestaurantFragment");
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return fragment;
        }

        @Override
        public void startRestaurantFragmentAsync(Callback<Fragment> callback) {
            // Without a catch, a submission error reaches the caller rather than yielding a null
            // Fragment.
            MBusAccess.getInstance().callService(mServicesAlias, "startRestaurantFragment", callback);
        }
    }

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
}
