/*
 * Forwards car booking requests over a service bus under the alias "bookcarbundle". The nested
 * Proxy turns each interface call into an MBusAccess request made of the alias, a method-name
 * string and the caller's arguments. Synchronous methods call callServiceSync, log and swallow any
 * exception, and return null or false on failure. Asynchronous methods call callService, pass the
 * reply to the given Callback and let exceptions propagate. The one Proxy instance is obtained
 * through asInterface.
 */
package com.huawei.it.iadmin.midl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

/**
 * 用车预定 BUNDLE 服务接口
 * <p>
 * 提供 startBookingBundle函数
 * <p>
 * 提供 执行情况（异步）函数
 * <p>
 * 提供 startBookingDetailBundle函数
 * <p>
 * 提供 执行情况（异步）函数
 * <p>
 * 提供 startMyBookings的函数
 * <p>
 * 提供 执行情况（异步）函数
 * <p>
 */

public interface IBookingService {
    // 服务别名
    String SERVICES_ALISA = "bookcarbundle";

    // 以下方法为服务接口
    void startBookingBundle(Intent intent);                                                    //用车预定
    /**
     * Sent over the bus under the same method name as the synchronous form, "startBookingBundle".
     * Only the callback is added.
     */
    void startBookingBundleAsync(Callback<Void> callback,Intent intent);                //用车预定（异步）

    void startBookingDetailBundle(Intent  bundle);                                             //用车订单详情
    void startBookingDetailBundleAsync(Callback<Void> callback,Intent bundle);         //用车订单详情（异步）


   /**
    * This is the one method here that returns a Fragment built on the other side of the bus.
    * Through Proxy it is null when the call fails, so callers need a null check before using it.
    */
   Fragment startMyBookings(Bundle bundle);                                                 //行程详情
    void startMyBookingsAsync(Callback<Fragment> callback,Bundle bundle);            //行程详情（异步）

     /**
      * Through Proxy, false is returned both for a genuine negative and for a failed or null
      * reply.
      */
     boolean firstInstall();                                                                         //判断是否第一次安装
    void firstInstallAsync(Callback<Boolean> callback);                                          //判断第一次安装(异步)

    void startFullCar(Intent intent);                                                                 //主备车
    void startFullCarAsync(Callback<Void> callback,Intent intent);                             //主备车(异步)

    String getCurVersion();                                                                    //当前版本号

    void getCurVersionAsync(Callback<String> callback);                                      //当前版本号（异步）

    void startProject(Intent intent);                                                                 //项目间司机

    void startProjectAsync(Callback<Void> callback,Intent intent);                             //项目间司机(异步)

    interface ResultCallback {
        void callResult(String name, boolean verificationResult, Object object);
    }

    /**
     * Stateless apart from the constant alias field. The private constructor leaves asInterface as
     * the only way to get an instance.
     */
    class Proxy implements  IBookingService {
        private static final Proxy sProxy = new Proxy();

        public static Proxy asInterface(){
            return sProxy;
        }

        /**
         * Every bus call below passes this value first.
         */
        private final String mServicesAlias = IBookingService.SERVICES_ALISA;
        private Proxy(){
        }

        @Override
        public void startBookingBundle(Intent intent) {
            try {
                // Any exception from the bus is caught and logged just below, so the caller cannot
                // tell whether the booking screen call succeeded.
                MBusAccess.getInstance().callServiceSync(mServicesAlias,"startBookingBundle",intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }
        @Override
        public void startBookingBundleAsync(Callback<Void> callback,Intent intent) {
            // There is no catch here, so an exception from callService reaches the caller. The
            // callback is passed before intent.
            MBusAccess.getInstance().callService(mServicesAlias,"startBookingBundle",callback,intent);
        }

        @Override
        public void startBookingDetailBundle(Intent intent) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias,"startBookingDetailBundle",intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void startBookingDetailBundleAsync(Callback<Void> callback,Intent intent) {
            MBusAccess.getInstance().callService(mServicesAlias,"startBookingDetailBundle",callback,intent);
        }
        @Override
        public Fragment startMyBookings(Bundle bundle) {
            Fragment fragment = null;
            try {
                // The cast expects the support-library Fragment. A reply of any other type,
                // including the platform android.app.Fragment, throws ClassCastException, which is
                // caught below, so null is returned.
                fragment = (Fragment) MBusAccess.getInstance().callServiceSync(mServicesAlias,"startMyBookings",bundle);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return fragment;
        }

        @Override
        public void startMyBookingsAsync(Callback<Fragment> callback,Bundle bundle) {
            MBusAccess.getInstance().callService(mServicesAlias,"startMyBookings",callback,bundle);
        }


        @Override
        public boolean firstInstall() {
            boolean result = false;
            try {
                // A null reply fails when unboxed to the primitive, and the NullPointerException
                // is caught below, so result stays false.
                result = (Boolean) MBusAccess.getInstance().callServiceSync(mServicesAlias,"firstInstall");
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void firstInstallAsync(Callback<Boolean> callback) {
            MBusAccess.getInstance().callService(mServicesAlias,"firstInstall",callback);
        }

        @Override
        public void startFullCar(Intent intent) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias,"startFullCar",intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void startFullCarAsync(Callback<Void> callback,Intent intent) {
            MBusAccess.getInstance().callService(mServicesAlias,"startFullCar",callback,intent);
        }

        @Override
        public String getCurVersion() {
            String version = null;
            try{
                // A null reply passes through the cast unchanged. A non-String reply throws
                // ClassCastException, which is caught, and version stays null.
                version = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias,"getCurVersion");
            }catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return version;
        }

        @Override
        public void getCurVersionAsync(Callback<String> callback) {
            MBusAccess.getInstance().callService(mServicesAlias,"getCurVersion",callback);
        }

        @Override
        public void startProject(Intent intent) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias,"startProject",intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void startProjectAsync(Callback<Void> callback,Intent intent) {
            // Same method name as the synchronous form, with the callback inserted before intent.
            MBusAccess.getInstance().callService(mServicesAlias,"startProject",callback,intent);
        }
    }
}
