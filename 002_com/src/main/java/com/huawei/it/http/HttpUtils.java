package com.huawei.it.http;

import android.content.Context;

import com.huawei.it.http.cache.HttpCache;
import com.huawei.it.http.req.ExpireTime;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.MCloudHttpRequest;
import com.huawei.it.http.req.MJetHttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.Callback;
import com.huawei.it.http.util.HttpPreferencesUtils;
import com.huawei.it.http.util.HttpSysParamsUtils;

/**
 * Wrapped HTTP tools
 */

public class HttpUtils {
	private static final String TAG = HttpUtils.class.getSimpleName();

    public static enum RequestModel {
        MCLOUD, MJET
    }

    static class DefaultConfig {
        static RequestModel MODEL = RequestModel.MCLOUD;
        static int TIME_OUT = 10 * 1000;
        static long CACHE_EXPIRED = Cache.NO_CACHE;
        static long CACHE_FILE_EXPIRED = 30L * 24 * 60 * 60 * 1000;
        static int THREAD_POOL_SIZE = 5 * 2;
    }

    /** 缓存有效期 */
    public static class Cache implements ExpireTime{
        @Deprecated
        public static long NO_CACHE = ExpireTime.NO_CACHE;//-1, 总是请求（不缓存）
        @Deprecated
        public static long ONLY_OFFLINE = 0;//离线, 缓存仅离线使用
        @Deprecated
        public static long SHORT = ExpireTime.ONE_HOUR;//1小时, 短期使用
        @Deprecated
        public static long MEDIUM = ExpireTime.A_DAY;//1天, 中期使用
        @Deprecated
        public static long LONG = ExpireTime.ONE_MONTH;//1月,长期使用
    }

    private static <T> HttpRequest<T> newHttpRequest(Context context) {
        HttpRequest<T> request = null;
        switch (DefaultConfig.MODEL) {
            default:
            case MCLOUD:
                request = new MCloudHttpRequest<T>(context);
                break;
            case MJET:
                request = new MJetHttpRequest<T>(context);
                break;
        }
        return request;
    }

    /**
     * 内部初始化，仅供SDK进行初始化操作。
     *
     * @param context
     * {@link android.content.Context Context}上下文对象
     */
    public static void init(Context context) {
        HttpPreferencesUtils.init(context);
        HttpSysParamsUtils.init(context);
        HttpCache.init(context);
    }

    /**
     * 创建并返回 {@link HttpRequest HttpRequest} 对象
     *
     * @param context
     * {@link android.content.Context Context}上下文对象
     * @param <T>
     * 响应结果转换至何种类型，取决于响应时使用何种方式的回调。
     * @return {@link HttpRequest HttpRequest} 对象
     */
    public static <T> HttpRequest<T> create(Context context) {
        return newHttpRequest(context);
    }

    /**
     * 快速发起请求
     *
     * @param context
     * {@link android.content.Context Context}上下文对象
     * @param url
     * 请求URL
     * @param method
     * 请求方式 {@link com.huawei.it.http.req.HttpRequest.Method#GET GET请求}
     * {@link com.huawei.it.http.req.HttpRequest.Method#POST POST请求}等
     * @param params
     * 请求参数
     * @param callback
     * 响应回调
     * @param timeoutMs
     * 请求超时时间
     * @param cacheExpired
     * 缓存过期时间，{@link com.huawei.it.http.req.ExpireTime ExpireTime}中指定了无缓存
     * {@link com.huawei.it.http.req.ExpireTime#NO_CACHE NO_CACHE},
     * 仅离线可用缓存 {@link com.huawei.it.http.req.ExpireTime#ONLY_OFFLINE ONLY_OFFLINE},
     * 以及各种常用缓存过期时间
     * @param <T>
     * 响应结果转换至何种类型，取决于响应时使用何种方式的回调。
     */
    public static <T> void request(Context context, String url, int method, RequestParams params, Callback<T> callback, int timeoutMs, long cacheExpired) {
        HttpRequest<T> request = newHttpRequest(context);
        request.setUrl(url)//
                .setMethod(method)//
                .setParams(params)//
                .setCallback(callback) //
                .setTimeout(timeoutMs)//
                .setExpired(cacheExpired)//
                .execute();
    }

    /**
     * 快速发起请求，超时时间为默认配置时间
     *
     * @see #configDefaultTimeout(int)
     *
     * @param context
     * {@link android.content.Context Context}上下文对象
     * @param url
     * 请求URL
     * @param method
     * 请求方式 {@link com.huawei.it.http.req.HttpRequest.Method#GET GET请求}
     * {@link com.huawei.it.http.req.HttpRequest.Method#POST POST请求}等
     * @param params
     * 请求参数
     * @param callback
     * 响应回调
     * @param cacheExpired
     * 缓存过期时间，{@link com.huawei.it.http.req.ExpireTime ExpireTime}中指定了无缓存
     * {@link com.huawei.it.http.req.ExpireTime#NO_CACHE NO_CACHE},
     * 仅离线可用缓存 {@link com.huawei.it.http.req.ExpireTime#ONLY_OFFLINE ONLY_OFFLINE},
     * 以及各种常用缓存过期时间
     * @param <T>
     * 响应结果转换至何种类型，取决于响应时使用何种方式的回调。
     */
    public static <T> void request(Context context, String url, int method, RequestParams params, Callback<T> callback, long cacheExpired) {
        request(context, url, method, params, callback, DefaultConfig.TIME_OUT, cacheExpired);
    }

