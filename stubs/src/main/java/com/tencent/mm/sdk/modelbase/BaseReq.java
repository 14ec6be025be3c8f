// Stand-in for the WeChat SDK class com.tencent.mm.sdk.modelbase.BaseReq (not served): there is no WeChat app here, so nothing is sent and payment answers unpaid.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
