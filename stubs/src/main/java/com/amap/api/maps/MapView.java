// Stand-in for the AMap maps SDK view com.amap.api.maps.MapView (not served): no tiles; shows the camera, my location and each marker as a plain text row.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;

import java.util.Locale;

/**
 * The map view. Instead of map tiles it lists what the map holds: a header line with the camera
 * centre and zoom and the "my location" fix, then one tappable row per marker (colour by icon:
 * red default pin, orange highlighted pin, blue asset icon, green file icon).
 */
public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final TextView header;
    private final LinearLayout rows;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        header = new TextView(context);
        header.setTextColor(Color.DKGRAY);
        column.addView(header);
        ScrollView scroll = new ScrollView(context);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        column.addView(scroll);
        addView(column);
        refresh();
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    void refresh() {
        String centre = map.target == null ? "-" : String.format(Locale.US, "%.5f, %.5f",
                map.target.latitude, map.target.longitude);
        String me = map.myLocation == null ? "-" : String.format(Locale.US, "%.5f, %.5f",
                map.myLocation.getLatitude(), map.myLocation.getLongitude());
        header.setText("Map centre " + centre + "  zoom " + (int) map.zoom + "\nMy location " + me);
        rows.removeAllViews();
        for (final Marker m : map.markers) {
            final TextView row = new TextView(getContext());
            row.setPadding(8, 8, 8, 8);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.clickMarker(m);
                }
            });
            Runnable paint = new Runnable() {
                @Override
                public void run() {
                    BitmapDescriptor icon = m.getIcon();
                    int colour = icon.getAsset() != null ? Color.BLUE
                            : icon.getPath() != null ? Color.rgb(0, 0x80, 0)
                            : icon.getHue() != 0f ? Color.rgb(0xE0, 0x70, 0) : Color.RED;
                    row.setTextColor(colour);
                    String title = m.getTitle() != null ? m.getTitle() + " " : "";
                    row.setText(String.format(Locale.US, "\u25CF %s(%.5f, %.5f)", title,
                            m.getPosition() == null ? 0 : m.getPosition().latitude,
                            m.getPosition() == null ? 0 : m.getPosition().longitude));
                }
            };
            paint.run();
            m.bind(row, paint);
            rows.addView(row);
        }
    }
}
