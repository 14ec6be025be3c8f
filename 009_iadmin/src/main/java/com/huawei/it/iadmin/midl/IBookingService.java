/*
 * Sends car-booking operations to the service named "bookcarbundle" through one eagerly built
 * Proxy. Most operations pass an Intent, and startMyBookings passes a Bundle and returns a
 * Fragment. Each blocking method calls MBusAccess.callServiceSync, casts the reply where needed,
 * and logs and swallows any exception, returning null, false or nothing. Each Async method passes
 * the same method-name string, the arguments and the caller's Callback to callService without
 * catching exceptions.
 */
package com.huawei.it.iadmin.midl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

public interface IBookingService {
    /**
     * This alias is the first argument of every bus call in Proxy, so all operations below reach
     * the service registered under this one name.
     */
    String SERVICES_ALISA = "bookcarbundle";

    interface ResultCallback{
        void callResult(String method, boolean status, Object result);
    }

    void startBookingBundle(Intent param);
    void startBookingBundleAsync(Callback<Void> callback, Intent param);

    void startBookingDetailBundle(Intent param);
    void startBookingDetailBundleAsync(Callback<Void> callback, Intent param);

    /**
     * The Fragment comes back from the bus call, and the caller must be ready for null if that
     * call throws.
     */
    Fragment startMyBookings(Bundle param);
    void startMyBookingsAsync(Callback<Fragment> callback, Bundle param);

    boolean firstInstall();
    void firstInstallAsync(Callback<Boolean> callback);

    void startFullCar(Intent param);
    void startFullCarAsync(Callback<Void> callback, Intent param);

    String getCurVersion();
    void getCurVersionAsync(Callback<String> callback);

    void startProject(Intent param);
    void startProjectAsync(Callback<Void> callback, Intent param);

    /**
     * Stateless apart from the final alias. The single instance is created when the class loads,
     * and the private constructor blocks other instances.
     */
    class Proxy implements IBookingService {
        private static final Proxy sProxy = new Proxy();
        private final String mServicesAlias;

        private Proxy(){
            mServicesAlias=SERVICES_ALISA;
        }

        public static Proxy asInterface(){
            return sProxy;
        }

        @Override
        public void startBookingBundle(Intent param) {
            // A blocking call. Exceptions are logged under the proxy's simple class name and not
            // rethrown, so a failed start is silent to the caller.
            try{
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "startBookingBundle", new Object[] {param});
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(),e);
            }
        }

        @Override
        public void startBookingBundleAsync(Callback<Void> callback, Intent param) {
            // Has no try block, so an exception from callService propagates here. The method-name
            // string must match its blocking counterpart's string.
            MBusAccess.getInstance().callService(mServicesAlias, "startBookingBundle", callback,new Object[]{ param });
        }

        @Override
        public void startBookingDetailBundle(Intent param) {
            try{
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "startBookingDetailBundle", new Object[] {param});
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(),e);
            }
        }

        @Override
        public void startBookingDetailBundleAsync(Callback<Void> callback, Intent param) {
            MBusAccess.getInstance().callService(mServicesAlias, "startBookingDetailBundle", callback,new Object[]{ param });
        }

        @Override
        public Fragment startMyBookings(Bundle param) {
            // The cast runs inside the try. A reply that is not a Fragment throws
            // ClassCastException, which is caught, so the method returns null rather than failing.
            Fragment result = null;
            try{
                result = (Fragment) MBusAccess.getInstance().callServiceSync(mServicesAlias, "startMyBookings", new Object[] {param});
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(),e);
            }
            return result;
        }

        @Override
        public void startMyBookingsAsync(Callback<Fragment> callback, Bundle param) {
            // The callback's type parameter, Fragment, matches the reply type that the blocking
            // form casts to.
            MBusAccess.getInstance().callService(mServicesAlias, "startMyBookings", callback,new Object[]{ param });
        }

        @Override
        public boolean firstInstall() {
            // Unboxing a null reply throws inside the try and is caught, so a missing reply gives
            // false. A failed call also gives false.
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
        public void startFullCar(Intent param) {
            try{
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "startFullCar", new Object[] {param});
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(),e);
            }
        }

        @Override
        public void startFullCarAsync(Callback<Void> callback, Intent param) {
            MBusAccess.getInstance().callService(mServicesAlias, "startFullCar", callback,new Object[]{ param });
        }

        @Override
        public String getCurVersion() {
            // The method returns null both on failure and on a null reply.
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
        public void startProject(Intent param) {
            // Sends the Intent as the only element of the argument array.
            try{
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "startProject", new Object[] {param});
            } catch (Exception e) {
                LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(),e);
            }
        }

        @Override
        public void startProjectAsync(Callback<Void> callback, Intent param) {
            // Passes the callback to the bus unchanged, with the same single-element argument
            // array that the blocking form sends.
            MBusAccess.getInstance().callService(mServicesAlias, "startProject", callback,new Object[]{ param });
        }
    }
}
