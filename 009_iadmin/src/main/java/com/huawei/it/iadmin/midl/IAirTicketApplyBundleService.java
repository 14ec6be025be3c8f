/*
 * Forwards air-ticket operations to the service named "AirTicketApplyBundle" through one shared
 * Proxy built on MBusAccess. Each operation comes in a pair. The blocking form calls
 * callServiceSync with a method-name string and an argument array, then logs any exception and
 * returns a default. The Async form passes the same name, the arguments and the caller's Callback
 * to callService and returns immediately. Both forms of a pair send the same name string, so the
 * receiving side sees one operation whichever form is used. Callers get the proxy from
 * Proxy.asInterface(), and no state changes between calls.
 */
package com.huawei.it.iadmin.midl;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

/**
 ** 机票预订的接口
 */
public interface IAirTicketApplyBundleService {
    /**
     * Every Proxy call passes this alias as the first argument, so changing it sends all
     * operations of this interface to a different named service.
     */
    static final String SERVICES_ALISA = "AirTicketApplyBundle";

    /**
     * A callback shape with the invoked method name, a success flag and the result. The Proxy
     * methods here take the bus library's Callback instead.
     */
    interface ResultCallback{
        void callResult(String method, boolean status, Object result);
    }

    /**
     * The Bundle-based operations send the Bundle as the only element of the argument array.
     */
    void toAirTicketApplyByTrNo(Bundle param);
    void toAirTicketApplyByTrNoAsync(Callback<Void> callback, Bundle param);
    void toAirOrderDetailByTrNo(Bundle param);
    void toAirOrderDetailByTrNoAsync(Callback<Void> callback, Bundle param);
    void cancelOrder(Bundle param);
    void cancelOrderAsync(Callback<Void> callback, Bundle param);
    void toEvaluateAirByOrderNo(Bundle param);
    void toEvaluateAirByOrderNoAsync(Callback<Void> callback, Bundle param);
    /**
     * These operations send the Intent and the String as {param, param1}. The receiver reads them
     * by position, so swapping the order would change what it gets.
     */
    void toAirTicketAlteration(Intent param, String param1);
    void toAirTicketAlterationAsync(Callback<Void> callback, Intent param, String param1);
    void toAirTicketReturn(Intent param, String param1);
    void toAirTicketReturnAsync(Callback<Void> callback, Intent param, String param1);
    void toAirTicketChangeRecord(Intent param, String param1);
    void toAirTicketChangeRecordAsync(Callback<Void> callback, Intent param, String param1);

    /**
     * Returns false whenever the remote call or its reply handling throws, because the proxy
     * catches the error and keeps its default.
     */
    boolean firstInstall();
    void firstInstallAsync(Callback<Boolean> callback);

    /**
     * Returns null when the remote call throws, and also when the reply itself is null.
     */
    String getCurVersion();
    void getCurVersionAsync(Callback<String> callback);

    /**
     * Singleton client. The instance is built eagerly when the class loads, and the private
     * constructor keeps every caller on it. Its only field is the final alias, so sharing it adds
     * no changing state.
     */
    class Proxy implements IAirTicketApplyBundleService {
        private static final Proxy sProxy = new Proxy();
        private final String mServicesAlias;
        private Proxy(){
            mServicesAlias=SERVICES_ALISA;
        }
        /**
         * Always returns the same prebuilt instance. Nothing is bound or connected here.
         */
        public static Proxy asInterface(){
            return sProxy;
        }

        @Override
        public void toAirTicketApplyByTrNo(Bundle param) {
            // A blocking call. Any exception is logged with this class's simple name and then
            // swallowed, so the caller gets no sign that the call failed.
            try{
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toAirTicketApplyByTrNo", new Object[] {param});
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(),e);
            }
        }

        @Override
        public void toAirTicketApplyByTrNoAsync(Callback<Void> callback, Bundle param) {
            // Has no try block. An exception thrown by callService reaches the caller, which
            // differs from the blocking form. The callback is handed to the bus unchanged.
            MBusAccess.getInstance().callService(mServicesAlias, "toAirTicketApplyByTrNo", callback,new Object[]{ param });
        }

        @Override
        public void toAirOrderDetailByTrNo(Bundle param) {
            try{
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toAirOrderDetailByTrNo", new Object[] {param});
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(),e);
            }
        }

        @Override
        public void toAirOrderDetailByTrNoAsync(Callback<Void> callback, Bundle param) {
            MBusAccess.getInstance().callService(mServicesAlias, "toAirOrderDetailByTrNo", callback,new Object[]{ param });
        }

        @Override
        public void cancelOrder(Bundle param) {
            try{
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "cancelOrder", new Object[] {param});
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(),e);
            }
        }

        @Override
        public void cancelOrderAsync(Callback<Void> callback, Bundle param) {
            MBusAccess.getInstance().callService(mServicesAlias, "cancelOrder", callback,new Object[]{ param });
        }

        @Override
        public void toEvaluateAirByOrderNo(Bundle param) {
            try{
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toEvaluateAirByOrderNo", new Object[] {param});
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(),e);
            }
        }

        @Override
        public void toEvaluateAirByOrderNoAsync(Callback<Void> callback, Bundle param) {
            MBusAccess.getInstance().callService(mServicesAlias, "toEvaluateAirByOrderNo", callback,new Object[]{ param });
        }

        @Override
        public void toAirTicketAlteration(Intent param, String param1) {
            try{
                // Both values go into the array in parameter order, and the Async variant below
                // uses the same order.
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toAirTicketAlteration", new Object[] {param,param1});
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(),e);
            }
        }

        @Override
        public void toAirTicketAlterationAsync(Callback<Void> callback, Intent param, String param1) {
            MBusAccess.getInstance().callService(mServicesAlias, "toAirTicketAlteration", callback,new Object[]{ param,param1 });
        }

        @Override
        public void toAirTicketReturn(Intent param, String param1) {
            try{
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toAirTicketReturn", new Object[] {param,param1});
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(),e);
            }
        }

        @Override
        public void toAirTicketReturnAsync(Callback<Void> callback, Intent param, String param1) {
            MBusAccess.getInstance().callService(mServicesAlias, "toAirTicketReturn", callback,new Object[]{ param,param1 });
        }

        @Override
        public void toAirTicketChangeRecord(Intent param, String param1) {
            try{
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "toAirTicketChangeRecord", new Object[] {param,param1});
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(),e);
            }
        }

        @Override
        public void toAirTicketChangeRecordAsync(Callback<Void> callback, Intent param, String param1) {
            MBusAccess.getInstance().callService(mServicesAlias, "toAirTicketChangeRecord", callback,new Object[]{ param,param1 });
        }

        @Override
        public boolean firstInstall() {
            // The cast to Boolean and its unboxing both run inside the try. For example, a null
            // reply throws a NullPointerException on unboxing, which is caught and logged, and the
            // method returns false. A non-Boolean reply throws ClassCastException and gives the
            // same result.
            boolean result = false;
            try{
                result  = (Boolean) MBusAccess.getInstance().callServiceSync(mServicesAlias, "firstInstall", new Object[] {});
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(),e);
            }
            return result;
        }

        @Override
        public void firstInstallAsync(Callback<Boolean> callback) {
            // Sends an empty argument array. The callback is typed Callback<Boolean> to match the
            // reply of the blocking form.
            MBusAccess.getInstance().callService(mServicesAlias, "firstInstall", callback,new Object[]{});
        }

        @Override
        public String getCurVersion() {
            // A non-String reply fails the cast inside the try and is logged, so the method
            // returns null. Callers cannot tell that case from a real null reply.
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
