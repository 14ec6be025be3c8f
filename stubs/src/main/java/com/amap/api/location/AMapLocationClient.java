// Stand-in for the AMap location SDK class com.amap.api.location.AMapLocationClient (not served): reports the position set in stubs/location.properties.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Properties;

/**
 * Location client. startLocation reports the configured position to the listener on the main
 * thread, once or every interval until stopLocation; with no position configured it reports
 * error 12 (no location).
 */
public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation last;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            last = locate();
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, Math.max(1000, option.getInterval()));
            }
            if (listener != null) {
                listener.onLocationChanged(last);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(tick);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The last fix, or the configured position when none was reported yet. */
    public AMapLocation getLastKnownLocation() {
        return last != null ? last : locate();
    }

    static AMapLocation locate() {
        Properties p = LocationSettings.load();
        AMapLocation loc = new AMapLocation("amap");
        try {
            loc.setLatitude(Double.parseDouble(p.getProperty("latitude")));
            loc.setLongitude(Double.parseDouble(p.getProperty("longitude")));
        } catch (RuntimeException e) {
            loc.setErrorCode(12);
            loc.setErrorInfo("no location: set latitude/longitude in stubs/location.properties");
            return loc;
        }
        loc.setAccuracy(10f);
        loc.setTime(System.currentTimeMillis());
        loc.setCountry(p.getProperty("country"));
        loc.setProvince(p.getProperty("province"));
        loc.setCity(p.getProperty("city"));
        loc.setDistrict(p.getProperty("district"));
        loc.setAddress(p.getProperty("address"));
        return loc;
    }
}
