/*
 * Holds one integer version code behind a getter and a setter, with no other logic.
 */
package com.huawei.bocar.util;

public class Version {
    // 版本号code
    private int _versionCode;
    
    /**
     * 获取versionCode
     */
    public int get_versionCode() {
        return _versionCode;
    }
    
    /**
     * 设置versionCode
     */
    public void set_versionCode(int version) {
        _versionCode = version;
    }
}
