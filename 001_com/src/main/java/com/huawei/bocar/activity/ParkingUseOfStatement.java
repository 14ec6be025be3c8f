/*
 * Shows the parking charge usage statement and reports the user's choice to ParkingFareActivity
 * through the activity result. Agreeing returns RESULT_OK and stores isAgreeParkingStatement as
 * true in preferences. Refusing, the back button or the back key return result code 1 and also
 * finish ParkingFareActivity through MyApplication, so the user leaves both screens.
 */
package com.huawei.bocar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.PreferencesWrapper;
import com.huawei.bocar.R;
import com.huawei.bocar.util.PluginThemeManager;
import com.huawei.it.hwa.android.mobstat.StatService;

/**
 * 停车场收费使用声明
 */
public class ParkingUseOfStatement extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_statement);

        // initViews runs before the buttons are wired; all three clickable views route to this
        // activity's onClick.
        initViews();

        Button agreeBtn = (Button) findViewById(R.id.agreeBtn);
        agreeBtn.setOnClickListener(this);

        Button refuseBtn = (Button) findViewById(R.id.refuseBtn);
        refuseBtn.setOnClickListener(this);

        PluginThemeManager.setButtonStyleColor(PluginThemeManager.DARK_STYLE, agreeBtn, 16);
        PluginThemeManager.setButtonStyleColor(PluginThemeManager.LIGHT_STYLE, refuseBtn, 16);

        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this, "停车卡收费使用声明", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this, "停车卡收费使用声明", true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
        case R.id.refuseBtn:
            // Result code 1 differs from both RESULT_OK (-1) and RESULT_CANCELED (0).
            Intent mit = new Intent(ParkingUseOfStatement.this, ParkingFareActivity.class);
            setResult(1, mit);
            finish();
            // Also finishes the fare screen, so refusing closes both activities.
            MyApplication.getInstance().finishActivity(ParkingFareActivity.class);
            break;

        case R.id.agreeBtn:
            Intent it = new Intent(ParkingUseOfStatement.this, ParkingFareActivity.class);
            setResult(Activity.RESULT_OK, it);

            // The flag is written only on agreement; refusal never touches it.
            PreferencesWrapper.getInstance().setPreferenceBooleanValue("isAgreeParkingStatement",
                    true);
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Handles the back key the same way as refuse, then still passes the event on to
            // super.onKeyDown.
            Intent it = new Intent(ParkingUseOfStatement.this, ParkingFareActivity.class);
            setResult(1, it);
            finish();
            MyApplication.getInstance().finishActivity(ParkingFareActivity.class);
            break;

        default:
            break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the same result and does the same teardown as refuse, after the default back
        // handling has run.
        Intent it = new Intent(ParkingUseOfStatement.this, ParkingFareActivity.class);
        setResult(1, it);
        finish();
        MyApplication.getInstance().finishActivity(ParkingFareActivity.class);
    }
}
