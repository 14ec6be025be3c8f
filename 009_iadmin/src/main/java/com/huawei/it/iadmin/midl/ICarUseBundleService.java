/*
 * Sends business-car operations to the service named "CarUseBundle" through one shared Proxy.
 * Every operation that carries data sends a single Intent, including cancelOrder, which takes a
 * Bundle in the air-ticket interface. Blocking methods call MBusAccess.callServiceSync, cast the
 * reply where one is expected, and log any exception, falling back to null. Async methods pass the
 * same method name, the arguments and the caller's Callback to callService, and they let
 * exceptions propagate.
 */
package com.huawei.it.iadmin.midl;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

public interface ICarUseBundleService {
    /**
     * Every call in Proxy passes this alias first. The method names below are resolved only within
     * this one service.
     */
    static final String SERVICES_ALISA = "CarUseBundle";

    interface ResultCallback{
        void callResult(String method, boolean status, Object result);
    }

    void toBusinessCar(Intent param);
    void toBusinessCarAsync(Callback<Void> callback, Intent param);
    /**
     * Returns the Fragment built on the other side of the bus, or null if the call throws.
     */
    Fragment startOrderList(Intent param);
    void startOrderListAsync(Callback<Fragment> callback, Intent param);
    void toCarOrderDetailByTrNo(Intent param);
    void toCarOrderDetailByTrNoAsync(Callback<Void> callback, Intent param);
    void cancelOrder(Intent param);
    void cancelOrderAsync(Callback<Void> callback, Intent param);
    void toEvaluateCarByOrderNo(Intent param);
    void toEvaluateCarByOrderNoAsync(Callback<Void> callback, Intent param);

    String getCurVersion();
    void getCurVersionAsync(Callback<String> callback);

    /**
     * An eager singleton with only a final alias field. asInterface hands out the same instance
     * every time.
     */
    class Proxy implements ICarUseBundleService {
        private static final Proxy sProxy = new Proxy();
        private final String mServicesAlias;

        private Proxy(){
            mServicesAlias=SERVICES_ALISA;
        }

        public static Proxy asInterface(){
            return sProxy;
        }

        @Override
        public void toBusinessCar(Intent param) {
            // Any exception is logged and then dropped, so the caller cannot tell a failed call
            // from a successful one.
            try{
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toBusinessCar", new Object[] {param});
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(),e);
            }
        }

        @Override
        public void toBusinessCarAsync(Callback<Void> callback, Intent param) {
            // Has no exception handling. A failure in callService reaches the caller directly.
            MBusAccess.getInstance().callService(mServicesAlias, "toBusinessCar", callback,new Object[]{ param });
        }

        @Override
        public Fragment startOrderList(Intent param) {
            // Both the bus call and the cast run inside the try. A reply of the wrong type is
            // logged, and the method returns null.
            Fragment result = null;
            try{
                result = (Fragment) MBusAccess.getInstance().callServiceSync(mServicesAlias, "startOrderList", new Object[] {param});
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(),e);
            }
            return result;
        }

        @Override
        public void startOrderListAsync(Callback<Fragment> callback, Intent param) {
            MBusAccess.getInstance().callService(mServicesAlias, "startOrderList", callback,new Object[]{ param });
        }

        @Override
        public void toCarOrderDetailByTrNo(Intent param) {
            try{
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toCarOrderDetailByTrNo", new Object[] {param});
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(),e);
            }
        }

        @Override
        public void toCarOrderDetailByTrNoAsync(Callback<Void> callback, Intent param) {
            MBusAccess.getInstance().callService(mServicesAlias, "toCarOrderDetailByTrNo", callback,new Object[]{ param });
        }

        @Override
        public void cancelOrder(Intent param) {
            try{
                // Only the Intent is sent. Here the receiver gets a single Intent argument instead
                // of a Bundle.
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "cancelOrder", new Object[] {param});
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(),e);
            }
        }

        @Override
        public void cancelOrderAsync(Callback<Void> callback, Intent param) {
            MBusAccess.getInstance().callService(mServicesAlias, "cancelOrder", callback,new Object[]{ param });
        }

        @Override
        public void toEvaluateCarByOrderNo(Intent param) {
            try{
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toEvaluateCarByOrderNo", new Object[] {param});
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(),e);
            }
        }

        @Override
        public void toEvaluateCarByOrderNoAsync(Callback<Void> callback, Intent param) {
            MBusAccess.getInstance().callService(mServicesAlias, "toEvaluateCarByOrderNo", callback,new Object[]{ param });
        }

        @Override
        public String getCurVersion() {
            // Stays null when the call throws or the reply is not a String, because the cast is
            // inside the try.
            String result = null;
            try{
                result  = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getCurVersion", new Object[] {});
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(),e);
            }
            return result;
        }

        @Override
        public void getCurVersionAsync(Callback<String> callback) {
            MBusAccess.getInstance().callService(mServicesAlias, "getCurVersion", callback,new Object[]{});
        }
    }
}
