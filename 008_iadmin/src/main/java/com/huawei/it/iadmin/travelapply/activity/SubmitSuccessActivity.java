/*
 * Shows the submission result screen and keeps the trNo extra from the launching intent. Each of
 * its two button handlers clears stored data and finishes the screen. One does so after opening
 * the contacts page, the other after opening the travel detail for trNo.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.it.iadmin.midl.IContainerBundleService;
import com.huawei.it.iadmin.midl.ITravelService;
import com.huawei.it.iadmin.travelapply.R;

public class SubmitSuccessActivity extends BaseActivity
{
    private String trNo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.office_submit_result);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("trNo"))
        {
            trNo = intent.getStringExtra("trNo");
        }
    }
    
    public void goHomePage(View view)
    {
        clearAllData(true);
      //重定向到通讯录
        IContainerBundleService.Proxy.asInterface().startContactAcitivityAsync(null);
        finish();
    }
    
    public void showOrderDetail(View view)
    {
        // Without a trNo the screen just closes, skipping both clearAllData and the detail call.
        if (!TextUtils.isEmpty(trNo))
        {
            clearAllData(true);
            Bundle bundle = new  Bundle();
            bundle.putString("trNo", trNo);
	        ITravelService.Proxy.asInterface().toTrDetailByTrNoAsync(null, bundle);
        }
        this.finish();
    }
}
