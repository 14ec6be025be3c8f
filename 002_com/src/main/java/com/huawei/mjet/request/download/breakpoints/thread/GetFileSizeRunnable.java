/*
 * Asks the server for a file's length before a download starts. run checks for a connection, then
 * requestFileSize builds a GET or POST request with the header "Range: bytes=0-0" and a
 * FileSizeReceiver, and runs them on a new DefaultHttpClient. The receiver reports its result
 * straight to FileSizeGetListener. Without a connection the listener gets the NO_NETWORK code and
 * message, or a warning is logged when there is no listener.
 */
package com.huawei.mjet.request.download.breakpoints.thread;

import android.content.Context;

import com.huawei.mjet.request.client.DefaultHttpClient;
import com.huawei.mjet.request.client.MPHttpClient;
import com.huawei.mjet.request.download.breakpoints.receiver.FileSizeReceiver;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.receiver.AbsDownloadReceiver;
import com.huawei.mjet.request.download.thread.AbsDownloadRunnable;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.method.MPGetMethod;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.method.MPPostMethod;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.NetworkUtils;

public class GetFileSizeRunnable extends AbsDownloadRunnable {

    private final String LOG_TAG = getClass().getSimpleName();

    private Context mContext;

    private FileSizeReceiver.FileSizeGetListener listener;

    private LoadInfo loadInfo;

    private IHttpErrorHandler httpErrorHandler;

    public GetFileSizeRunnable(Context mContext, LoadInfo loadInfo, FileSizeReceiver.FileSizeGetListener listener,
            IHttpErrorHandler errorInterface) {
        // The context is stored as given, not turned into the application context.
        this.mContext = mContext;
        this.listener = listener;
        this.loadInfo = loadInfo;
        this.httpErrorHandler = errorInterface;

    }



    protected IHttpErrorHandler getHttpErrorHandler() {
        return httpErrorHandler;
    }


 

    @Override
    public void run() {
        if (NetworkUtils.isConnectivityAvailable(mContext)) {
            requestFileSize();
        } else {
            if (listener != null) {
                listener.failedGetFileSize(MPErrorMsgEnum.NO_NETWORK.code,
                        MPErrorMsgEnum.getErrorMsg(mContext, MPErrorMsgEnum.NO_NETWORK));
            } else {
                LogTools.w(LOG_TAG,
                        "[Method:run]  " + MPErrorMsgEnum.getErrorMsg(mContext, MPErrorMsgEnum.NO_NETWORK));
            }
        }
    }

    /**请求获取文件长度**/
    protected void requestFileSize() {
        // A task cancelled before it starts returns without calling the listener.
        if (isCanceled()) {
            return;
        }
        MPHttpClient httpClient = new DefaultHttpClient(mContext);
        MPHttpMethod httpMethod = getHttpMethod(mContext, loadInfo.getUrlstring(), loadInfo.getParams(),
                loadInfo.getRequestType());
        AbsDownloadReceiver httpReciever = getHttpReceiver(mContext, loadInfo, httpErrorHandler,
                listener);
        httpClient.executeHttpMethod(httpMethod, httpReciever);
    }

    /**创建器请求方式实例**/
    protected MPHttpMethod getHttpMethod(Context context, String url, Object params,
            String requestType) {
        MPHttpMethod requestMethod;
        // A null or non-POST requestType falls back to GET; only POST passes the URL through
        // getRequestUrl.
        if (requestType != null && requestType.equalsIgnoreCase("POST")) {
            String url2 = getRequestUrl(url);
            LogTools.i(LOG_TAG, "[Method:requestFileSize]  post method,url:" + url2);
            requestMethod = new MPPostMethod(context, url2, params);
        } else {
            requestMethod = new MPGetMethod(context, url, params);
        }
        // Under HTTP range rules, a server that honours this asks only for the first byte, and its
        // Content-Range header states the full length, so the body is not downloaded.
        requestMethod.setProperty("Range", "bytes=0-0");
        return requestMethod;
    }
    
    /**创建获取文件长度回调实例**/
    protected AbsDownloadReceiver getHttpReceiver(Context context, LoadInfo loadInfo,
            IHttpErrorHandler errorHanler, FileSizeReceiver.FileSizeGetListener listener) {
        // The listener goes to the receiver, so the size or failure reaches the caller without
        // passing through this runnable.
        FileSizeReceiver httpReciever = new FileSizeReceiver(context, loadInfo, errorHanler, listener);
        return httpReciever;
    }

	/**
	 * Gives subclasses the context that was stored at construction.
	 */
	protected Context getContext() {
		return mContext;
	}
}
