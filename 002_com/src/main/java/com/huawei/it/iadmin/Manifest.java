/*
 * Exposes the app's custom permission name as a string constant for code to reference.
 */
package com.huawei.it.iadmin;

public final class Manifest { 
    public static final class permission {
        public static final String iadmin="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.huawei.it.iadmin";
    }
}
