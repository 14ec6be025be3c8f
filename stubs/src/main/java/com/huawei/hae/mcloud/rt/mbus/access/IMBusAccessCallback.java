// Stand-in for the maker's runtime (MCloud bus) AIDL interface com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback (not served).
package com.huawei.hae.mcloud.rt.mbus.access;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Progress/result channel that callers hand to a service as an IBinder. All bundles run in one process. */
public interface IMBusAccessCallback extends IInterface {
    void onResult(CallbackResults results) throws RemoteException;

    abstract class Stub extends Binder implements IMBusAccessCallback {
        private static final String DESCRIPTOR = "com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The callback behind a binder handed over the bus, or null. */
        public static IMBusAccessCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            if (binder instanceof IMBusAccessCallback) {
                return (IMBusAccessCallback) binder;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMBusAccessCallback ? (IMBusAccessCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
