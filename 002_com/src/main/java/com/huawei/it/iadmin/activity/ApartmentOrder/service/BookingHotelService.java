/*
 * Loads the employee's hotel rating level and submits a hotel booking attached to an application,
 * both through HttpUtils with listener callbacks. Each request is bracketed by showProgress and
 * hideProgress from the LoadingListener base interface. submit first checks connectivity and input
 * through checkData, then builds parameters with initSubmitJsonObject. On a reply, it reads
 * "returnMessage", and isShowTipByMessageCode turns every code into a toast except 1236 and 1237.
 * Only those two codes record a statistics entry and call OnSubmitSuccess.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ApartmentOrder.bean.AccommodationRatingBean;
import com.huawei.it.iadmin.activity.ApartmentOrder.bean.HotelOrderBean;
import com.huawei.it.iadmin.activity.ApartmentOrder.bean.SubmitBookingHotelBean;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.BuriedStatistics;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.mjet.utility.NetworkUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingHotelService {
    /**
     * Log tag, also used as the prefix of the failure log line.
     */
    private static final String TAG = BookingHotelService.class.getSimpleName();

    /**
     * Progress is shown before the request and hidden in every response, so each showProgress is
     * paired with exactly one hideProgress. The employee number comes from IPreferences, not from
     * a parameter, and the expiry is set to 0.
     */
    public void loadHotelLevel(final Context context, final OnResponseListener<String> listener) {
        listener.showProgress();
        RequestParams requestParams = new RequestParams();
        requestParams.add("empNo", IPreferences.getJobNumber());

        HttpUtils.create(context)
                .setUrl(IUrlUtil.GET_HOTEL_LEVEL)
                .setMethod(HttpRequest.Method.GET)
                .setExpired(0L)
                .setParams(requestParams)
                .setCallback(new ObjectCallback<AccommodationRatingBean>() {
                    @Override
                    public void onResponse(int code, String message, AccommodationRatingBean hotelLevelBean) {
                        listener.hideProgress();
                        // Code 0 with a non-null bean passes accommodationRating to OnSuccess;
                        // every other outcome logs and calls OnFailed.
                        if (code == 0 && hotelLevelBean != null) {
                            listener.OnSuccess(hotelLevelBean.accommodationRating);
                        } else {
                            LogTool.d(TAG, TAG + " 请求失败");
                            listener.OnFailed();
                        }
                    }
                })
                .execute();
    }

    /**
     * The connectivity and input checks return before showProgress, so a rejected submit never
     * touches the listener. The listener also gets no callback on server errors, only
     * hideProgress.
     */
    public void submit(final Context context, final SubmitBookingHotelBean vo, final OnSubmitListener listener) {
        if (!NetworkUtils.isConnectivityAvailable(context)) {
            ToastUtil.showToast(context, R.string.iadmin_request_error);
            return;
        }
        // checkData returns true when input is missing, and it has already shown the matching
        // toast.
        if (checkData(context, vo)) return;
        listener.showProgress();

        HttpUtils.create(context)
                .setUrl(IUrlUtil.SUBMIT_HOTEL_AFTER_ADD)
                .setParams(initSubmitJsonObject(vo))
                .setMethod(HttpRequest.Method.POST)
                .setCallback(new JSONCallback() {
                    @Override
                    public void onResponse(int code, String message, JSONObject obj) {
                        listener.hideProgress();
                        if (code == 0 && obj != null) {
                            String messageCode = null;
                            try {
                                // If "returnMessage" is absent, the exception is caught and
                                // messageCode stays null; the switch then turns it into "null",
                                // which hits the default branch and shows "unknow
                                // returnCode:null".
                                messageCode = (String) obj.get("returnMessage");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (!isShowTipByMessageCode(context, messageCode)) {
                                // This repeats the code check, but isShowTipByMessageCode returns
                                // false only for 1236 and 1237, so this branch is reached for
                                // those codes alone. The statistics entry is keyed by the
                                // application number.
                                if (TextUtils.equals(messageCode, "1236") || TextUtils.equals(messageCode, "1237")) {
                                    BuriedStatistics.saveFunctionInfo(context, "住宿", vo.applyNo);
                                    listener.OnSubmitSuccess();
                                }
                            }
                        } else {
                            LogTool.d(TAG, TAG + " 请求失败");
                            // A transport failure or a null body only shows a toast;
                            // OnSubmitSuccess is not called and no failure callback exists.
                            ToastUtil.showToast(context, context.getString(R.string.hotel_submit_failed));
                        }
                    }
                })
                .execute();
    }

    /**
     * Shows a tip for the returned message code; returns false only for the success codes.
     */
    private boolean isShowTipByMessageCode(Context context, String messageCode) {
        // String.valueOf turns a null code into "null", because a switch on a null String would
        // throw a NullPointerException.
        switch (String.valueOf(messageCode)) {
            case "1212":
                ToastUtil.showToast(context, context.getString(R.string.hotel_toast_empty_rd));
                break;
            case "1213":
                ToastUtil.showToast(context, context.getString(R.string.hotel_callback_1213));
                break;
            case "1214":
                ToastUtil.showToast(context, context.getString(R.string.hotel_callback_1214));
                break;
            case "1215":
                ToastUtil.showToast(context, context.getString(R.string.hotel_callback_1215));
                break;
            case "1216":
                ToastUtil.showToast(context, context.getString(R.string.hotel_callback_1216));
                break;
            case "1217":
                ToastUtil.showToast(context, context.getString(R.string.hotel_callback_1217));
                break;
            case "1218":
                ToastUtil.showToast(context, context.getString(R.string.hotel_toast_date_intersect));
                break;
            case "1219":
                ToastUtil.showToast(context, context.getString(R.string.hotel_toast_date_timeover));
                break;
            case "1220":
                ToastUtil.showToast(context, context.getString(R.string.hotel_callback_1220));
                break;
            // Codes 1226, 1227 and 1228 all show the hotel_callback_1227 text.
            case "1226":
                ToastUtil.showToast(context, context.getString(R.string.hotel_callback_1227));
                break;
            case "1227":
                ToastUtil.showToast(context, context.getString(R.string.hotel_callback_1227));
                break;
            case "1228":
                ToastUtil.showToast(context, context.getString(R.string.hotel_callback_1227));
                break;
            case "1229":
                ToastUtil.showToast(context, context.getString(R.string.hotel_callback_1229));
                break;
            case "1230":
                ToastUtil.showToast(context, context.getString(R.string.hotel_callback_1230));
                break;
            case "1232":
                ToastUtil.showToast(context, context.getString(R.string.hotel_callback_1232));
                break;
            case "1238":
                ToastUtil.showToast(context, context.getString(R.string.hotel_callback_1238));
                break;
            // These are the only codes that return false, meaning the submission succeeded and no
            // tip is shown.
            case "1236":
            case "1237":
                return false;
            // Unlisted codes show the raw code text, and the method still returns true, so they
            // count as failures.
            default:
                ToastUtil.showToast(context, "unknow returnCode:" + messageCode);
                break;
        }
        return true;
    }

    /**
     * Returns true when the input is incomplete; a tip has then been shown.
     */
    private boolean checkData(Context context, SubmitBookingHotelBean vo) {
        // The checks run in a fixed order, and only the first missing field is reported.
        // vo.accommodationList must be non-null, because isEmpty is called on it directly.
        if (TextUtils.isEmpty(vo.isRd)) {
            ToastUtil.showToast(context, context.getString(R.string.hotel_toast_empty_rd));
            return true;
        }
        List<HotelOrderBean> items = vo.accommodationList;
        if (items.isEmpty()) {
            ToastUtil.showToast(context, context.getString(R.string.hotel_toast_empty_hotel_size));
            return true;
        }
        // Each booking item must have a rating, a type, both dates and a destination city id; the
        // loop stops at the first item that lacks one.
        for (HotelOrderBean item : items) {
            if (TextUtils.isEmpty(item.rating)) {
                ToastUtil.showToast(context, context.getString(R.string.hotel_toast_empty_rating));
                return true;
            }
            if (TextUtils.isEmpty(item.accommodationType)) {
                ToastUtil.showToast(context, context.getString(R.string.hotel_toast_empty_type));
                return true;
            }
            if (TextUtils.isEmpty(item.beginDate) || TextUtils.isEmpty(item.endDate)) {
                ToastUtil.showToast(context, context.getString(R.string.hotel_toast_empty_begin_or_end_date));
                return true;
            }
            if (TextUtils.isEmpty(item.destinationCityId)) {
                ToastUtil.showToast(context, context.getString(R.string.hotel_toast_empty_city));
                return true;
            }
        }
        return false;
    }

    /**
     * The employee number is read from preferences instead of vo. Each HotelOrderBean is
     * serialized with Gson and reparsed into a JSONObject. A JSONException stops the loop but
     * keeps the items already added, so the list sent can be shorter than vo.accommodationList.
     */
    private RequestParams initSubmitJsonObject(SubmitBookingHotelBean vo) {
        RequestParams requestParams = new RequestParams();
        Gson gson = new Gson();

        requestParams.add("employeeNo", IPreferences.getJobNumber());
        requestParams.add("employeeType", vo.employeeType);
        requestParams.add("applyNo", vo.applyNo);
        requestParams.add("isRd", vo.isRd);
        requestParams.add("desTinationCityName", vo.desTinationCityName);
        requestParams.add("airTravelType", vo.airTravelType);
        requestParams.add("selItraveAir", vo.selItraveAir);
        requestParams.add("orgCode", vo.orgCode);

        JSONArray accommodationArray = new JSONArray();
        List<HotelOrderBean> accommodationList = vo.accommodationList;
        if (accommodationList != null && accommodationList.size() > 0) {
            try {
                for (HotelOrderBean item : accommodationList) {
                    accommodationArray.put(new JSONObject(gson.toJson(item)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        requestParams.add("accommodationList", accommodationArray);
        // The temporary accommodation list and both air lists are sent as empty JSON arrays every
        // time.
        JSONArray accommodationTempArray = new JSONArray();
        requestParams.add("accommodationTempList", accommodationTempArray);
        JSONArray airArray = new JSONArray();
        requestParams.add("airList", airArray);
        JSONArray airTempArray = new JSONArray();
        requestParams.add("airTempList", airTempArray);
        return requestParams;
    }


    /**
     * Implemented by callers to show and hide a progress indicator around each request.
     */
    public interface LoadingListener {

        void showProgress();

        void hideProgress();
    }

    /**
     * Used by loadHotelLevel: OnSuccess receives the rating string, and OnFailed runs after
     * hideProgress on any failure.
     */
    public interface OnResponseListener<T> extends LoadingListener {
        void OnSuccess(T data);

        void OnFailed();
    }

    /**
     * Used by submit, which reports success only; failures surface as toasts.
     */
    public interface OnSubmitListener extends LoadingListener {
        void OnSubmitSuccess();
    }
}
