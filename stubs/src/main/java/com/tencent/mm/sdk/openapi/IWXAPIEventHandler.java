// Stand-in for the WeChat SDK class com.tencent.mm.sdk.openapi.IWXAPIEventHandler (not served): there is no WeChat app here, so nothing is sent and payment answers unpaid.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
