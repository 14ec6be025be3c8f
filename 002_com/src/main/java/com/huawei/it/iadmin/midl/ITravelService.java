/*
 * Defines a client contract for a travel-application service, with a proxy that forwards every
 * call over MBus to the service registered under SERVICES_ALISA. Callers get the single Proxy
 * through asInterface() and call either a blocking method or its Async twin; both methods in a
 * pair send the same method-name string and argument. Blocking methods use callServiceSync, catch
 * any Exception, log it through LogTools and then return nothing or null. Async methods pass the
 * caller's Callback to callService with no try block, so any exception thrown by callService
 * itself reaches the caller.
 */
package com.huawei.it.iadmin.midl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

public interface ITravelService {

    /**
     * Its only state is the alias, so one instance built at class load serves all callers, and the
     * private constructor leaves asInterface() as the only way to get it.
     */
    class Proxy implements ITravelService {
        /**
         * Set from the interface constant, so every call from this proxy targets the same bus
         * alias; changing SERVICES_ALISA redirects all of them at once.
         */
        private final String mServicesAlias = SERVICES_ALISA;
        private static final Proxy sProxy = new Proxy();

        private Proxy() {

        }

        /**
         * Returns the same instance on every call, so identity comparisons between results hold.
         */
        public static Proxy asInterface() {
            return sProxy;
        }

