/*
 * Sends the app's parking-related server requests without waiting, and each result reaches the
 * caller's callback. Card and delay lookups build a small JSON body and post it through
 * HttpAsyncTask to an endpoint under UrlUtil.PARK_URL, reporting to an HttpAsyncTask.Request.
 * Pay-info and recharge calls instead fill a string map and send it through
 * HttpUtils.getContentAsync to UrlUtil.HTTP_URL, reporting to a RequestListener. Several methods
 * read shared state from MyApplication: the mode flag, which picks the mold and source values, and
 * the logged-in passenger's work number.
 */
package com.huawei.bocar.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.bocar.CityWrapper;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.entity.ParkingRechargeInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkingPayUtil {

    /**
     * Looks up the parking cards bound to the logged-in passenger, keyed by that passenger's work
     * number.
     */
    public static void getRemoteBindCarNoData(final Context context, HttpAsyncTask.Request request) {
        String url = UrlUtil.PARK_URL + "GetCardInfoByEmployeeId";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("EmployeeId", MyApplication.getInstance().getLoginPassenger().getWorkNo());
            HttpAsyncTask.getDataByAsyncTask(context, url, jsonObject.toString(), true, request);
        } catch (JSONException e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            }
        }
    }

    /**
     * Requests account information for one park in the current city; mold is "1" when
     * MyApplication.getMode() is true and "0" otherwise.
     */
    public static void getPay_info(Context context, RequestListener requestListener, String parkId) {
        String mold = MyApplication.getMode() ? "1" : "0";
        String urls = UrlUtil.HTTP_URL + "app/passenger/get_account_info_by_parkid.do";
        
        HashMap<String, String> paramsq = new HashMap<>();
        paramsq.put("cityId", CityWrapper.getInstance().getCurCity().getId() + "");
        // Concatenating with an empty string turns a null parkId into the text "null" rather than
        // a null map value.
        paramsq.put("parkId", parkId + "");
        paramsq.put("mold", mold);
        HttpUtils.getContentAsync(context, urls, paramsq, requestListener);
    }

    /**
     * Starts a parking recharge: amount, channel, plate, park and work number go into a
     * ParkingRechargeInfo, which is serialized as one JSON string and sent as the single form
     * field "param".
     */
    public static void getParkCharge(Context context, String count, String channel, String carNo, String parkId,
            RequestListener requestListener) {
       
        ParkingRechargeInfo mRechargeInfo = new ParkingRechargeInfo();
        mRechargeInfo.setCarNo(carNo);
        // count must be a decimal number string; "12.5" becomes 12.5f, while a non-numeric value
        // throws NumberFormatException here, before anything is sent.
        mRechargeInfo.setRechargeMoney(Float.parseFloat(count));
        mRechargeInfo.setPayChannel(channel);
        mRechargeInfo.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
        mRechargeInfo.setParkNumber(parkId);
        
        // Mode true sends source "301" with mold "1", mode false sends source "30" with mold "0";
        // the two values always change together.
        if (MyApplication.getMode()) {
            mRechargeInfo.setSource("301");
            mRechargeInfo.setMold("1");
        } else {
            mRechargeInfo.setMold("0");
            mRechargeInfo.setSource("30");
        }

        String param = Common.writeValueAsString(mRechargeInfo);
        String urls = UrlUtil.HTTP_URL + "app/passenger/parK_recharge_yi.do";
        
        HashMap<String, String> paramsq = new HashMap<>();
        paramsq.put("param", param);
        Log.i("带支付参数", param);
        HttpUtils.getContentAsync(context, urls, paramsq, requestListener);
    }
    
    /**
     * Same recharge request as the shorter overload, with delaymonth and type also copied into the
     * entity before serialization.
     */
    public static void getParkCharge(Context context, String count, String channel, String carNo, String parkId,
    		String delaymonth,String type,RequestListener requestListener) {
    	ParkingRechargeInfo mRechargeInfo = new ParkingRechargeInfo();
    	mRechargeInfo.setCarNo(carNo);
    	mRechargeInfo.setDelayMonth(delaymonth);
    	mRechargeInfo.setType(type);
    	mRechargeInfo.setRechargeMoney(Float.parseFloat(count));
    	mRechargeInfo.setPayChannel(channel);
    	mRechargeInfo.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
    	mRechargeInfo.setParkNumber(parkId);
    	
    	if (MyApplication.getMode()) {
    		mRechargeInfo.setSource("301");
    		mRechargeInfo.setMold("1");
    	} else {
    		mRechargeInfo.setMold("0");
    		mRechargeInfo.setSource("30");
    	}
    	
    	String param = Common.writeValueAsString(mRechargeInfo);
    	String urls = UrlUtil.HTTP_URL + "app/passenger/parK_recharge_yi.do";
    	
    	HashMap<String, String> paramsq = new HashMap<>();
    	paramsq.put("param", param);
    	Log.i("带支付参数", param);
    	HttpUtils.getContentAsync(context, urls, paramsq, requestListener);
    }
    
    /**
     * Asks for the amount owed to extend a plate's parking at parkId; nums is sent unchanged as
     * the string field delayMonth.
     */
    public static void getDelayMoney(Context context, String plateNum,String parkId, String nums, HttpAsyncTask.Request request) {
        JSONObject jsonObject = new JSONObject();
        String url = UrlUtil.PARK_URL + "GetDelayMoney";
        try {
            jsonObject.put("plateNum", plateNum);
            jsonObject.put("parkId", parkId);
            jsonObject.put("delayMonth", nums);
            HttpAsyncTask.getDataByAsyncTask(context, url, jsonObject.toString(), true, request);
        } catch (JSONException e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            }
        }
    }

    /**
     * Looks up card information by plate number instead of by employee.
     */
    public static void getCardInfoByPlate(Context context, String carNo, HttpAsyncTask.Request request) {
        String url = UrlUtil.PARK_URL + "GetCardInfoByPlate";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Plate", carNo);
            HttpAsyncTask.getDataByAsyncTask(context, url, jsonObject.toString(), true, request);
        } catch (JSONException e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            }
        }
    }

    /**
     * Fetches delay consumption records for a plate at one park; a failure while building the body
     * is only logged, as in the other JSON requests.
     */
    public static void getDelayConsumerDetails(Context context, String plateNum, String parkId,HttpAsyncTask.Request request) {
        String url = UrlUtil.PARK_URL + "DelayConsumerDetails";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("plateNum", plateNum);
            jsonObject.put("parkId", parkId);
            HttpAsyncTask.getDataByAsyncTask(context, url, jsonObject.toString(), true, request);
        } catch (JSONException e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            }
        }
    }

}
