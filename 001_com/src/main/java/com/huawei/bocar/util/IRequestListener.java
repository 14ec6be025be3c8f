/*
 * Callbacks that HttpUtils posts on the main thread for a request's start, end, response text or
 * exception.
 */
package com.huawei.bocar.util;

public interface IRequestListener {
    /**
     * 准备请求
     */
    public void onPrepare();

    /**
     * 请求异常
     */
    public void onException(Exception e);

    /**
     * 请求结束
     */
    public void onComplete();

    public void onSuccess(String response);

    public void onError(String response);

}