        @Override
        public void toTravelApply() {
            // Blocking pattern shared by every sync method: any Exception from the bus call is
            // logged under the tag "Proxy" (the nested class's simple name) and swallowed. A void
            // caller therefore cannot tell a failed call from a successful one.
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toTravelApply");
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void toTravelApplyAsync(com.huawei.hae.mcloud.rt.mbus.access.Callback<Void> resultCallback) {
            // Unlike the sync form, this has no try block, so an exception thrown by callService
            // propagates out of this method to the caller.
            MBusAccess.getInstance().callService(mServicesAlias, "toTravelApply", resultCallback);
        }

        @Override
        public void toTrDetailByTrNo(Bundle intent) {
            try {
                // The Bundle is forwarded unchanged as the single bus argument. The string
                // literal, not the Java method name, selects the remote operation, so renaming
                // this method leaves the call unchanged.
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toTrDetailByTrNo", intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void toTrDetailByTrNoAsync(com.huawei.hae.mcloud.rt.mbus.access.Callback<Void> resultCallback, Bundle intent) {
            // The Callback parameter comes first here, but it follows the method name and precedes
            // the Bundle in the bus call.
            MBusAccess.getInstance().callService(mServicesAlias, "toTrDetailByTrNo", resultCallback, intent);
        }

        @Override
        public void closeTr(Bundle intent) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "closeTr", intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void closeTrAsync(com.huawei.hae.mcloud.rt.mbus.access.Callback<Void> resultCallback, Bundle intent) {
            MBusAccess.getInstance().callService(mServicesAlias, "closeTr", resultCallback, intent);
        }

        @Override
        public void cancelTr(Bundle intent) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "cancelTr", intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void cancelTrAsync(com.huawei.hae.mcloud.rt.mbus.access.Callback<Void> resultCallback, Bundle intent) {
            MBusAccess.getInstance().callService(mServicesAlias, "cancelTr", resultCallback, intent);
        }

        @Override
        public void delayTr(Bundle intent) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "delayTr", intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void delayTrAsync(com.huawei.hae.mcloud.rt.mbus.access.Callback<Void> resultCallback, Bundle intent) {
            MBusAccess.getInstance().callService(mServicesAlias, "delayTr", resultCallback, intent);
        }

        @Override
        public Fragment startOrderList(Bundle intent) {
            try {
                // If the bus returns something other than a Fragment, the cast throws
                // ClassCastException, which the catch turns into null. A null reply casts without
                // error and is returned as null.
                return (Fragment) MBusAccess.getInstance().callServiceSync(mServicesAlias, "startOrderList", intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
                // Null covers both a failed call and a null reply, so callers must null-check
                // before attaching the Fragment.
                return null;
            }
        }

        @Override
        public void startOrderListAsync(com.huawei.hae.mcloud.rt.mbus.access.Callback<Fragment> resultCallback, Bundle intent) {
            MBusAccess.getInstance().callService(mServicesAlias, "startOrderList", resultCallback, intent);
        }

        @Override
        public String getCurVersion() {
            try {
                // Same pattern as startOrderList: a non-String reply or any bus failure yields
                // null instead of a version string.
                return (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getCurVersion");
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
                return null;
            }
        }

        @Override
        public void getCurVersionAsync(com.huawei.hae.mcloud.rt.mbus.access.Callback<String> resultCallback) {
            MBusAccess.getInstance().callService(mServicesAlias, "getCurVersion", resultCallback);
        }

        @Override
        public void startTravelBundle(Intent intent) {
            try {
                // The Intent is sent as data to the remote service; this method does not start an
                // activity itself.
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "startTravelBundle", intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void startTravelBundleAsync(com.huawei.hae.mcloud.rt.mbus.access.Callback<Void> resultCallback, Intent intent) {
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
        public void startTravelPeerPersonAsync(com.huawei.hae.mcloud.rt.mbus.access.Callback<Void> resultCallback, Intent intent) {
            MBusAccess.getInstance().callService(mServicesAlias, "startTravelPeerPerson", resultCallback, intent);
        }

        @Override
        public void toEditTrMainUI(Intent intent) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toEditTrMainUI", intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void toEditTrMainUIAsync(com.huawei.hae.mcloud.rt.mbus.access.Callback<Void> resultCallback, Intent intent) {
            MBusAccess.getInstance().callService(mServicesAlias, "toEditTrMainUI", resultCallback, intent);
        }

        @Override
        public void travelCancelApply(Intent intent) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "travelCancelApply", intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void travelCancelApplyAsync(com.huawei.hae.mcloud.rt.mbus.access.Callback<Void> resultCallback, Intent intent) {
            MBusAccess.getInstance().callService(mServicesAlias, "travelCancelApply", resultCallback, intent);
        }

        @Override
        public void travelDelayApply(Intent intent) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "travelDelayApply", intent);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        @Override
        public void travelDelayApplyAsync(com.huawei.hae.mcloud.rt.mbus.access.Callback<Void> resultCallback, Intent intent) {
            MBusAccess.getInstance().callService(mServicesAlias, "travelDelayApply", resultCallback, intent);
        }
    }

    /**
     * Implicitly public static final as an interface field; Proxy reads it once per instance when
     * setting mServicesAlias.
     */
    String SERVICES_ALISA = "TravelApplyBundle";

    /**
     * Each operation below is declared in two forms: a blocking one and an Async one that takes a
     * Callback typed to the blocking form's return value (Void for void methods).
     */
    void toTravelApply();

    void toTravelApplyAsync(com.huawei.hae.mcloud.rt.mbus.access.Callback<Void> resultCallback);

    void toTrDetailByTrNo(Bundle intent);

    void toTrDetailByTrNoAsync(com.huawei.hae.mcloud.rt.mbus.access.Callback<Void> resultCallback, Bundle intent);

    void closeTr(Bundle intent);

    void closeTrAsync(com.huawei.hae.mcloud.rt.mbus.access.Callback<Void> resultCallback, Bundle intent);

    void cancelTr(Bundle intent);

    void cancelTrAsync(com.huawei.hae.mcloud.rt.mbus.access.Callback<Void> resultCallback, Bundle intent);

    void delayTr(Bundle intent);

    void delayTrAsync(com.huawei.hae.mcloud.rt.mbus.access.Callback<Void> resultCallback, Bundle intent);

    /**
     * Returns a Fragment built by the remote side. Through Proxy, this is null on any failure.
     */
    Fragment startOrderList(Bundle intent);

    void startOrderListAsync(com.huawei.hae.mcloud.rt.mbus.access.Callback<Fragment> resultCallback, Bundle intent);

    /**
     * Through Proxy, this is null when the call fails or the reply is not a String.
     */
    String getCurVersion();

    void getCurVersionAsync(com.huawei.hae.mcloud.rt.mbus.access.Callback<String> resultCallback);

    /**
     * These four operations take an Intent instead of a Bundle. Proxy forwards it as the bus
     * argument in the same way.
     */
    void startTravelBundle(Intent intent);

    void startTravelBundleAsync(com.huawei.hae.mcloud.rt.mbus.access.Callback<Void> resultCallback, Intent intent);

    void startTravelPeerPerson(Intent intent);

    void startTravelPeerPersonAsync(com.huawei.hae.mcloud.rt.mbus.access.Callback<Void> resultCallback, Intent intent);

    void toEditTrMainUI(Intent intent);

    void toEditTrMainUIAsync(com.huawei.hae.mcloud.rt.mbus.access.Callback<Void> resultCallback, Intent intent);

    void travelCancelApply(Intent intent);

    void travelCancelApplyAsync(com.huawei.hae.mcloud.rt.mbus.access.Callback<Void> resultCallback, Intent intent);

    void travelDelayApply(Intent intent);

    void travelDelayApplyAsync(com.huawei.hae.mcloud.rt.mbus.access.Callback<Void> resultCallback, Intent intent);

    /**
     * Separate from the MBus Callback used by the Async methods. It reports an id string, a
     * success flag and an untyped result in one call.
     */
    interface ResultCallback {
        void callResult(String tid, boolean success, Object result);
    }

}
