// Stand-in for the maker's APK plug-in loader class com.huawei.hae.mcloud.rt.pluginloader.services.IMainService (not served): bundles are built into the app, so no main-process service runs.
package com.huawei.hae.mcloud.rt.pluginloader.services;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The loader's main-process service. */
public interface IMainService extends IInterface {
    boolean executeIntent(Intent intent) throws RemoteException;

    abstract class Stub extends Binder implements IMainService {
        public static IMainService asInterface(IBinder binder) {
            return binder instanceof IMainService ? (IMainService) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
