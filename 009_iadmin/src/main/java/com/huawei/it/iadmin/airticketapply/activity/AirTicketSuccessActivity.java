/*
 * Shows the result after a ticket request is submitted and offers two ways out. onCreate reads the
 * application number, a rejected-change flag, a title-switch flag and a "from" code from the
 * launch intent, and the last two flags decide what the button handlers do. ticketSuccessLook
 * either broadcasts a close event with TYPE 3 or opens the change screen for the same application.
 * goBackHomePage either finishes every tracked activity and opens the contact screen, or
 * broadcasts TYPE 2 and finishes.
 */
package com.huawei.it.iadmin.airticketapply.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.huawei.it.iadmin.airticketapply.R;
import com.huawei.it.iadmin.airticketapply.util.ActivityCollector;
import com.huawei.it.iadmin.midl.IContainerBundleService;

/**
 * 申请机票成功详情界面
 */
public class AirTicketSuccessActivity extends BaseActivity {

    /**
     * Value of the "from" extra that marks a launch from the add flow; it changes both the look
     * button's label and its action.
     */
    private final int FROM_AIR_ADD = 1;
    private static final String EXTRAS_AIR_NO = "extras_air_no";
    private static final String EXTRAS_CHANGE_OR_REFUND_ID = "extras_change_or_refund_id";

    private String mAirNo;
    private boolean rejectedChange;//已拒绝变更
    private int whatFrom = 0;

    /**
     * Empty or null arguments are left out of the intent, so getStringExtra later returns null for
     * them.
     */
    public static Intent newIntent(Context context, String airNo, String changeOrRefundId) {
        Intent intent = new Intent(context, AirTicketSuccessActivity.class);
        if (!TextUtils.isEmpty(airNo)) {
            intent.putExtra(EXTRAS_AIR_NO, airNo);
        }
        if (!TextUtils.isEmpty(changeOrRefundId)) {
            intent.putExtra(EXTRAS_CHANGE_OR_REFUND_ID, changeOrRefundId);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_ticket_success);
        ActivityCollector.addActivity(this);
        Intent intent = getIntent();
        if (intent != null) {
            mAirNo = intent.getStringExtra(EXTRAS_AIR_NO);
            intent.getStringExtra(EXTRAS_CHANGE_OR_REFUND_ID);
            rejectedChange = intent.getBooleanExtra("rejectedChange", false);
            boolean changeTitle = intent.getBooleanExtra("changeTitle", false);
            // changeTitle picks the close-order success text instead of the default submit-success
            // text.
            if (changeTitle) {
                setEText(this, "ticket_submit_tv", getString(R.string.air_close_order_success));
            } else {
                setEText(this, "ticket_submit_tv", getString(R.string.ticket_submit_success));
            }
        }
        whatFrom = getIntent().getIntExtra("from", 0);
        setTitleText(R.string.title_result_detail);
        // The title back button is disabled, which leaves the two buttons as the screen's exits.
        setTitleBackButtonEnable(false);
        // 获取控件实例
        if (whatFrom == FROM_AIR_ADD) {
            Button btnAirticketList = (Button) findViewById(R.id.ticket_success_look_btn);
            btnAirticketList.setText(R.string.show_air_list);
        }
    }

    /**
     * Finishes this screen on both branches, after either broadcasting the close event or opening
     * the change screen.
     */
    public void ticketSuccessLook(View view) {
        if (whatFrom == FROM_AIR_ADD) {
            // 发广播通知订机票的这个关闭掉
            Intent cIntent = new Intent("com.huawei.iadmin.bookinghotel.close");
            cIntent.putExtra("TYPE", 3);
            sendBroadcast(cIntent);
            setEText(this, "ticket_success_look_btn", getString(R.string.show_air_list));
        } else {
            // 跳转到机票变更界面
            Intent intent = AirTicketChangeActivity.newIntent(this, mAirNo);
            startActivity(intent);
        }
        finish();
    }

    public void goBackHomePage(View view) {
        // A rejected change clears the whole tracked activity stack before opening the contact
        // screen; otherwise only this screen closes, after the TYPE 2 broadcast.
        if (rejectedChange) {
            ActivityCollector.finishAllActivity();
            IContainerBundleService.Proxy.asInterface().startContactAcitivityAsync(null);
        } else {
            Intent cIntent = new Intent("com.huawei.iadmin.bookinghotel.close");
            cIntent.putExtra("TYPE", 2);
            sendBroadcast(cIntent);
            finish();
        }
    }
}
