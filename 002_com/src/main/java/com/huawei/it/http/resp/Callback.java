package com.huawei.it.http.resp;

/**
 *  请求回调
 *
 */
public interface Callback<T>{

    /**
     * 请求成功
     */
    int SUCCESS = 0;

    /**
     * 网络连接错误
     */
    int NETWORK_CONNECT_ERROR = -1;
    /**
     * server拒绝
     */
    int SERVER_REJECT = -2;
    /**
     * 结果解析异常
     */
    int PARSER_ERROR = -3;

    /**
     * 请求超时,超出定义的请求时间
     */
    int REQUEST_TIME_OUT = -4;

    /**
     * 请求取消
     */
    int CANCELLED = -5;

    /**
     * 登陆过期
     */
    int LOGIN_TIME_OUT = -6;

    /**
     * 服务器其他错误
     */
    int OTHER_ERROR = -9;

    /**
     * 回调接口
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     * @param result 结果
     */
    void onResponse(int errorCode, String errorMessage, T result);
}
