/*
 * Forwards vehicle dispatch requests over a service bus under the alias "CarUseBundle". Every
 * method takes an Intent, apart from the version lookup, which takes none. The nested Proxy sends
 * each call to MBusAccess as the alias, a method-name string and the arguments. Synchronous calls
 * use callServiceSync, log and drop exceptions, and return null where a value is expected.
 * Asynchronous calls use callService, hand the reply to a Callback and do not catch exceptions.
 * The shared Proxy comes from asInterface.
 */
package com.huawei.it.iadmin.midl;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

/**
 * 出车任务 BUNDLE 服务接口
 * <p>
 * 提供 toBusinessCar函数
 * <p>
 * 提供 执行情况（异步）函数
 * <p>
 * 提供 startOrderList函数
 * <p>
 * 提供 执行情况（异步）函数
 * <p>
 */

public interface ICarUseBundleService {
    String SERVICES_ALISA = "CarUseBundle";

    void toBusinessCar(Intent intent);                                                                    //出车任务页面

    void toBusinessCarAsync(Callback<Void> callback,Intent intent);                               //出车任务页面（异步）

    /**
     * Returns a support-library Fragment from the bus. Through Proxy it is null when the call
     * throws or the reply is of another type.
     */
    Fragment startOrderList(Intent intent);                                                               //出车实列

    void startOrderListAsync(Callback<Fragment> callback,Intent intent);                          //出车实列（异步）

    void toCarOrderDetailByTrNo(Intent intent);                                                           //用车订单详情

    void toCarOrderDetailByTrNoAsync(Callback<Void> callback,Intent intent);                      //用车订单详情（异步）

    /**
     * Unlike the air ticket service's cancelOrder, which takes a Bundle, this one takes an Intent.
     */
    void cancelOrder(Intent intent);                                                                      //取消订单

    void cancelOrderAsync(Callback<Void> callback,Intent intent);                                  //取消订单(异步)

    void toEvaluateCarByOrderNo(Intent intent);                                                           //评价页面

    void toEvaluateCarByOrderNoAsync(Callback<Void> callback,Intent intent);                      //评价页面(异步)

    /**
     * This interface declares no firstInstall, unlike the other services in this package, so only
     * the version can be queried.
     */
    String getCurVersion();   //获取版本号

    void getCurVersionAsync(Callback<String> callback);

    interface ResultCallback {
        void callResult(String name, boolean verificationResult, Object object);
    }

    /**
     * Holds only the constant alias. A private constructor and an eagerly built static instance
     * mean asInterface returns the same object every time.
     */
    class Proxy implements  ICarUseBundleService {

        private static final Proxy sProxy = new Proxy();

        public static Proxy asInterface(){
            return sProxy;
        }

        private final String mServicesAlias = ICarUseBundleService.SERVICES_ALISA;
        private Proxy(){
        }

        @Override
        public void toBusinessCar(Intent intent) {
            try {
                // The exception is logged under the tag "Proxy" and dropped, so a failed call
                // looks the same to the caller as a successful one.
                MBusAccess.getInstance().callServiceSync(mServicesAlias,"toBusinessCar",intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void toBusinessCarAsync(Callback<Void> callback,Intent intent) {
            MBusAccess.getInstance().callService(mServicesAlias,"toBusinessCar",callback,intent);
        }

        @Override
        public Fragment startOrderList(Intent intent) {
            Fragment fragment = null;
            try {
                // A non-Fragment reply throws ClassCastException inside the try, so the method
                // returns null instead of failing.
                fragment = (Fragment) MBusAccess.getInstance().callServiceSync(mServicesAlias,"startOrderList",intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return fragment;
        }

        @Override
        public void startOrderListAsync(Callback<Fragment> callback,Intent intent) {
            MBusAccess.getInstance().callService(mServicesAlias,"startOrderList",callback,intent);
        }

        @Override
        public void toCarOrderDetailByTrNo(Intent intent) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias,"toCarOrderDetailByTrNo",intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void toCarOrderDetailByTrNoAsync(Callback<Void> callback,Intent intent) {
            MBusAccess.getInstance().callService(mServicesAlias,"toCarOrderDetailByTrNo",callback,intent);
        }

        @Override
        public void cancelOrder(Intent intent) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias,"cancelOrder",intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void cancelOrderAsync(Callback<Void> callback,Intent intent) {
            // There is no try/catch, so an exception from callService propagates to the caller.
            MBusAccess.getInstance().callService(mServicesAlias,"cancelOrder",callback,intent);
        }

        @Override
        public void toEvaluateCarByOrderNo(Intent intent) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias,"toEvaluateCarByOrderNo",intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void toEvaluateCarByOrderNoAsync(Callback<Void> callback,Intent intent) {
            MBusAccess.getInstance().callService(mServicesAlias,"toEvaluateCarByOrderNo",callback,intent);
        }

        @Override
        public String getCurVersion() {
            String version = null;
            try{
                // A null reply is returned as null. A reply of another type throws
                // ClassCastException, which is caught, leaving version null.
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
    }
}
