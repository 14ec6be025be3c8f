// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MapView (not served): a plain frame that lists the markers of its map as text rows; no tiles are drawn or fetched.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class MapView extends FrameLayout {

    private LinearLayout rows;
    private BaiduMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    LinearLayout rows() {
        if (rows == null) {
            rows = new LinearLayout(getContext());
            rows.setOrientation(LinearLayout.VERTICAL);
            addView(rows);
        }
        return rows;
    }

    public BaiduMap getMap() {
        if (map == null) {
            map = new BaiduMap(this);
        }
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
