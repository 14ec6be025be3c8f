// Stand-in for the AMap services SDK class com.amap.api.services.help.Inputtips (not served): suggests the places listed in stubs/location.properties.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.LocationSettings;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Input tips: the known places whose name holds the keyword (and, with the city limit, whose
 * district or address holds the city), delivered on the main thread with code 1000.
 */
public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<Tip>();
        String key = query.keyword == null ? "" : query.keyword.toLowerCase(Locale.ROOT);
        String city = query.city == null ? "" : query.city.replace("市", "");
        int i = 0;
        for (String[] p : LocationSettings.places()) {
            i++;
            boolean inCity = !query.cityLimit || city.isEmpty() || p[1].contains(city) || p[5].contains(city);
            if (inCity && p[0].toLowerCase(Locale.ROOT).contains(key)) {
                LatLonPoint point = null;
                try {
                    point = new LatLonPoint(Double.parseDouble(p[2]), Double.parseDouble(p[3]));
                } catch (NumberFormatException e) {
                    point = null;
                }
                tips.add(new Tip("P" + i, p[0], p[1], p[4], point));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, 1000);
                }
            }
        });
    }
}
