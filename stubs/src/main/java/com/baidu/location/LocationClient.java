// Stand-in for the Baidu SDK class com.baidu.location.LocationClient (not served): plain, local, no network.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Location stand-in: start() reports, once, the position of stubs/location.properties. */
public class LocationClient {
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * The option is ignored here, so start() posts one fixed position once, whereas Baidu's client
     * applies it and repeats fixes at its scan span.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        final BDLocation location = new BDLocation();
        location.setLatitude(BaiduStubSettings.latitude());
        location.setLongitude(BaiduStubSettings.longitude());
        location.setAddrStr(BaiduStubSettings.address());
        location.setCity(BaiduStubSettings.city());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener l : listeners) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
