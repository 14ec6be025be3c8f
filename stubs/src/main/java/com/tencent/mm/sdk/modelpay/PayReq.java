// Stand-in for the WeChat SDK class com.tencent.mm.sdk.modelpay.PayReq (not served): there is no WeChat app here, so nothing is sent and payment answers unpaid.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
