// Stand-in for the maker's mjet framework (com.huawei.mjet): a gateway address and whether it needs the SSO cookie.
package com.huawei.mjet.mcloud.model;

public class Mag {
    private String url;
    private boolean needCookie;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setNeedCookie(boolean needCookie) {
        this.needCookie = needCookie;
    }

    public boolean isNeedCookie() {
        return needCookie;
    }
}
