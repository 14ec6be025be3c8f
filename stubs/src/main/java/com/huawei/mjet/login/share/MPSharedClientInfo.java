// Stand-in for the maker's mjet framework (com.huawei.mjet): the sign-in data shared with the staff client.
package com.huawei.mjet.login.share;

import com.huawei.mjet.login.multiform.model.MPLoginUserInfo;

public class MPSharedClientInfo {
    private MPLoginUserInfo loginUserInfo;
    private String deviceID;

    public MPLoginUserInfo getLoginUserInfo() {
        return loginUserInfo;
    }

    public void setLoginUserInfo(MPLoginUserInfo loginUserInfo) {
        this.loginUserInfo = loginUserInfo;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }
}
