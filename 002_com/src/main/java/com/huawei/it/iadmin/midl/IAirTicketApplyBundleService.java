/*
 * Forwards air ticket requests over a service bus. Each method on the interface comes in a
 * synchronous form and an asynchronous form that takes a Callback. The nested Proxy implements
 * both forms by giving MBusAccess the alias, a method-name string and the caller's arguments,
 * unchanged and in order. Synchronous forms use callServiceSync, log any exception and return a
 * default of false or null. Asynchronous forms use callService, deliver the reply to the callback
 * and do not catch exceptions. Callers get the one shared Proxy through asInterface.
 */
package com.huawei.it.iadmin.midl;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

/**
 * 机票预订 BUNDLE 服务接口
 * <p>
 * 提供 toAirTicketApplyByTrNo函数
 * <p>
 * 提供 toAirOrderDetailByTrNo函数
 * <p>
 * 提供 cancelOrder函数
 * <p>
 * 提供 toEvaluateAirByOrderNo函数
 * <p>
 * 提供 toAirTicketAlteration函数
 * <p>
 * 提供 toAirTicketReturn函数
 * <p>
 * 提供 toAirTicketChangeRecord函数
 * <p>
 */


public interface IAirTicketApplyBundleService {
    /**
     * Every bus call made by Proxy passes this value first, for both the synchronous and the
     * asynchronous forms, so changing it changes all of them at once.
     */
    String SERVICES_ALISA = "AirTicketApplyBundle";

    void toAirTicketApplyByTrNo(Bundle bundle);                                           //去预定机票

    void toAirTicketApplyByTrNoAsync(Callback<Void> callback, Bundle bundle);            //去预定机票（异步）

    void toAirOrderDetailByTrNo(Bundle bundle);                                                //订单详情

    void toAirOrderDetailByTrNoAsync(Callback<Void> callback, Bundle bundle);            //订单详情（异步）

    void cancelOrder(Bundle bundle);                                                           //取消订单

    void cancelOrderAsync(Callback<Void> callback, Bundle bundle);                       //取消订单（异步）

    void toEvaluateAirByOrderNo(Bundle bundle);                                               //评价页面

    void toEvaluateAirByOrderNoAsync(Callback<Void> callback, Bundle bundle);           //评价页面（异步）

    /**
     * The alteration, return and change-record methods take an Intent plus the sdn string, while
     * the earlier methods take a single Bundle. Proxy forwards intent first and then sdn.
     */
    void toAirTicketAlteration(Intent intent, String sdn);                                    //变更机票

    void toAirTicketAlterationAsync(Callback<Void> callback, Intent intent, String sdn);//变更机票（异步）

    void toAirTicketReturn(Intent intent, String sdn);                                        //退票

    void toAirTicketReturnAsync(Callback<Void> callback, Intent intent, String sdn);    //退票（异步）

    void toAirTicketChangeRecord(Intent intent, String sdn);                                  //改签单查询列表

    void toAirTicketChangeRecordAsync(Callback<Void> callback, Intent intent, String sdn);//改签单查询列表（异步）

    /**
     * Through Proxy, false also comes back when the bus call throws or replies with null, so false
     * does not tell a failed call apart from a real negative answer.
     */
    boolean firstInstall();                                                                       //判断是否是第一次安装

    void firstInstallAsync(Callback<Boolean> callback);                                         //判断是否是第一次安装（异步）

    /**
     * Through Proxy, null comes back when the bus call throws or the reply is not a String.
     */
    String getCurVersion();                                                                //版本号

    void getCurVersionAsync(Callback<String> callback);                                         //版本号（异步）

    interface ResultCallback {
        void callResult(String name, boolean verificationResult, Object object);
    }

    /**
     * Holds no state beyond the constant alias. The private constructor and the static instance
     * make asInterface the only source of a Proxy, and it returns the same object every time.
     */
    class Proxy implements IAirTicketApplyBundleService {
        /**
         * Created once during class initialization, so asInterface never returns null.
         */
        private static final Proxy sProxy = new Proxy();

        public static Proxy asInterface() {
            return sProxy;
        }

        private final String mServicesAlias = IAirTicketApplyBundleService.SERVICES_ALISA;

