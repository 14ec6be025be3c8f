package com.huawei.it.iadmin.midl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.it.iadmin.restaurantbundle.RestaurantApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Calls through the midl proxies reach the bundle's provider over the bus. */
@RunWith(RobolectricTestRunner.class)
public class MBusDispatchTest {

    /** Records what a Callback was handed. */
    private static class Recorder<T> implements Callback<T> {
        Boolean success;
        T result;

        @Override
        public void callResult(boolean ok, T value) {
            success = ok;
            result = value;
        }
    }

    @Test
    public void syncAndCallbackCallsReachTheRestaurantProvider() {
        IRestaurantBundleService proxy = IRestaurantBundleService.Proxy.asInterface();

        // The first call creates the bundle's Application on the container, which registers
        // the provider; the provider answers with the app's version name.
        assertEquals("1.0", proxy.getCurVersion());
        assertSame(RuntimeEnvironment.getApplication(), RestaurantApp.getInstance().getApplicationContext());

        Recorder<Boolean> firstInstall = new Recorder<Boolean>();
        proxy.firstInstallAsync(firstInstall);
        assertNull("answered on the main looper, not inside the call", firstInstall.success);
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.TRUE, firstInstall.success);
        assertEquals(Boolean.FALSE, firstInstall.result);
    }

    @Test
    public void servicesAndMethodsNobodyProvidesFailAsTheCallersExpect() {
        // "ssebundle" has no bundle in this program: the sync proxy falls back to its default, the
        // callback hears of the failure.
        assertNull(ISSEService.Proxy.asInterface().getCurVersion());
        Recorder<Void> sse = new Recorder<Void>();
        ISSEService.Proxy.asInterface().startSseBundleAsync(sse, new Intent());
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.FALSE, sse.success);

        // The wake-up probe names a method no provider has: it fails, but the bundle is started.
        Recorder<Object> probe = new Recorder<Object>();
        MBusAccess.getInstance().callService("restaurantbundle", "noExitsMethodAbcdefghijklmn", probe);
        ShadowLooper.idleMainLooper();
        assertFalse(probe.success);
        assertNotNull(RestaurantApp.getInstance());
        assertSame(RuntimeEnvironment.getApplication(), RestaurantApp.getInstance().getApplicationContext());
    }
}
