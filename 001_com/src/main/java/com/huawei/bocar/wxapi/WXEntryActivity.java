/*
 * Receives the WeChat SDK's reply after a share and reacts to it. onCreate creates and registers
 * an IWXAPI with the app id, then passes the launching intent to handleIntent with this activity
 * as the handler, so the SDK calls back onReq or onResp; it also reads the current city. onResp
 * reports a successful share to the statistics service when that is switched on, shows a toast on
 * cancel or denial, and finishes the activity whatever the outcome.
 */
package com.huawei.bocar.wxapi;

import android.os.Bundle;

import com.huawei.bocar.BaiduLocationWrapper;
import com.huawei.bocar.CityWrapper;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.activity.MyActivity;
import com.huawei.bocar.bundle.BundleUtils;
import com.huawei.bocar.entity.City;
import com.huawei.bocar.entity.Share;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.Util;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends MyActivity implements
        IWXAPIEventHandler {

    private IWXAPI api;
    private City city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(
                BundleUtils.getCurrentContext(WXEntryActivity.this), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        city = CityWrapper.getInstance().getCurCity();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK with doShareStatistics on sends a report; cancel and denial only toast, and
        // any other code goes straight to finish.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (MyApplication.doShareStatistics) {
                    Share mShare = new Share();
                    // Location and city are optional: when either is absent the Share is still
                    // sent, just without an address or city name.
                    if (BaiduLocationWrapper.getInstance().getBdLocation() != null)
                        mShare.setAddr(BaiduLocationWrapper.getInstance().getBdLocation().getAddrStr());
                    mShare.setChannel(String.valueOf(MyApplication.channel));
                    if (city != null)
                        mShare.setCityName(Common.getLocaleString(city.getNameCn(), city.getNameEn()));
                    mShare.setOsType("A");
                    if (MyApplication.getInstance().getLoginPassenger().getWorkNo() != null)
                        mShare.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());

                    Util.doShareStatistics(this, mShare);
                    break;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                toast("分享取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                toast("分享失败，请检查你是否安装微信");
                break;
            default:
                break;
        }
        // Reached for every response code, so this screen never stays open after a reply.
        finish();
    }

}
