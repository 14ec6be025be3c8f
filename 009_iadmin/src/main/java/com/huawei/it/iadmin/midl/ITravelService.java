/*
 * Declares a client-side facade for a travel service that is reached through the MBus runtime
 * under a fixed alias, not called directly. Each operation comes as a blocking method and an Async
 * twin that takes a Callback. The nested Proxy singleton forwards every call to MBusAccess by
 * passing the alias, the operation name as a string, and any Bundle or Intent argument. The
 * blocking forms catch and log every exception and return null where a value is expected. The
 * Async forms hand the callback straight to the bus and catch nothing.
 */
package com.huawei.it.iadmin.midl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

public interface ITravelService {

    /**
     * Interface fields are implicitly public static final, so this is a shared constant; Proxy
     * copies it and sends it as the service alias on every bus call.
     */
    public String SERVICES_ALISA = "TravelApplyBundle";

    /**
     * 函数: toTravelApply 实现的功能： 去申请出行 。
     */
    public void toTravelApply();

    /**
     * Each Async method mirrors the blocking method above it, and the Callback's type argument
     * matches that method's return type (Void where the blocking form returns nothing).
     */
    public void toTravelApplyAsync(Callback<Void> resultCallback);

    /**
     * 函数: toTrDetailByTrNo 实现的功能： 根据 trno 去查看详情 。
     */
    public void toTrDetailByTrNo(Bundle bundle);

    public void toTrDetailByTrNoAsync(Callback<Void> resultCallback, Bundle bundle);

    /**
     * 函数: closeTr 实现的功能： 收车 。
     */
    public void closeTr(Bundle bundle);

    public void closeTrAsync(Callback<Void> resultCallback, Bundle bundle);

    /**
     * 函数: cancelTr 实现的功能： 取消订单 。
     */
    public void cancelTr(Bundle bundle);

    public void cancelTrAsync(Callback<Void> resultCallback, Bundle bundle);

    /**
     * 函数: delayTr 实现的功能： 延时 。
     */
    public void delayTr(Bundle bundle);

    public void delayTrAsync(Callback<Void> resultCallback, Bundle bundle);

    /**
     * 函数: startOrderList 实现的功能： 租车订单列表。
     */
    public Fragment startOrderList(Bundle bundle);

    /**
     * Callback<Fragment> matches startOrderList's return type, so the callback receives the same
     * Fragment the blocking call would return.
     */
    public void startOrderListAsync(Callback<Fragment> resultCallback, Bundle bundle);

    /**
     * 函数: getCurVersion 实现的功能： 获取当前版本 。
     */
    public String getCurVersion();

    /**
     * The callback receives the String that getCurVersion would return.
     */
    public void getCurVersionAsync(Callback<String> resultCallback);

    /**
     * 函数: startTravelBundle 实现的功能： 启动travel bundle。
     */
    public void startTravelBundle(Intent intent);

    public void startTravelBundleAsync(Callback<Void> resultCallback, Intent intent);

    /**
     * 函数: startTravelPeerPerson 实现的功能： 行程同行员工。
     */
    void startTravelPeerPerson(Intent intent);

    void startTravelPeerPersonAsync(Callback<Void> resultCallback, Intent intent);

    /**
     * 函数: toEditTrMainUI 实现的功能： 行程变更主页 。
     */
    public void toEditTrMainUI(Intent intent);

    public void toEditTrMainUIAsync(Callback<Void> resultCallback, Intent intent);

    /**
     * 函数: travelCancelApply 实现的功能：行程变更 取消订单 。
     */
    public void travelCancelApply(Intent intent);

    public void travelCancelApplyAsync(Callback<Void> resultCallback, Intent intent);

    /**
     * 函数: travelDelayApply 实现的功能：行程变更 延期申请 。
     */
    public void travelDelayApply(Intent intent);

    public void travelDelayApplyAsync(Callback<Void> resultCallback, Intent intent);

    /**
     * Apart from the alias field, Proxy keeps no state. Every method makes one MBus call whose
     * operation name is the literal string of the interface method, so those strings are what
     * route each request.
     */
    class Proxy implements ITravelService {

        /**
         * Assigned once in the constructor and never changed; it always equals SERVICES_ALISA.
         */
        private final String mServicesAlias;

        /**
         * Created eagerly when Proxy is initialised. Because the constructor is private, this is
         * the only instance.
         */
        private static final Proxy sProxy = new Proxy();

        private Proxy() {
            this.mServicesAlias = SERVICES_ALISA;
        }

        /**
         * Returns the shared singleton, so every caller gets the same object and nothing is
         * created per call.
         */
        public static Proxy asInterface() {
            return sProxy;
        }

