// Stand-in for the Baidu SDK class com.baidu.mapapi.map.Overlay (not served): plain, local, no network.
package com.baidu.mapapi.map;

import android.widget.TextView;

public class Overlay {
    BaiduMap map;
    TextView view;

    public void remove() {
        if (map != null) {
            map.remove(this);
        }
    }

    void show(String text) {
        if (view != null) {
            view.setText(text);
        }
    }
}
