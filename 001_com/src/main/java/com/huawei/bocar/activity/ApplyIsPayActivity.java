/*
 * Shows the fare breakdown of the current order application's first allot and lets the passenger
 * either confirm payment or file a complaint about it. onCreate takes the order from
 * MyApplication.morderapply, binds the views and fills the amounts via setData, which also locks
 * out confirming once a day has passed since the allot was last updated. The three option rows act
 * as mutually exclusive toggles kept in step by setImage. The finished button posts confirm_pay
 * with this activity as listener, so its reply lands in onSuccess, while the complaint button
 * posts update_complaint through its own anonymous listener. Both success paths close the order
 * detail screens and open ApplyNewActivity.
 */
package com.huawei.bocar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.bocar.CountryWrapper;
import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.R;
import com.huawei.bocar.entity.Complaint;
import com.huawei.bocar.entity.OrderAllot;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.util.Common;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.RequestListener;

import java.util.HashMap;

/**
 * 显示确认付款的界面，用户可在这里选择评价或者投诉
 *
 */
public class ApplyIsPayActivity extends MyActivity {

    private ImageButton linear_mileage_image;
    private ImageButton linear_other_image;
    private LinearLayout linear_mileage_inequality;
    private LinearLayout linear_other_inequelity;
    private TextView apply_pay_high_money;
    private TextView apply_pay_other_money;
    private TextView apply_pay_far_money;
    private TextView apply_pay_slow_money;
    private TextView apply_pay_mileage_money;
    private TextView apply_pay_starting_money;
    private TextView apply_pay_cost_reality;
    private TextView apply_other_inequality;
    private TextView apply_mileage_inequality;
    private Button finished_bt;
    private Button after_see_bt;
    /**
     * Taken from the application-wide current order in onCreate; setData, submit, Complain and
     * both success handlers all read it.
     */
    private OrderApply order;
    /**
     * Selection flags for the mileage, other and no-complaint rows; setImage clears the other two
     * whenever one is toggled, so at most one is true.
     */
    private boolean isbmileage = false;
    private boolean isbother = false;

    private LinearLayout linear_not_inequality;
    private ImageButton linear_not_image;
    private boolean isnot = false;

    /**
     * One day in milliseconds (86,400,000): the window after the allot's update time in which
     * payment may still be confirmed.
     */
    private final long OutTime = 1000 * 60 * 60 * 24;