    /**
     * 快速发起请求，超时时间与缓存过期时间为默认配置时间
     *
     * @see #configDefaultTimeout(int)
     * @see #configDefaultCacheExpired(long)
     * @param context
     * {@link android.content.Context Context}上下文对象
     * @param url
     * 请求URL
     * @param method
     * 请求方式 {@link com.huawei.it.http.req.HttpRequest.Method#GET GET请求}
     * {@link com.huawei.it.http.req.HttpRequest.Method#POST POST请求}等
     * @param params
     * 请求参数
     * @param callback
     * 响应回调
     * @param <T>
     * 响应结果转换至何种类型，取决于响应时使用何种方式的回调。
     */
    public static <T> void request(Context context, String url, int method, RequestParams params, Callback<T> callback) {
        request(context, url, method, params, callback, DefaultConfig.CACHE_EXPIRED);
    }

    /**
     * 快速发起请求，超时时间与缓存过期时间为默认配置时间
     *
     * @see #configDefaultTimeout(int)
     * @see #configDefaultCacheExpired(long)
     * @param context
     * {@link android.content.Context Context}上下文对象
     * @param url
     * 请求URL
     * @param method
     * 请求方式 {@link com.huawei.it.http.req.HttpRequest.Method#GET GET请求}
     * {@link com.huawei.it.http.req.HttpRequest.Method#POST POST请求}等
     * @param params
     * 请求参数
     */
    public static void request(Context context, String url, int method, RequestParams params) {
        request(context, url, method, params, null);
    }

    /**
     * 快速发起请求，超时时间与缓存过期时间为默认配置时间
     *
     * @see #configDefaultTimeout(int)
     * @see #configDefaultCacheExpired(long)
     * @param context
     * {@link android.content.Context Context}上下文对象
     * @param url
     * 请求URL
     * @param method
     * 请求方式 {@link com.huawei.it.http.req.HttpRequest.Method#GET GET请求}
     * {@link com.huawei.it.http.req.HttpRequest.Method#POST POST请求}等
     */
    public static void request(Context context, String url, int method) {
        request(context, url, method, null);
    }

    /**
     * 快速发起GET请求，超时时间与缓存过期时间为默认配置时间
     *
     * @see #configDefaultTimeout(int)
     * @see #configDefaultCacheExpired(long)
     *
     * @param context
     * {@link android.content.Context Context}上下文对象
     * @param url
     * 请求URL
     */
    public static void request(Context context, String url) {
        request(context, url, HttpRequest.Method.GET);
    }

    /**
     * 配置默认请求超时时间，单位：毫秒(ms)
     *
     * @param timeoutMs
     * 超时时间，单位：毫秒(ms)
     */
    public static void configDefaultTimeout(int timeoutMs) {
        DefaultConfig.TIME_OUT = timeoutMs;
    }

    /**
     * 配置默认缓存过期时间，毫秒(ms)
     *
     * @param expired
     * 缓存过期时间，可使用{@link ExpireTime ExpireTime}中指定的常量，详情见{@link ExpireTime ExpireTime}
     */
    public static void configDefaultCacheExpired(long expired) {
        DefaultConfig.CACHE_EXPIRED = expired;
    }

    /**
     * 配置缓存最大有效时间，缓存保存最大时间，影响缓存文件删除时间
     *
     * @param expired
     * 缓存最大有效时间，缓存保存最大时间，影响缓存文件删除时间
     * 可使用{@link ExpireTime ExpireTime}中指定的常量，详情见{@link ExpireTime ExpireTime}
     */
    public static void configCacheMaxTime(long expired) {
        DefaultConfig.CACHE_FILE_EXPIRED = expired;
    }

    /**
     * 配置缓存最大有效时间，缓存保存最大时间，影响缓存文件删除时间
     *
     * @param expired
     * 缓存最大有效时间，缓存保存最大时间，影响缓存文件删除时间
     * @param clearNow
     * 配置完成后，是否立即清除过期缓存
     *
     */
    public static void configCacheMaxTime(Context context, long expired, boolean clearNow) {
        configCacheMaxTime(expired);
        if(clearNow) {
            clearExpiredCache(context);
        }
    }

    /**
     * 清除过期缓存
     *
     * @param context
     * {@link android.content.Context Context}上下文对象
     */
    public static void clearExpiredCache(Context context) {
        HttpCache.clearExpireFile(context);
    }

    /**
     * 设定使用的请求模式
     *
     * @param model
     * 使用的请求模式
     */
    public static void configModel(RequestModel model) {
        DefaultConfig.MODEL = model;
    }

    /**
     * 配置默认线程池大小
     *
     * @param poolSize
     * 线程池大小
     */
    public static void configThreadPoolSize(int poolSize) {
        DefaultConfig.THREAD_POOL_SIZE = poolSize;
    }

    public static int getThreadPoolSize() {
        return DefaultConfig.THREAD_POOL_SIZE;
    }
    public static long getCacheMaxTime() {
        return DefaultConfig.CACHE_FILE_EXPIRED;
    }
    public static RequestModel getModel() {
        return DefaultConfig.MODEL;
    }
}
