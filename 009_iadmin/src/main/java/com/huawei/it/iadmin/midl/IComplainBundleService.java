/*
 * Sends complaint operations to the service named "complainbundle" through a single eagerly built
 * Proxy. Each blocking method calls MBusAccess.callServiceSync and logs any exception, returning
 * false, null or nothing. Each Async method passes the same method name and the caller's Callback
 * to callService without catching exceptions.
 */
package com.huawei.it.iadmin.midl;

import android.content.Intent;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

public interface IComplainBundleService {
    /**
     * Passed as the first argument of every bus call below.
     */
    static final String SERVICES_ALISA = "complainbundle";

    interface ResultCallback{
        void callResult(String method, boolean status, Object result);
    }

    boolean firstInstall();
    void firstInstallAsync(Callback<Boolean> callback);

    String getCurVersion();
    void getCurVersionAsync(Callback<String> callback);

    void startComplainActivity(Intent param);
    void startComplainActivityAsync(Callback<Void> callback, Intent param);

    class Proxy implements IComplainBundleService {
        private static final Proxy sProxy = new Proxy();
        private final String mServicesAlias;

        private Proxy(){
            mServicesAlias=SERVICES_ALISA;
        }

        public static Proxy asInterface(){
            return sProxy;
        }

        @Override
        public boolean firstInstall() {
            // A null or non-Boolean reply throws inside the try during the cast or unboxing, so
            // the method returns false.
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
            MBusAccess.getInstance().callService(mServicesAlias, "firstInstall", callback,new Object[]{});
        }

        @Override
        public String getCurVersion() {
            // Returns null on any failure, and also when the reply is null.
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

        @Override
        public void startComplainActivity(Intent param) {
            // A blocking call whose exceptions are logged and swallowed.
            try{
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "startComplainActivity", new Object[] {param});
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(),e);
            }
        }

        @Override
        public void startComplainActivityAsync(Callback<Void> callback, Intent param) {
            // Exceptions from callService are not caught here, so they reach the caller.
            MBusAccess.getInstance().callService(mServicesAlias, "startComplainActivity", callback,new Object[]{ param });
        }
    }
}
