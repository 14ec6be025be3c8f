/*
 * Named cache lifetimes in milliseconds, which are compared against a cache file's age when
 * HttpCache.getCacheData decides whether to serve it.
 */
package com.huawei.it.http.req;

/**
 * 过期时间，单位都为：毫秒(ms)。
 */
public interface ExpireTime {
    /** 不使用缓存 */
    public static final long NO_CACHE = -1;//总是请求
    /** 仅离线使用，缓存数据仅在离线状态使用 */
    public static final long ONLY_OFFLINE = 0;//离线使用
    public static final long QUARTER = 15 * 60 * 1000;//15m
    public static final long HALF_HOUR = 30 * 60 * 1000;//30m
    public static final long ONE_HOUR = 60 * 60 * 1000;//1h
    public static final long HALF_DAY =  12 * 60 * 60 * 1000;//半天
    public static final long ONE_MIN = 60 * 1000;//1m
    public static final long A_DAY = 24 * 60 * 60 * 1000;//1d
    public static final long TWO_WEEK = 14 * 24 * 60 * 60 * 1000;//14d
    public static final long THREE_WEEK = 21 * 24 * 60 * 60 * 1000;//21d
    public static final long A_WEEK = 7 * 24 * 60 * 60 * 1000;//7d
    public static final long HALF_MONTH = 15 * 24 * 60 * 60 * 1000;//15d
    /**
     * From thirty days up, the products use a long literal, because 30 days is 2,592,000,000 ms
     * and exceeds the int maximum; the shorter spans fit in int.
     */
    public static final long ONE_MONTH = 30L * 24 * 60 * 60 * 1000;//30d
    public static final long TWO_MONTH = 60L * 24 * 60 * 60 * 1000;//60d
    public static final long THREE_MONTH = 90L * 24 * 60 * 60 * 1000;//90d
    public static final long HALF_A_YEAR = 365L * 24 * 60 * 60 * 1000 / 2;//182.5d
    public static final long A_YEAR = 365L * 24 * 60 * 60 * 1000;//365d
    /**
     * Has the same value as NO_CACHE, so code that compares values treats the two alike.
     */
    public static final long ALWAYS = -1;
}