        @Override
        public void toTravelApply() {
            // Any exception from the bus is caught and logged here and never reaches the caller,
            // so a failed call looks the same as a successful one from outside.
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toTravelApply");
            } catch (Exception e) {
                // getClass().getSimpleName() gives "Proxy", which becomes the log tag. The
                // exception itself is passed along so its stack trace is logged.
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void toTravelApplyAsync(Callback<Void> resultCallback) {
            // There is no try/catch, so anything callService throws goes straight to the caller.
            // Whatever the bus produces is delivered through resultCallback.
            MBusAccess.getInstance().callService(mServicesAlias, "toTravelApply", resultCallback);
        }

        @Override
        public void toTrDetailByTrNo(Bundle bundle) {
            try {
                // The Bundle is passed as an extra argument after the operation name and is
                // forwarded as given, including when it is null.
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toTrDetailByTrNo", bundle);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void toTrDetailByTrNoAsync(Callback<Void> resultCallback, Bundle bundle) {
            // The callback comes before the Bundle in the bus call, the same order as in this
            // method's own parameter list.
            MBusAccess.getInstance().callService(mServicesAlias, "toTrDetailByTrNo", resultCallback, bundle);
        }

        @Override
        public void closeTr(Bundle bundle) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "closeTr", bundle);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void closeTrAsync(Callback<Void> resultCallback, Bundle bundle) {
            MBusAccess.getInstance().callService(mServicesAlias, "closeTr", resultCallback, bundle);
        }

        @Override
        public void cancelTr(Bundle bundle) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "cancelTr", bundle);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void cancelTrAsync(Callback<Void> resultCallback, Bundle bundle) {
            MBusAccess.getInstance().callService(mServicesAlias, "cancelTr", resultCallback, bundle);
        }

        @Override
        public void delayTr(Bundle bundle) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "delayTr", bundle);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void delayTrAsync(Callback<Void> resultCallback, Bundle bundle) {
            MBusAccess.getInstance().callService(mServicesAlias, "delayTr", resultCallback, bundle);
        }

        @Override
        public Fragment startOrderList(Bundle bundle) {
            // Starts as null so that a failed call returns null instead of throwing; callers must
            // check for null.
            Fragment ret = null;
            try {
                // The cast sits inside the try, so if the bus returns something that is not a
                // Fragment, the ClassCastException is caught and logged and null is returned.
                ret = (Fragment)MBusAccess.getInstance().callServiceSync(mServicesAlias, "startOrderList", bundle);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            // Null here means either the call failed or the remote side returned null; the two
            // cases can't be told apart.
            return ret;
        }

        @Override
        public void startOrderListAsync(Callback<Fragment> resultCallback, Bundle bundle) {
            MBusAccess.getInstance().callService(mServicesAlias, "startOrderList", resultCallback, bundle);
        }

        @Override
        public String getCurVersion() {
            String ret = null;
            try {
                // Same pattern as startOrderList: a failed call or a non-String result leaves ret
                // null after the error is logged.
                ret = (String)MBusAccess.getInstance().callServiceSync(mServicesAlias, "getCurVersion");
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return ret;
        }

        @Override
        public void getCurVersionAsync(Callback<String> resultCallback) {
            MBusAccess.getInstance().callService(mServicesAlias, "getCurVersion", resultCallback);
        }

        @Override
        public void startTravelBundle(Intent intent) {
            try {
                // Intent-based operations follow the same forwarding pattern as the Bundle-based
                // ones; only the type of the single argument differs.
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "startTravelBundle", intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void startTravelBundleAsync(Callback<Void> resultCallback, Intent intent) {
            MBusAccess.getInstance().callService(mServicesAlias, "startTravelBundle", resultCallback, intent);
        }

        @Override
        public void startTravelPeerPerson(Intent intent) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "startTravelPeerPerson", intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void startTravelPeerPersonAsync(Callback<Void> resultCallback, Intent intent) {
            MBusAccess.getInstance().callService(mServicesAlias, "startTravelPeerPerson", resultCallback, intent);
        }

        @Override
        public void toEditTrMainUI(Intent it) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toEditTrMainUI", it);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void toEditTrMainUIAsync(Callback<Void> resultCallback, Intent it) {
            // The Intent is forwarded after the callback, matching the argument order of the other
            // Async calls.
            MBusAccess.getInstance().callService(mServicesAlias, "toEditTrMainUI", resultCallback, it);
        }

        @Override
        public void travelCancelApply(Intent it) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "travelCancelApply", it);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void travelCancelApplyAsync(Callback<Void> resultCallback, Intent it) {
            MBusAccess.getInstance().callService(mServicesAlias, "travelCancelApply", resultCallback, it);
        }

        @Override
        public void travelDelayApply(Intent it) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "travelDelayApply", it);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void travelDelayApplyAsync(Callback<Void> resultCallback, Intent it) {
            MBusAccess.getInstance().callService(mServicesAlias, "travelDelayApply", resultCallback, it);
        }
    }

    /**
     * A separate callback contract that reports the called service's name, whether the call
     * succeeded, and its result as an untyped Object, which the receiver must cast itself.
     */
    public interface ResultCallback {
        /**
         * 调用结果回调接口
         *
         * @param serviceName 服务名称
         * @param success 调用结果
         * @param result 返回的结果
         */
        public void callResult(String serviceName, boolean success, Object result);
    }
}
