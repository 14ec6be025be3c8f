package com.huawei.it.http.cache.util;

/** 废弃代码 **/
@Deprecated
public class CacheFileUtils {
}
