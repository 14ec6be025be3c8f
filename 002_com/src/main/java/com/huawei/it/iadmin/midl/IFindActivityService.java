/*
 * Bridges the host app to a bundle reached over MBusAccess under the alias "DiscoveryBundle",
 * covering activity launches, version lookup and two calls that hand back support-library
 * Fragments. Each operation comes in a blocking form and an Async form whose Callback is typed to
 * the blocking return type. The nested Proxy singleton sends the alias, a method-name literal
 * equal to the Java name and the caller's arguments; blocking forms catch and log any Exception,
 * returning null where a value is expected, while Async forms let submission errors reach the
 * caller.
 */
package com.huawei.it.iadmin.midl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

public interface IFindActivityService {

    /**
     * 在主工程中调用发现模块
     */
    void startActivity(Context context, Bundle bundle);

    /**
     * startActivity here takes a Context and a Bundle rather than an Intent; both are forwarded
     * unchanged in that order.
     */
    void startActivityAsync(Callback<Void> callback, Context context, Bundle bundle);

    /**
     * 打开下载页面
     */
    void startDownloadActivity(Context context, Intent intent);

    void startDownloadActivityAsync(Callback<Void> callback, Context context, Intent intent);

    /**
     * 获取发现模块的Fragment
     */
    Fragment startFragment(Context context, Bundle bundle);

    /**
     * Callback<Fragment> uses the support-library Fragment imported above, the same type
     * startFragment returns.
     */
    void startFragmentAsync(Callback<Fragment> callback, Context context, Bundle bundle);

    /**
     * 打开办公页面
     */
    void startOfficeActivity(Intent intent);

    void startOfficeActivityAsync(Callback<Void> callback, Intent intent);

    /**
     * 获取当前版本
     */
    String getCurVersion();

    void getCurVersionAsync(Callback<String> callback);

    /**
     * 获取最新问题的Fragment
     */
    Fragment getFreshlyQuestionFragment();

    /**
     * Takes no arguments, so the request carries only the alias, the method name and the callback.
     */
    void getFreshlyQuestionFragmentAsync(Callback<Fragment> callback);

    /**
     * 打开问答主页面
     */
    void startQAAMainActivity(Intent intent);

    void startQAAMainActivityAsync(Callback<Void> callback, Intent intent);


    /**
     * 打开我的问答页面
     */
    void startQAAMyActivity(Intent intent);

    void startQAAMyActivityAsync(Callback<Void> callback, Intent intent);


    /**
     * The result arrives as Object, so an implementation must cast it to the type the service
     * named by serviceKey produces.
     */
    public interface ResultCallback {
        /**
         * 获取某个服务的结果后会回调至该方法。
         *
         * @param serviceKey 服务的key
         * @param isTimeout  获取服务是否超时
         * @param result     服务的结果
         */
        void callResult(String serviceKey, boolean isTimeout, Object result);
    }

    /**
     * Alias for every request Proxy sends, copied into mServicesAlias when the singleton is built.
     */
    public static final String SERVICES_ALISA = "DiscoveryBundle";

    public class Proxy implements IFindActivityService {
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
            // Returns the one eagerly built instance, never null.
            return sProxy;
        }

        @Override
        public Fragment startFragment(Context context, Bundle bundle) {
            // Stays null unless the call succeeds and returns a Fragment.
            Fragment fragment = null;
            try {
                // A result that is not an android.support.v4.app.Fragment, such as a platform
                // android.app.Fragment, throws ClassCastException here; the catch logs it and null
                // is returned, so callers must check before attaching the fragment.
                fragment = (Fragment) MBusAccess.getInstance().callServiceSync(mServicesAlias, "startFragment", context, bundle);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return fragment;
        }

        @Override
        public void startFragmentAsync(Callback<Fragment> callback, Context context, Bundle bundle) {
            MBusAccess.getInstance().callService(mServicesAlias, "startFragment", callback, context, bundle);
        }

        @Override
        public void startActivity(Context context, Bundle bundle) {
            try {
                // Context and bundle are passed in that order after the method name; the return
                // value of the blocking call is ignored.
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "startActivity", context, bundle);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void startActivityAsync(Callback<Void> callback, Context context, Bundle bundle) {
            MBusAccess.getInstance().callService(mServicesAlias, "startActivity", callback, context, bundle);
        }

        @Override
        public void startDownloadActivity(Context context, Intent intent) {
            try {
                // Forwards both the Context and the Intent; the startOfficeActivity and QAA
                // launches below send only an Intent.
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "startDownloadActivity", context, intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }

        }

        @Override
        public void startDownloadActivityAsync(Callback<Void> callback, Context context, Intent intent) {
            MBusAccess.getInstance().callService(mServicesAlias, "startDownloadActivity", callback, context, intent);

        }

        @Override
        public String getCurVersion() {
            String result = null;
            try {
                // A null or failed call returns null; a non-String result also ends as a logged
                // ClassCastException and null.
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
        public void startOfficeActivity(Intent intent) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "startOfficeActivity", intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }

        }

        @Override
        public void startOfficeActivityAsync(Callback<Void> callback, Intent intent) {
            MBusAccess.getInstance().callService(mServicesAlias, "startOfficeActivity", callback, intent);

        }

        @Override
        public Fragment getFreshlyQuestionFragment() {
            Fragment fragment = null;
            try {
                // Same pattern as startFragment but with no arguments: a failure or a non-Fragment
                // result is logged and null is returned.
                fragment = (Fragment) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getFreshlyQuestionFragment");
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return fragment;
        }

        @Override
        public void getFreshlyQuestionFragmentAsync(Callback<Fragment> callback) {
            // No catch here, so an exception while submitting reaches the caller instead of a null
            // Fragment.
            MBusAccess.getInstance().callService(mServicesAlias, "getFreshlyQuestionFragment", callback);
        }

        @Override
        public void startQAAMainActivity(Intent intent) {
            try {
                // Return value ignored; failures are logged under the tag "Proxy" and the method
                // returns normally.
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "startQAAMainActivity", intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void startQAAMainActivityAsync(Callback<Void> callback, Intent intent) {
            MBusAccess.getInstance().callService(mServicesAlias, "startQAAMainActivity", callback, intent);
        }

        @Override
        public void startQAAMyActivity(Intent intent) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "startQAAMyActivity", intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void startQAAMyActivityAsync(Callback<Void> callback, Intent intent) {
            // Sends the same literal as startQAAMyActivity, so both forms request the same target.
            MBusAccess.getInstance().callService(mServicesAlias, "startQAAMyActivity", callback, intent);

        }
    }
}
