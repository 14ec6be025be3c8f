// Stand-in for the Google Maps SDK fragment com.google.android.gms.maps.SupportMapFragment (not served):
// no tiles; shows the camera and each marker as a plain tappable text row.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;

import java.util.Locale;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap(this);
    private TextView header;
    private LinearLayout rows;
    private OnMapReadyCallback pending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = new LinearLayout(inflater.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.rgb(0xE0, 0xEA, 0xF4));
        header = new TextView(inflater.getContext());
        header.setTextColor(Color.DKGRAY);
        column.addView(header);
        ScrollView scroll = new ScrollView(inflater.getContext());
        rows = new LinearLayout(inflater.getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        column.addView(scroll);
        refresh();
        return column;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pending != null) {
            OnMapReadyCallback callback = pending;
            pending = null;
            callback.onMapReady(map);
        }
    }

    /** The map is handed over once the fragment's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // Only one callback can wait for the view: a second call before onViewCreated replaces the
        // first, whereas the real fragment delivers every callback.
        if (getView() != null) {
            callback.onMapReady(map);
        } else {
            pending = callback;
        }
    }

    /**
     * Without a view the runnable is dropped, so a map-loaded callback set before the view exists
     * never fires in this stub.
     */
    void post(Runnable r) {
        if (getView() != null) {
            getView().post(r);
        }
    }

    void refresh() {
        if (header == null) {
            return;
        }
        String centre = map.target == null ? "-" : String.format(Locale.US, "%.5f, %.5f",
                map.target.latitude, map.target.longitude);
        header.setText("Map centre " + centre + "  zoom " + (int) map.zoom);
        rows.removeAllViews();
        for (final Marker m : map.markers) {
            final TextView row = new TextView(getContext());
            row.setPadding(8, 8, 8, 8);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.clickMarker(m);
                }
            });
            Runnable paint = new Runnable() {
                @Override
                public void run() {
                    BitmapDescriptor icon = m.getIcon();
                    row.setTextColor(icon.getAsset() != null ? Color.BLUE : icon.getPath() != null
                            ? Color.rgb(0, 0x80, 0) : icon.getHue() != 0f ? Color.rgb(0xE0, 0x70, 0) : Color.RED);
                    row.setText(String.format(Locale.US, "\u25CF (%.5f, %.5f)",
                            m.getPosition().latitude, m.getPosition().longitude));
                }
            };
            paint.run();
            m.bind(paint);
            rows.addView(row);
        }
    }
}
