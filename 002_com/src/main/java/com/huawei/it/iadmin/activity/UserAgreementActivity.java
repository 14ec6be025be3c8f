package com.huawei.it.iadmin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.util.IPreferences;

/**
 * The user agreement shown on the first start (from WelcomeActivity and LoginActivity) and from
 * the settings (extra isFromSetting, read only). Agreeing clears the first-time flag that those
 * screens test when they come back; refusing leaves it set.
 */
public class UserAgreementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        boolean fromSetting = getIntent() != null && getIntent().getBooleanExtra("isFromSetting", false);
        findViewById(R.id.agreement_buttons).setVisibility(fromSetting ? View.GONE : View.VISIBLE);
        findViewById(R.id.agreement_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IPreferences.saveFirstTimeLogin(false);
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.agreement_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
