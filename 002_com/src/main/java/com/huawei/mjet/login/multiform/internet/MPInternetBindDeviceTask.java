/*
 * An asynchronous HTTP task for binding the device, built on BaseAsyncTask with MPBindDeviceInfo
 * as its result type. The context, error handler and handler are passed to the base class, with
 * null and 0 for its other two arguments. The request URL comes from ServiceUrl.getBindDivUrl.
 */
package com.huawei.mjet.login.multiform.internet;

import android.content.Context;
import android.os.Handler;

import com.huawei.mjet.login.multiform.model.MPBindDeviceInfo;
import com.huawei.mjet.request.async.BaseAsyncTask;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.ServiceUrl;

import org.json.JSONObject;

/**
 * 
 * <p>@title: MPInternetBindDeviceTask.java</p>
 * <p>Description: http绑定设备</p>
 */
public class MPInternetBindDeviceTask extends BaseAsyncTask<MPBindDeviceInfo> {

    private boolean isBindExchange = false;
    /**
     * 构造函数
     * @param context
     * @param errorHandler
     * @param handler
     * @param isExchangeService
     */
	public MPInternetBindDeviceTask(Context context,IHttpErrorHandler errorHandler, Handler handler,boolean isExchangeService) {
		super(context, null, errorHandler, handler, 0);
	}
	
    @Override
    public String getRequestUrl() {
        // The URL is looked up from the task's context each time this is called rather than stored
        // when the task is built.
        return ServiceUrl.getBindDivUrl(getContext());
    }

	@Override
	protected MPBindDeviceInfo parseRequestResult(MPHttpResult mPHttpResult, JSONObject result) {
		return null;
	}
	
}
