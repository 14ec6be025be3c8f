/*
 * Records usage statistics in two ways: onEvent writes one event row into a content provider
 * addressed from the host application's package name, and postStatisticsRead sends an image read
 * to a server as an HTTP POST. The string constants are event IDs meant to be passed as eventNo to
 * onEvent. Neither method keeps state, and they do not depend on each other.
 */
package com.huawei.it.iadmin.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.iadmin.log.LogTool;

import org.json.JSONObject;

/**
 * 统计工具类
 * 使用时：调用onEvent函数
 */
public class StatisticsUtil {
    public static final String HOME_SHOW_ADVERTISEMENT = "A_007";//首页广告展示统计
    public static final String PEER_PERSON = "A_008";//统计同行头像查看次数

    public static final String SHOW_TR = "A_009";//差旅申请-车票

    public static final String SHOW_PLANE = "A_010";//差旅申请-机票

    public static final String SHOW_CAR_USE = "A_011";//差旅申请-用车

    public static final String SHOW_STAY = "A_012";//差旅申请-住宿

    public static final String SHOW_CADR = "A_013";//差旅申请-名片

    public static final String SHOW_MAP = "A_014";//差旅申请-地图导航

    public static final String SHOW_GUIDE = "A_015";//差旅申请-差旅指南


    public static void onEvent(Context mContext, String eventNo, String eventName,
                               String functionalModule, String eventExtend1, String eventExtend2, String eventExtend3) {
        String authoritie = "content://" + Plugin.getApplication(mContext).getPackageName() + ".provider.statistics" + "/statistics";
        Uri uri = Uri.parse(authoritie);
        ContentValues contentValues = new ContentValues();
        contentValues.put("eventId", eventNo);
        contentValues.put("eventName", eventName);
        contentValues.put("functionalModule", functionalModule);
        // Null extension values become "" so these three columns always hold a string; eventNo,
        // eventName and functionalModule are stored as given.
        contentValues.put("eventExtend1", eventExtend1==null?"":eventExtend1);
        contentValues.put("eventExtend2", eventExtend2==null?"":eventExtend2);
        contentValues.put("eventExtend3", eventExtend3==null?"":eventExtend3);
        ContentResolver contentResolver = mContext.getContentResolver();
        // The returned row URI is ignored, so the caller gets no sign of whether the insert
        // succeeded.
        contentResolver.insert(uri, contentValues);
    }

    public static void postStatisticsRead(Context context, String urlPicKey, String cityCode) {
        // Keeps everything after the first "ptKey=", so "a?ptKey=abc" gives "abc". If the marker
        // is absent, indexOf returns -1 and the substring starts at index 5.
        final String picKey = urlPicKey.substring(urlPicKey.indexOf("ptKey=")+6, urlPicKey.length());
        LogTool.i("ptKey=" + picKey);
        RequestParams params = new RequestParams();
        params.add("picKey", picKey);
        params.add("cityCode", cityCode);
        // Sends picKey and cityCode as POST parameters to the address held in
        // BuriedStatistics.POST_STATISTICS_READ.
        HttpUtils.create(context).setUrl(BuriedStatistics.POST_STATISTICS_READ).setParams(params).setMethod(HttpRequest.Method.POST).setCallback(new JSONCallback() {
            @Override
            public void onResponse(int status, String msg, JSONObject data) {
                // Only a successful status with non-null data is logged; every other response is
                // dropped without retry or report.
                if (status == SUCCESS) {
                    if (data != null) {
                        LogTool.i(picKey + "--->图文统计上传成功");
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
        }).execute();
    }


}
