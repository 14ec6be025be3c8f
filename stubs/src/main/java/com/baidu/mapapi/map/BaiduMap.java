// Stand-in for the Baidu SDK class com.baidu.mapapi.map.BaiduMap (not served): plain, local, no network.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.concurrent.FutureTask;

/** The map of a MapView: each overlay shows as one text row in the view, the centre as another. */
public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final MapView view;
    private final TextView centerView;
    private final UiSettings uiSettings = new UiSettings();

    BaiduMap(MapView view) {
        this.view = view;
        centerView = new TextView(view.getContext());
        view.rows().addView(centerView);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Any thread may add an overlay: its row is added on the main thread. */
    public Overlay addOverlay(final OverlayOptions options) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return options.create(this);
        }
        FutureTask<Overlay> added = new FutureTask<Overlay>(() -> options.create(this));
        new Handler(Looper.getMainLooper()).post(added);
        try {
            return added.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void attach(Overlay o) {
        o.map = this;
        o.view = new TextView(view.getContext());
        view.rows().addView(o.view);
    }

    void remove(Overlay o) {
        if (o.view != null) {
            view.rows().removeView(o.view);
        }
        o.map = null;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.center != null) {
            centerView.setText("centre " + update.center);
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) {
            callback.onMapLoaded();
        }
    }
}
