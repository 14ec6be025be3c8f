/*
 * Deprecated static field that can hold an EdmUploader implementation class.
 */
package com.huawei.it.img;

@Deprecated
public class HWEdmUploaderDefaultConfig {
    /**
     * 已经废弃了，以后不要使用了。
     */
    @Deprecated
    public static Class<? extends EdmUploader> defaultUploaderClass;
}
