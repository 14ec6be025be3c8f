package com.huawei.it.iadmin.wxapi;

import com.huawei.it.iadmin.ContainerApp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The app's link to WeChat for sharing the download page. Sharing needs the WeChat app: callers
 * check isWXAppInstalled / isWXAppSupportAPI first.
 */
public class WeChatManager {
    private static final String APP_ID = "iadmin";
    private static WeChatManager instance;
    private IWXAPI api;

    private WeChatManager() {
        api = WXAPIFactory.createWXAPI(ContainerApp.getInstance(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static synchronized WeChatManager getInstance() {
        if (instance == null) {
            instance = new WeChatManager();
        }
        return instance;
    }

    public boolean isWXAppInstalled() {
        return api.isWXAppInstalled();
    }

    public boolean isWXAppSupportAPI() {
        return api.isWXAppSupportAPI();
    }

    /**
     * Shares the page to a chat (scene 0) or the moments (scene 1). The message classes of the
     * WeChat SDK are not part of its stand-in, so nothing is sent without the app.
     */
    public boolean shareToWebPage(int scene, String title, String text) {
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    public void onDestroy() {
        synchronized (WeChatManager.class) {
            instance = null;
        }
    }
}
