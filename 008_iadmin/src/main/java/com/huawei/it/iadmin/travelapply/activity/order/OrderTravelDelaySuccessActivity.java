/*
 * Shows a confirmation screen with two exits: one returns through the container service's contact
 * activity, and the other opens the detail of the request whose trNo arrived in the intent,
 * through the travel service. Both clear the plugin's tracked activities and finish.
 */
package com.huawei.it.iadmin.travelapply.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.it.iadmin.midl.IContainerBundleService;
import com.huawei.it.iadmin.midl.ITravelService;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.TravelPluginApp;
import com.huawei.it.iadmin.travelapply.activity.BaseActivity;

public class OrderTravelDelaySuccessActivity extends BaseActivity {
    /**
     * 请在此方法内完成Activity逻辑初始化，加载UI，添加事件等。 Please complete Activity logic
     * initialization, UI load and events here
     * 
     * @param savedInstanceState 上一次异常终止保存的数据 last save data persistent
     *            when activity crash
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_apply_delay_sucess);
        TravelPluginApp.getInstance().addActivity(this, false);
        setTitle(getString(R.string.tr_delay_success_title));
    }

    /**
     * Clears tracked state, asks the container service to start its contact activity, then closes
     * this screen.
     */
    public void goMainUI(View v) {
        clearAllData(true);
        IContainerBundleService.Proxy.asInterface().startContactAcitivityAsync(null);
        finish();
    }

    public void showDetail(View v) {
        // The detail is opened only when the intent carries a trNo; without one the screen simply
        // closes.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("trNo"))) {
            clearAllData(true);
            Bundle bundle = new Bundle();
            bundle.putString("trNo", getIntent().getStringExtra("trNo"));
            ITravelService.Proxy.asInterface().toTrDetailByTrNoAsync(null, bundle);
        }
        finish();
    }
}
