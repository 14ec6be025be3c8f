/*
 * Reports page views and click events to a statistics endpoint built from the configured proxy
 * URL. saveFunctionInfo posts the event name, the service number and five empty spare attributes
 * asynchronously. Its callback only logs a matching reply, and nothing is returned to the caller.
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

/**
 * *页面埋点工具类
 * 
 */
public class BuriedStatistics
{
    /**
     * Read once when the class loads, so all three URLs stay fixed to the proxy URL configured at
     * that moment.
     */
    private static String networkUrl = IAppConfiguration.getInstance().getProxyUrl();
    private static final String TEMP = networkUrl + "/mcloud/mag/ProxyForText/iadmin/dispatch/";
    private static final String SAVE_FUNCTION_INFO = TEMP + "baseinfo/saveFunctionInfo/1";
    public static final String UP_BUNDLE_VERSION = TEMP + "baseinfo/updateUserServiceAlias/1";
    public static final String POST_STATISTICS_READ = TEMP + "baseinfo/saveVisitPic/1";

    /**
     * 
     * 保存点击统计
     * 
     * @param context
     * @param functionDesc 页面名称或点击事件名称
     * @param orderNo 服务号码
     */
    public static void saveFunctionInfo(Context context, String functionDesc, String orderNo)
    {
        // Events without a name are dropped without sending any request.
        if (TextUtils.isEmpty(functionDesc))
        {
            return;
        }
        RequestParams params = new RequestParams();
        params.add("sFName", functionDesc);
        params.add("sOrderNo", orderNo);
        // The five spare attributes are always sent empty.
        params.add("sAttr1", "");
        params.add("sAttr2", "");
        params.add("sAttr3", "");
        params.add("sAttr4", "");
        params.add("sAttr5", "");

        HttpRequest task = HttpUtils.create(context);
        task.setUrl(SAVE_FUNCTION_INFO);
        task.setMethod(HttpRequest.Method.POST);
        task.setParams(params);
        task.setCallback(new ObjectCallback<CommonVo>()
        {
            @Override
            public void onResponse(int code, String message, CommonVo data)
            {
                // Logs only when the HTTP layer reports code 0 and the body's returnCode equals
                // "100", ignoring case; any other reply is ignored silently.
                if (code == 0 && data != null && "100".equalsIgnoreCase(data.returnCode))
                {
                    Log.i("saveFunctionInfo", code + "_" + data.returnCode + "_" + message);
                }
            }

        });
        task.execute();
    }

}