    /**
     * Time of the last accepted confirm tap; it starts at 0, so the first tap always passes the
     * two-second check in onClick.
     */
    private long time;
    /**
     * Allot update time in milliseconds, set by setData. If setData never runs it stays 0, so any
     * confirm tap counts as past the window and shows the timeout toast.
     */
    private long endTime;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_pay);
        order = MyApplication.morderapply;
        initViews();
        if (order != null) {
            // Only the first allot is displayed; an empty list shows a load error and leaves the
            // price fields as the layout defines them.
            if (order.getAllots().size() > 0) {
                setData(order.getAllots().get(0));
            }
            else {
                toast(R.string.str_load_error);
            }
        }

    }

    private void setData (OrderAllot allot) {
        // Unit suffix appended after every amount below.
        String str = getResources().getString(R.string.str_money_value_yuan);

        // Isbnull swaps a zero placeholder in for missing values, so an absent fee still prints a
        // number followed by the unit.
        apply_pay_cost_reality.setText("￥" + Isbnull(allot.getTotalPrice()) + str);
        apply_pay_starting_money.setText(Isbnull(allot.getStartPrice()) + str);
        apply_pay_mileage_money.setText(Isbnull(allot.getNormalFee()) + str);
        apply_pay_slow_money.setText(Isbnull(allot.getLowSpeedFee()) + str);
        apply_pay_far_money.setText(Isbnull(allot.getEmptyFee()) + str);
        apply_pay_high_money.setText(Isbnull(allot.getHighwayFee()) + str);
        apply_pay_other_money.setText(Isbnull(allot.getOtherfeeSpare()) + str);

        //判断订单更新的时间
        endTime = allot.getUpdated().getTime();
        long currentTime = System.currentTimeMillis();

        // Example: updated at 10:00 and opened at 10:00 the next day, the difference equals
        // OutTime, so confirming is disabled and the no-complaint row is greyed out, leaving only
        // the complaint path.
        if ((currentTime - endTime) >= OutTime) {
            finished_bt.setEnabled(false);
            finished_bt.setText(R.string.pingjia_complain_unable_pay);
            finished_bt.setBackgroundResource(R.drawable.all_button_item_selector);

            linear_not_image.setImageResource(R.drawable.ic_2);
            linear_not_inequality.setEnabled(false);
        }
        else {
            // Inside the window the no-complaint row starts drawn as selected.
            linear_not_image.setImageResource(R.drawable.ic_1);
        }
    }

    /**
     * Null or empty text becomes "0.0"; anything else is shown unchanged.
     */
    private String Isbnull (String temp) {
        temp = (TextUtils.isEmpty(temp)) ? "0.0" : temp;
        return temp;
    }

    /**
     * A null amount yields the fixed placeholder string; otherwise Float.toString is used, for
     * example 12.5f gives "12.5".
     */
    private String Isbnull (Float temp) {
        String str = (temp == null) ? "0.00f" : temp.toString();
        return str;
    }

    @Override
    protected void initViews () {
        super.initViews();

        linear_other_image = (ImageButton) findViewById(R.id.linear_other_image);
        linear_mileage_image = (ImageButton) findViewById(R.id.linear_mileage_image);
        linear_not_image = (ImageButton) findViewById(R.id.linear_not_image);

        apply_pay_cost_reality = (TextView) findViewById(R.id.apply_pay_cost_reality);
        apply_pay_starting_money = (TextView) findViewById(R.id.apply_pay_starting_money);
        apply_pay_mileage_money = (TextView) findViewById(R.id.apply_pay_mileage_money);
        apply_pay_slow_money = (TextView) findViewById(R.id.apply_pay_slow_money);
        apply_pay_far_money = (TextView) findViewById(R.id.apply_pay_far_money);
        apply_mileage_inequality = (TextView) findViewById(R.id.apply_mileage_inequality);
        apply_other_inequality = (TextView) findViewById(R.id.apply_other_inequality);
        apply_pay_high_money = (TextView) findViewById(R.id.apply_pay_high_money);
        apply_pay_other_money = (TextView) findViewById(R.id.apply_pay_other_money);

        linear_other_inequelity = (LinearLayout) findViewById(R.id.linear_other_inequelity);
        linear_mileage_inequality = (LinearLayout) findViewById(R.id.linear_mileage_inequality);
        linear_not_inequality = (LinearLayout) findViewById(R.id.linear_not_inequality);

        finished_bt = (Button) findViewById(R.id.finished_bt);
        after_see_bt = (Button) findViewById(R.id.after_see_bt);
        finished_bt.setOnClickListener(this);
        after_see_bt.setOnClickListener(this);
        linear_other_inequelity.setOnClickListener(this);
        linear_mileage_inequality.setOnClickListener(this);
        linear_not_inequality.setOnClickListener(this);

    }

    @Override
    public void onClick (View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.linear_mileage_inequality:// 里程相关投诉
            // Each row flips its own flag; setImage then redraws all three icons and clears the
            // other flags.
            isbmileage = !isbmileage;
            setImage(1);
            break;
        case R.id.linear_other_inequelity:// 其他方面的投诉
            isbother = !isbother;
            setImage(2);
            break;
        case R.id.linear_not_inequality:
            isnot = !isnot;
            setImage(3);
            break;
        case R.id.after_see_bt:// 交钱之后投诉
            // A complaint needs the mileage or the other reason selected; the no-complaint choice
            // alone only shows a hint.
            if (isbother || isbmileage) {
                Complain();
            }
            else {
                toast(R.string.pingjia_complain_not);
            }
            break;
        case R.id.finished_bt:// 支付完成
            // Debounce: taps within 2000 ms of the last accepted one are ignored, e.g. taps at t
            // and t+1500 send only one request, and time advances only when a tap is accepted.
            if (System.currentTimeMillis() - time >= 1000 * 2) {
                time = System.currentTimeMillis();
                // The one-day window is checked again at tap time because the screen may stay open
                // past the deadline.
                if (time - endTime >= OutTime) {
                    toast(R.string.pingjia_complain_time_out);
                }
                else {
                    // 确认付款
                    submit();
                }
            }
            break;

        default:
            break;
        }

    }

    /**
     * x picks the toggled row: 1 mileage, 2 other, 3 no complaint. Choosing 1 or 2 always disables
     * the finished button, while 3 enables it only when selected. The complaint button stays
     * enabled in every branch and only its background shows whether a reason is picked.
     */
    private void setImage (int x) {
        if (x == 1) {
            if (isbmileage) {
                linear_mileage_image.setImageResource(R.drawable.ic_1);
                after_see_bt.setBackgroundResource(R.drawable.all_button_selector);
            }
            else {
                linear_mileage_image.setImageResource(R.drawable.ic_2);
                after_see_bt.setBackgroundResource(R.drawable.all_button_item_selector);
            }
            after_see_bt.setEnabled(true);
            linear_other_image.setImageResource(R.drawable.ic_2);
            linear_not_image.setImageResource(R.drawable.ic_2);
            isbother = false;
            isnot = false;

            finished_bt.setEnabled(false);
            finished_bt.setBackgroundResource(R.drawable.all_button_item_selector);
        }
        else if (x == 2) {
            if (isbother) {
                linear_other_image.setImageResource(R.drawable.ic_1);
                after_see_bt.setBackgroundResource(R.drawable.all_button_selector);
            }
            else {
                after_see_bt.setBackgroundResource(R.drawable.all_button_item_selector);
                linear_other_image.setImageResource(R.drawable.ic_2);
            }
            after_see_bt.setEnabled(true);
            isbmileage = false;
            isnot = false;
            linear_mileage_image.setImageResource(R.drawable.ic_2);
            linear_not_image.setImageResource(R.drawable.ic_2);
            finished_bt.setEnabled(false);
            finished_bt.setBackgroundResource(R.drawable.all_button_item_selector);
        }
        else if (x == 3) {
            if (isnot) {
                linear_not_image.setImageResource(R.drawable.ic_1);
                finished_bt.setBackgroundResource(R.drawable.all_button_selector);
                finished_bt.setEnabled(true);
            }
            else {
                finished_bt.setEnabled(false);

                linear_not_image.setImageResource(R.drawable.ic_2);
                finished_bt.setBackgroundResource(R.drawable.all_button_item_selector);
            }
            isbother = false;
            isbmileage = false;
            after_see_bt.setEnabled(true);
            after_see_bt.setBackgroundResource(R.drawable.all_button_item_selector);
            linear_mileage_image.setImageResource(R.drawable.ic_2);
            linear_other_image.setImageResource(R.drawable.ic_2);
        }

    }

    @Override
    public void onSuccess (String content) {
        super.onSuccess(content);
        MyLog.i("lolin", content);

        if (content.contains("\"errno\":\"1\"")) {
            toast(R.string.pingjia_complain_time_out);
        }
        else {
            toast(R.string.pingjia_pay_success);
            // 确认付款以后跳到我的界面，并且关闭之前的界面
            MyApplication.getInstance().finishActivity(ApplyDetailBaseActivity.class);

            // Which detail screen is open depends on the order's country: the Tencent map version
            // for China, the Google map version otherwise.
            if (CountryWrapper.getInstance().isChina(order.getCountryId())) {
                MyApplication.getInstance().finishActivity(ApplyDetailTencentMapActivity.class);
            }
            else {
                MyApplication.getInstance().finishActivity(ApplyDetailGoogleMapActivity.class);
            }
            Intent intent = new Intent(ApplyIsPayActivity.this, ApplyNewActivity.class);
            startActivity(intent);

            // Finishing after starting the list screen removes this screen from the back stack.
            finish();
        }
    }

    /**
     * Sends the order id as a string; the reply comes back to this activity's onSuccess.
     */
    private void submit () {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("orderApplyId", "" + order.getId());
        HttpUtils.getContentAsync(this, getUrl("app/passenger/confirm_pay.do"), param, this);
    }

    /**
     * 进行投诉
     */
    private void Complain () {
        // Guards the first-allot lookup below, which would otherwise fail on an empty list.
        if (order.getAllots().size() == 0) {
            toast(R.string.str_load_error);
            return;
        }
        Complaint com = new Complaint();
        // The complaint is attached to the first allot, the same one whose fares are displayed.
        com.setOrderAllotId(order.getAllots().get(0).getId());

        com.setAllotNumber(order.getApplyNumber());
        com.setUserName(MyApplication.getInstance().getLoginPassenger().getName());
        com.setWorkNo(MyApplication.getInstance().getLoginPassenger().getWorkNo());
        com.setOrderApplyId(order.getId());
        String st = "";
        // The content is the label text of the chosen reason row; because setImage keeps the flags
        // exclusive, only one of the two assignments takes effect.
        if (isbmileage) {
            st = apply_mileage_inequality.getText().toString();
        }
        if (isbother) {
            st = apply_other_inequality.getText().toString();
        }
        com.setContent(st);

        // 异步调用，请求服务器
        HashMap<String, String> param = new HashMap<String, String>();
        // The whole complaint object is serialized into a single "param" value.
        param.put("param", Common.writeValueAsString(com));
        HttpUtils.getContentAsync(this, getUrl("app/passenger/update_complaint.do"), param, new RequestListener(
                this, true) {

            @Override
            public void onSuccess (String content) {

                // On success it navigates just like a confirmed payment: it closes the detail
                // screens, opens the order list and finishes this screen.
                ApplyIsPayActivity.this.toast(R.string.pingjia_complain_sucess);

                // 完成评价后跳到我的界面，并且关闭之前的界面
                MyApplication.getInstance().finishActivity(ApplyDetailBaseActivity.class);
                if (CountryWrapper.getInstance().isChina(order.getCountryId())) {
                    MyApplication.getInstance().finishActivity(ApplyDetailTencentMapActivity.class);
                }
                else {
                    MyApplication.getInstance().finishActivity(ApplyDetailGoogleMapActivity.class);
                }

                Intent intent = new Intent(ApplyIsPayActivity.this, ApplyNewActivity.class);
                ApplyIsPayActivity.this.startActivity(intent);
                ApplyIsPayActivity.this.finish();

            }

            @Override
            public void onError (String errorInfo) {

                ApplyIsPayActivity.this.toast(R.string.pingjia_complain_failure);

                MyApplication.getInstance().finishActivity(ApplyDetailBaseActivity.class);
                if (CountryWrapper.getInstance().isChina(order.getCountryId())) {
                    MyApplication.getInstance().finishActivity(ApplyDetailTencentMapActivity.class);
                }
                else {
                    MyApplication.getInstance().finishActivity(ApplyDetailGoogleMapActivity.class);
                }
            }
        });
    }
}
