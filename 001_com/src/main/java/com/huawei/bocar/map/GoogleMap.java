/*
 * Computes the driving distance between two addresses by calling the Google Directions web service
 * over HTTP, and reports it in kilometres through a listener. getDistance stores its arguments in
 * fields and getDirectionsUrl builds the request URL from the coordinates. execute then sends the
 * request asynchronously. Its callback hands the reply to getDistanceByJson and converts the
 * metres it returns to kilometres. Missing coordinates end in onFail without any request.
 */
package com.huawei.bocar.map;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.entity.Addr;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.RequestListener;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleMap implements IMap {

    /**
     * Shared by all calls. getDirectionsUrl checks these fields, and the async callback reads
     * getDistanceListener when the reply arrives.
     */
    private Addr fromAddr;
    private Addr toAddr;

    private OnGetDistanceListener getDistanceListener;

    @Override
    public void getDistance(Addr from, Addr to, OnGetDistanceListener listener) {
        this.fromAddr = from;
        this.toAddr = to;
        this.getDistanceListener = listener;

        // A null URL means onFail has already been called, so no request is sent.
        String url = getDirectionsUrl(fromAddr, to);
        if (url != null) {
            execute(url);
        }
    }

    private String getDirectionsUrl(Addr origin, Addr dest) {
        String url = null;
        if (
                fromAddr != null && toAddr != null
                        && fromAddr.getPosLat() != null && fromAddr.getPosLon() != null
                        && toAddr.getPosLat() != null && toAddr.getPosLon() != null
                ) {

            String str_origin = "origin="+origin.getPosLat()+","+origin.getPosLon();
            String str_dest = "destination="+dest.getPosLat()+","+dest.getPosLon();
            String sensor = "sensor=false";
            String mode = "mode=driving";
            String parameters = str_origin+"&"+str_dest+"&"+sensor+"&"+mode;
            String output = "json";
            // For example, points (31.2, 121.5) and (31.3, 121.6) give
            // directions/json?origin=31.2,121.5&destination=31.3,121.6&sensor=false&mode=driving.
            url = "https://maps.googleapis.com/maps/api/directions/"+output+"?"+parameters;
            System.out.println("getDerectionsURL--->: " + url);

        } else {
            if (getDistanceListener != null) {
                getDistanceListener.onFail();
            }
        }
        return url;
    }

    private void execute(String url) {
        HttpUtils.getGooglePOIContentAsync(MyApplication.getInstance(), url, null, new RequestListener(MyApplication.getInstance()) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                // A null body counts as failure, the same as a reply without a distance.
                if (content != null) {
                    if (getDistanceListener != null) {
                        int value = getDistanceByJson(content);
                        // -1 marks an unreadable reply or one with empty routes or legs, which is
                        // reported as a failure. 0 means a route of zero length.
                        if (value == -1) {
                            getDistanceListener.onFail();
                        } else if (value == 0) {
                            getDistanceListener.onSuccess(0);
                        } else {
                            // The integer metres are divided as a double and rounded half-up to
                            // two decimals, so 12346 gives 12.35.
                            double bg = new BigDecimal(value/1000d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            getDistanceListener.onSuccess(bg);
                        }
                    }
                } else {
                    if (getDistanceListener != null) {
                        getDistanceListener.onFail();
                    }
                }
            }
        });
    }

    /**
     * Returns the first leg's distance in metres. Returns -1 when routes or legs are empty, when
     * the text is not JSON or when a required key is missing.
     */
    private int getDistanceByJson(String json) {
        int value = -1;
        try {
            JSONObject jRoot = new JSONObject(json);

            // getJSONArray throws when routes is missing, and the catch turns that into -1.
            JSONArray jRoutes = jRoot.getJSONArray("routes");

            if (jRoutes != null && jRoutes.length() > 0 && jRoutes.get(0) != null) {
                JSONArray jLegs = ((JSONObject)jRoutes.get(0)).getJSONArray("legs");
                if (jLegs != null && jLegs.length() > 0 && jLegs.get(0) != null) {
                    JSONObject jDistance = ((JSONObject)jLegs.get(0)).getJSONObject ("distance");
                    // Reads routes[0].legs[0].distance.value. A missing distance or value key also
                    // throws and ends as -1.
                    value = jDistance.getInt("value");
                }
            }

        } catch (Exception e) {
            value = -1;
        }
        return value;
    }
}
