/*
 * Two public URI scheme prefix strings for edm and internal paths.
 */
package com.huawei.it.img;

public class HWScheme {
    public static final String EDM = "edm://";
    public static final String INTERNAL = "internal://";
}
