package com.huawei.it.http.resp;

/**
 * 以String 作为返回的回调接口
 *
 */
public abstract class StringCallback implements Callback<String>{
}
