// Stand-in for the WeChat SDK class com.tencent.mm.sdk.modelbase.BaseResp (not served): there is no WeChat app here, so nothing is sent and payment answers unpaid.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    public abstract int getType();
}
