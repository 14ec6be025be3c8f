/*
 * Sends page-usage tracking records to a proxy endpoint. saveFunctionInfo posts the function
 * description and order number with five empty attribute fields. A reply is logged only when it
 * reports success, and failures pass silently.
 */
package com.huawei.it.iadmin.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.vo.CommonVo;

/***
 * 功能描述：页面埋点
 */
public class BuriedStatistics {
    /**
     * Read once when the class loads, so the final endpoints built from it keep that proxy URL
     * even if configuration changes later.
     */
    private static String networkUrl = IAppConfiguration.getInstance().getProxyUrl();
    private static final String TEMP = networkUrl+"/mcloud/mag/ProxyForText/iadmin/dispatch/";
    //埋点
    private static final String SAVE_FUNCTION_INFO = TEMP + "baseinfo/saveFunctionInfo/1";
    public static final String UP_BUNDLE_VERSION= TEMP + "baseinfo/updateUserServiceAlias/1";  //上报bundle版本

    public static void saveFunctionInfo(Context context, String functionDesc, String orderNo) {
        // A null or empty description sends nothing.
        if (TextUtils.isEmpty(functionDesc)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.add("sFName", functionDesc);
        params.add("sOrderNo", orderNo);
        params.add("sAttr1", "");
        params.add("sAttr2", "");
        params.add("sAttr3", "");
        params.add("sAttr4", "");
        params.add("sAttr5", "");

        HttpRequest task = HttpUtils.create(context);
        task.setUrl(SAVE_FUNCTION_INFO);
        task.setMethod(HttpRequest.Method.POST);
        task.setParams(params);
        task.setCallback(new ObjectCallback<CommonVo>() {
            @Override
            public void onResponse(int status, String error, CommonVo data) {
                // Logs only when status is SUCCESS and returnCode equals "100", ignoring case.
                if (status==SUCCESS&&data!=null&& data.returnCode.equalsIgnoreCase("100")) { //统计接口
                    Log.i("saveFunctionInfo", status + "_" + data.returnCode + "_" + error);
                }
            }
        });
        task.execute();
    }
}