        private Proxy() {
        }

        @Override
        public void toAirTicketApplyByTrNo(Bundle bundle) {
            // The method name is sent as "toAirTicketApplyByTrNo" without an Async suffix, the
            // same string the asynchronous form below uses.
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toAirTicketApplyByTrNo", bundle);
            } catch (Exception e) {
                // The exception is logged under the tag "Proxy", the simple name of this nested
                // class, and then dropped. The caller gets no sign that the call failed.
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void toAirTicketApplyByTrNoAsync(Callback<Void> callback, Bundle bundle) {
            // Unlike the synchronous form there is no try/catch, so anything callService throws
            // reaches the caller. Any reply goes to callback.
            MBusAccess.getInstance().callService(mServicesAlias, "toAirTicketApplyByTrNo", callback, bundle);
        }

        @Override
        public void toAirOrderDetailByTrNo(Bundle bundle) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toAirOrderDetailByTrNo", bundle);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void toAirOrderDetailByTrNoAsync(Callback<Void> callback, Bundle bundle) {
            MBusAccess.getInstance().callService(mServicesAlias, "toAirOrderDetailByTrNo", callback, bundle);
        }

        @Override
        public void cancelOrder(Bundle bundle) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "cancelOrder", bundle);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void cancelOrderAsync(Callback<Void> callback, Bundle bundle) {
            MBusAccess.getInstance().callService(mServicesAlias, "cancelOrder", callback, bundle);
        }

        @Override
        public void toEvaluateAirByOrderNo(Bundle bundle) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toEvaluateAirByOrderNo", bundle);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void toEvaluateAirByOrderNoAsync(Callback<Void> callback, Bundle bundle) {
            MBusAccess.getInstance().callService(mServicesAlias, "toEvaluateAirByOrderNo", callback, bundle);
        }

        @Override
        public void toAirTicketAlteration(Intent intent, String sdn) {
            try {
                // The bus receives two arguments after the method name, intent and then sdn, in
                // the order the interface declares them.
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toAirTicketAlteration", intent, sdn);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void toAirTicketAlterationAsync(Callback<Void> callback, Intent intent, String sdn) {
            MBusAccess.getInstance().callService(mServicesAlias, "toAirTicketAlteration", callback, intent, sdn);
        }

        @Override
        public void toAirTicketReturn(Intent intent, String sdn) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toAirTicketReturn", intent, sdn);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void toAirTicketReturnAsync(Callback<Void> callback, Intent intent, String sdn) {
            MBusAccess.getInstance().callService(mServicesAlias, "toAirTicketReturn", callback, intent, sdn);
        }

        @Override
        public void toAirTicketChangeRecord(Intent intent, String sdn) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toAirTicketChangeRecord", intent, sdn);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void toAirTicketChangeRecordAsync(Callback<Void> callback, Intent intent, String sdn) {
            MBusAccess.getInstance().callService(mServicesAlias, "toAirTicketChangeRecord", callback, intent, sdn);
        }

        @Override
        public boolean firstInstall() {
            // Preset to false, which is returned whenever the call below fails.
            boolean result = false;
            try {
                // The cast Boolean is unboxed into a primitive. A null reply throws
                // NullPointerException and a non-Boolean reply throws ClassCastException; both are
                // caught below, so result stays false.
                result = (Boolean) MBusAccess.getInstance().callServiceSync(mServicesAlias, "firstInstall");
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void firstInstallAsync(Callback<Boolean> callback) {
            // The callback receives the Boolean reply as is, without the false default that the
            // synchronous form applies.
            MBusAccess.getInstance().callService(mServicesAlias, "firstInstall", callback);
        }

        @Override
        public String getCurVersion() {
            // A null reply passes through the cast and is returned as null. A non-String reply
            // throws ClassCastException, which is caught below, so version stays null.
            String version = null;
            try {
                version = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getCurVersion");
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return version;
        }

        @Override
        public void getCurVersionAsync(Callback<String> callback) {
            // The version reply goes straight to callback, and nothing here catches an exception
            // from callService.
            MBusAccess.getInstance().callService(mServicesAlias, "getCurVersion", callback);
        }

    }

}
