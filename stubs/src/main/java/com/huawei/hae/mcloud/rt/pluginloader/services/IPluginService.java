// Stand-in for the maker's APK plug-in loader class com.huawei.hae.mcloud.rt.pluginloader.services.IPluginService (not served): bundles are built into the app, so no plug-in process service runs.
package com.huawei.hae.mcloud.rt.pluginloader.services;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The loader's per-process service that lends container slots. */
public interface IPluginService extends IInterface {
    String getContainerClassName(String pluginClassName) throws RemoteException;

    void removeServiceContainer(ComponentName container) throws RemoteException;

    Intent resolveIntent(Intent intent) throws RemoteException;

    abstract class Stub extends Binder implements IPluginService {
        public static IPluginService asInterface(IBinder binder) {
            return binder instanceof IPluginService ? (IPluginService) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
