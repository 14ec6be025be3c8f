/*
 * Times named events and stores each finished timing as a record in the local statistics database,
 * then uploads stored records in pages. A caller starts a timer with setStartTime and finishes it
 * with a setEndEvent overload, which computes elapsed milliseconds and adds a record carrying
 * country code, date and account. loadData reads one page through setParamsData, which keeps that
 * page in statisticsVoIadminList. It then POSTs the page, and the callback deletes exactly those
 * records once the server reports success.
 */
package com.huawei.it.iadmin.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.iadmin.db.StatisticsDaoIadmin;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.vo.StatisticsVoIadmin;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilsStatistics {
    /**
     * Created on the first getInstance call and reused after that, so the timer map and pending
     * page are shared by all callers.
     */
    private static UtilsStatistics instance;
    /**
     * Upper bound on records per upload; loadData compares the delete count with it to decide
     * whether to fetch another page.
     */
    private static long PAGE_SIZE = 50;
    /**
     * Overwritten by every setEndEvent call; holds only the last record built.
     */
    StatisticsVoIadmin statisticsVoIadmin;
    /**
     * The page last read for upload; cleared to null after a successful delete.
     */
    private List<StatisticsVoIadmin> statisticsVoIadminList;
    /**
     * Start times in epoch milliseconds keyed by event ID; each ID holds one entry, so a repeated
     * setStartTime restarts that timer.
     */
    private HashMap<String, Long> eventNameTime = new HashMap<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private UtilsStatistics() {
    }

    public static UtilsStatistics getInstance() {
        if (instance == null) {
            instance = new UtilsStatistics();
        }
        return instance;
    }

    public void setStartTime(String eventID) {
        Long startTime = Long.valueOf(System.currentTimeMillis());
        this.eventNameTime.put(eventID, startTime);
    }

    /**
     * If no start was recorded for the ID, nothing is stored. Otherwise the start entry is
     * removed, so a second call for the same ID is ignored. Example: start 1000, now 1750 gives
     * event time "750".
     */
    public void setEndEvent(String eventID, String statisticsEvenType) {
        Long endTime = Long.valueOf(System.currentTimeMillis());
        Long eventStartTime = this.eventNameTime.get(eventID);
        if (eventStartTime != null) {
            Long EventUsedTime = Long.valueOf(endTime.longValue() - eventStartTime.longValue());
            this.eventNameTime.remove(eventID);
            this.statisticsVoIadmin = new StatisticsVoIadmin();
            this.statisticsVoIadmin.setCountryCode(getCountryCode());
            // The event date is the formatted time of ending, not of starting.
            this.statisticsVoIadmin.setEventDate(this.dateFormat.format(Long.valueOf(System.currentTimeMillis())));
            this.statisticsVoIadmin.setEventName(eventID);
            this.statisticsVoIadmin.setEventTime("" + EventUsedTime);
            this.statisticsVoIadmin.setEventType(statisticsEvenType);
            this.statisticsVoIadmin.setW3Account(IPreferences.getW3Account());
            StatisticsDaoIadmin.getInstance().addInform(this.statisticsVoIadmin);
        }
    }

    /**
     * Prefers the stored country code. If that is empty, it parses the stored current city as JSON
     * and takes its countryCode field. Malformed JSON is logged and the empty preference value is
     * returned.
     */
    private String getCountryCode() {
        String countryCode = IPreferences.getCurrentCountryCode();
        if (TextUtils.isEmpty(countryCode)) {
            String cityStr = IPreferences.getCurrentCity();
            if (!TextUtils.isEmpty(cityStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(cityStr);
                    if (jsonObject != null && jsonObject.has("countryCode")) {
                        countryCode = jsonObject.getString("countryCode");
                    }
                } catch (JSONException e) {
                    LogTool.e("statistics", "cityCode wrong" + e.toString());
                }
            }
        }
        return countryCode;
    }

    /**
     * Uses a caller-supplied end time and, unlike the other overload, keeps the start entry, so
     * the same start can be ended again.
     */
    public void setEndEvent(long endTime, String eventID, String statisticsEvenType) {
        Long eventStartTime = this.eventNameTime.get(eventID);
        if (eventStartTime == null) {
            return;
        }
        Long EventUsedTime = Long.valueOf(endTime - eventStartTime.longValue());
        this.statisticsVoIadmin = new StatisticsVoIadmin();
        this.statisticsVoIadmin.setCountryCode(getCountryCode());
        this.statisticsVoIadmin.setEventDate(this.dateFormat.format(Long.valueOf(System.currentTimeMillis())));
        this.statisticsVoIadmin.setEventName(eventID);
        this.statisticsVoIadmin.setEventTime("" + EventUsedTime);
        this.statisticsVoIadmin.setEventType(statisticsEvenType);
        this.statisticsVoIadmin.setW3Account(IPreferences.getW3Account());
        StatisticsDaoIadmin.getInstance().addInform(this.statisticsVoIadmin);
        // Loads every stored record only to log how many there are.
        List<StatisticsVoIadmin> list = StatisticsDaoIadmin.getInstance().queryAll();
        Log.e("setEndEvent", "    " + list.size());
    }

    /**
     * Does nothing offline. Pages are uploaded one after another until a page deletes fewer than
     * PAGE_SIZE records; for example, 120 stored records go up as 50, 50 and 20.
     */
    public void loadData(final Context context) {
        if (IUtility.isConnectNet(context)) {
            HttpUtils.create(context).setUrl(StatisticsIUrlUtil.GET_NIGHT_SNACK_SUBSIDY).setParams(setParamsData()).setMethod(HttpRequest.Method.POST).setCallback(new JSONCallback() {
                @Override
                public void onResponse(int statusCode, String message, JSONObject jsonObject) {
                    try {
                        // Success requires status 0 and a returnCode equal to the string "100"; a
                        // numeric 100 is not equal to the string.
                        if (statusCode == 0 && jsonObject != null && jsonObject.has("returnCode") && jsonObject.get("returnCode").equals("100")) {
                            LogTool.i("性能统计请求成功！");
                            if (UtilsStatistics.this.statisticsVoIadminList != null && UtilsStatistics.this.statisticsVoIadminList.size() > 0) {
                                int deleteCount = StatisticsDaoIadmin.getInstance().deleteByVos(UtilsStatistics.this.statisticsVoIadminList);
                                UtilsStatistics.this.statisticsVoIadminList = null;
                                // A full page was uploaded, so more records may be waiting
                                if (deleteCount == UtilsStatistics.PAGE_SIZE) {
                                    UtilsStatistics.this.loadData(context);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Records are not deleted here, so they are sent again on the next
                        // loadData.
                        e.printStackTrace();
                        LogTool.i("性能统计请求失败！");
                    }
                }
            }).execute();
        }
    }

    /**
     * Each record is turned into JSON text with Gson and wrapped in a JSONObject; a JSONException
     * stops the loop, leaving the records converted so far.
     */
    private RequestParams setParamsData() {
        RequestParams requestParams = new RequestParams();
        Gson gson = new Gson();
        JSONArray array = new JSONArray();
        this.statisticsVoIadminList = StatisticsDaoIadmin.getInstance().queryByPage(PAGE_SIZE);
        if (this.statisticsVoIadminList != null && this.statisticsVoIadminList.size() > 0) {
            try {
                for (StatisticsVoIadmin statisticsVoIadmin : this.statisticsVoIadminList) {
                    array.put(new JSONObject(gson.toJson(statisticsVoIadmin)));
                }
            } catch (JSONException e) {
                LogTool.i(e.getMessage());
            }
        }
        // Sent even when empty, as an empty array under "listPerformance".
        requestParams.add("listPerformance", array);
        return requestParams;
    }
}
