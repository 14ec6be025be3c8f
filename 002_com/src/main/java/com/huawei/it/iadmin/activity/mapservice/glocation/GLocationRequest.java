/*
 * Sends a coordinate pair to a city-lookup URL and reports the outcome to a single listener. A
 * caller builds it with a Context and a latitude/longitude, registers an
 * OnGLocationCallbackListener, then calls executeAsync. The HTTP layer later invokes the
 * ObjectCallback, which hands the listener either a city list through onGLocationCallback or an
 * error through onError.
 */
package com.huawei.it.iadmin.activity.mapservice.glocation;

import android.content.Context;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.bean.CityItem;
import com.huawei.it.iadmin.bean.CityItemBean;
import com.huawei.it.iadmin.utils.IUrlUtil;

import java.util.List;

public class GLocationRequest {

    public final static String	STATUS_OK					= "OK";
    public final static String	STATUS_ZERO_RESULTS			= "ZERO_RESULTS";
    public final static String	STATUS_OVER_QUERY_LIMIT		= "OVER_QUERY_LIMIT";
    public final static String	STATUS_REQUEST_DENIED		= "REQUEST_DENIED";
    public final static String	STATUS_INVALID_REQUEST		= "INVALID_REQUEST";

    private Context context;
    private double lat;
    private double lng;

    /**
     * The listener is read when the response arrives, not when the request starts, so one set
     * after executeAsync but before the reply still gets the result; with none set, the result is
     * dropped.
     */
    private OnGLocationCallbackListener listener;

    public GLocationRequest(Context context, double lat, double lng) {
        this.context = context;
        this.lat = lat;
        this.lng = lng;
    }

    public void setOnGLocationCallbackListener(OnGLocationCallbackListener listener) {
        this.listener = listener;
    }

    public void executeAsync() {
        RequestParams requestParams = new RequestParams();
        // Coordinates go out as strings built by String.valueOf, so a latitude of 22.5 is sent as
        // "22.5".
        requestParams.add("lat", String.valueOf(lat));
        requestParams.add("lng", String.valueOf(lng));
        HttpUtils.create(context).setUrl(IUrlUtil.GET_CITYCODE_FROM_GOOGLE_V2).setParams(requestParams).setMethod(HttpRequest.Method.GET).setCallback(new ObjectCallback<CityItemBean>() {

            @Override
            public void onResponse(int statusCode, String errInfo, CityItemBean response) {
                // Success needs both statusCode 0 and a non-null cityInfoList; an empty list still
                // counts as success and is passed on with STATUS_OK.
                if (statusCode == 0 && response.cityInfoList != null) {
                    List<CityItem> list = response.cityInfoList;
                    if (listener != null) {
                        listener.onGLocationCallback(STATUS_OK, list);
                    }
                } else {
                    // Every other outcome reports STATUS_REQUEST_DENIED, together with the HTTP
                    // layer's errInfo, whatever the actual cause was.
                    if (listener != null) {
                        listener.onError(STATUS_REQUEST_DENIED, errInfo);
                    }
                }
            }

        }).execute();
    }

    public interface OnGLocationCallbackListener {
        void onGLocationCallback(String status, List<CityItem> list);

        void onError(String error, String errDesc);
    }

}
