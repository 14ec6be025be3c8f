/*
 * Shows the user's invitation-reward progress for activity type "02": successful invites, the
 * current prize, and the next prize with its invite count. onCreate binds the views and then calls
 * initData. When offline, initData shows the error layout; otherwise it posts the request. The
 * network callback forwards either the reply or an error text to politeHandler. politeHandler then
 * chooses between the reward view, the no-activity view and a toast. The last reply is kept in
 * list so the reward row can pass it on, while the rules row and the progress row open the invite
 * details and close this screen.
 */
package com.huawei.it.iadmin.activity.operating;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.me.BaseActivity;
import com.huawei.it.iadmin.activity.operating.invite.InviteDetailsActivity;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.util.ToastUtils;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.vo.PotileInfo;

public class PoliteActivity extends BaseActivity implements View.OnClickListener {

    private static final int SHOW_DATA = 1;

    private static final int SHOW_ERROR_MSG = 2;

    private static final int REPLACE_INFO_DATA = 3;

    private TextView currtimeMen;

    private TextView politeType;

    private TextView rewardsTextView;

    private TextView rewardsCurrtime;

    private TextView redawesType;

    private Button inviteButton;

    private TextView politeRules;

    private PotileInfo list;

    private LinearLayout parentLayout;

    private RelativeLayout rulesRelayout;

    private RelativeLayout nowpoliteLayout;

    private RelativeLayout orderLayout;

    private RelativeLayout currRelayout;

    private RelativeLayout errorLayout;

    private String activityType;

    private TextView noActiviyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_polite);

        initView();
        initData();

    }

    /**
     * The progress dialog is shown first. On the offline path it is dismissed here; online,
     * politeHandler dismisses it when a message arrives.
     */
    protected void initData() {
        showPDialog();
        if (!IUtility.isNetworkAvailable(PoliteActivity.this)) {
            ToastUtil.showMessage(this, getString(R.string.operator_network_error_hint), Toast.LENGTH_SHORT);
            dismissPDialog();
            hideAllView();
        } else {
            getPoliteInfo();
        }
    }

    /**
     * Must run after setContentView, because it looks up every view field and routes clicks from
     * four views to onClick.
     */
    protected void initView() {
        View back = findViewById(R.id.me_topar_back_ll);
        TextView titleTextView = (TextView) findViewById(R.id.me_topar_title_tv);
        titleTextView.setText(getString(R.string.lottery_me_lott_title));
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        currtimeMen = (TextView) findViewById(R.id.currtime_men);
        politeType = (TextView) findViewById(R.id.polite_type);
        rewardsTextView = (TextView) findViewById(R.id.rewards_textView);
        rewardsCurrtime = (TextView) findViewById(R.id.rewards_men_currtime);
        redawesType = (TextView) findViewById(R.id.resawes_type);
        inviteButton = (Button) findViewById(R.id.invite_textView);
        politeRules = (TextView) findViewById(R.id.polite_rules);
        parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
        nowpoliteLayout = (RelativeLayout) findViewById(R.id.now_polite_layout);
        orderLayout = (RelativeLayout) findViewById(R.id.order_layout);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        currRelayout = (RelativeLayout) findViewById(R.id.me_main_my_basicinformation_rl);
        noActiviyText = (TextView) findViewById(R.id.no_activity_text);
        rulesRelayout = (RelativeLayout) findViewById(R.id.polite_rules_relayout);
        rulesRelayout.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        nowpoliteLayout.setOnClickListener(this);
        currRelayout.setOnClickListener(this);
    }

    /**
     * 暂无数据，隐藏全部View
     */
    private void hideAllView() {

        parentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 不存在活动，隐藏全部View
     */

    private void noActivityHideAllView() {

        // Same as hideAllView, but the error text is replaced with the no-activity message.
        parentLayout.setVisibility(View.GONE);
        noActiviyText.setText(getString(R.string.me_documentname1_no_activity));
        errorLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 显示View
     */
    private void ShowAllView() {
        // Only the content area is made visible; errorLayout keeps whatever visibility it had.
        parentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Created while the activity is constructed, so it handles messages on the main thread; that
     * is how network results reach the views. Every message first dismisses the dialog, and any
     * exception is caught and printed.
     */
    private Handler politeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            dismissPDialog();
            try {
                switch (msg.what) {
                case SHOW_DATA:
                    list = (PotileInfo) msg.obj;
                    // activityExist "N" shows the no-activity view. Otherwise, a non-empty status
                    // other than "01" fills and shows the data, and an empty or "01" status shows
                    // the no-activity view. Example: status "04" toasts the ended hint and still
                    // shows the data, while "02" shows the data with no toast.
                    if (!TextUtils.isEmpty(list.activityExist)
                            && list.activityExist.equals("N")) {
                        noActivityHideAllView();
                    } else {
                        if (!TextUtils.isEmpty(list.activityStatus) && !list.activityStatus.equals("01")) {
                            if (list.activityStatus.equals("03")) {
                                ToastUtil.showMessage(PoliteActivity.this,
                                        getString(R.string.operator_me_basicinfo_nodata_sorry), Toast.LENGTH_SHORT);
                            }
                            if (list.activityStatus.equals("04")) {

                                ToastUtil.showMessage(PoliteActivity.this,
                                        getString(R.string.me_documentname1_hint_end), Toast.LENGTH_SHORT);
                            }
                            showInfo(list);
                            ShowAllView();
                        } else {
                            noActivityHideAllView();
                        }

                    }
                    break;
                case SHOW_ERROR_MSG:
                    // The content area is shown even on error, with whatever values it already
                    // held. msg.obj is the no-data string from the callback and is toasted.
                    ShowAllView();
                    ToastUtils.show(PoliteActivity.this,
                            msg.obj.toString());
                    break;
                default:
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    };

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
        case R.id.now_polite_layout:
            Intent mAInfonIntent = new Intent(PoliteActivity.this, AwardInformationActivity.class);
            mAInfonIntent.putExtra("award", "rewardInfo");
            // list is null until the first SHOW_DATA message has been handled.
            mAInfonIntent.putExtra("potileInfoData", list);
            startActivity(mAInfonIntent);
            break;
        case R.id.polite_rules_relayout:
            // Both this row and the progress row open InviteDetailsActivity and finish this
            // screen, so Back does not return here.
            Intent intent = new Intent(PoliteActivity.this, InviteDetailsActivity.class);
            startActivity(intent);
            finish();
            break;
        case R.id.invite_textView:
            // 跳转邀请好友
            Intent intentInvite = new Intent(PoliteActivity.this, InviteFriendsActivity.class);
            startActivity(intentInvite);
            break;
        case R.id.me_main_my_basicinformation_rl:
            // 跳转邀请详情
            Intent intentDetail = new Intent(PoliteActivity.this, InviteDetailsActivity.class);
            startActivity(intentDetail);
            finish();
            break;
        default:
            break;
        }

    }

    /**
     * 获取置顶推荐奖品接口
     */
    private void getPoliteInfo() {

        // Posts the stored account and the fixed type "02" to RECOMMEND_AWARDS.
        activityType = "02";
        RequestParams param = new RequestParams();
        param.add("w3Account", IPreferences.getW3Account());
        param.add("activityType", activityType);
        HttpUtils.create(this).setUrl(IUrlUtil.RECOMMEND_AWARDS).setMethod(HttpRequest.Method.POST).setParams(param).setCallback(new ObjectCallback<PotileInfo>() {
            @Override
            public void onResponse(int i, String s, PotileInfo response) {
                // Success means a zero first argument, a non-null reply and returnCode "100".
                // Every other outcome posts SHOW_ERROR_MSG with the no-data text. If returnCode is
                // null, equals throws, the catch prints it, no message is sent, and the dialog
                // stays up.
                if (i == 0 && response != null) {
                    try {
                        if (response.returnCode.equals("100")) {
                            Message ms = politeHandler.obtainMessage();
                            ms.obj = response;
                            ms.what = SHOW_DATA;
                            politeHandler.sendMessage(ms);
                        } else {
                            politeHandler.obtainMessage(SHOW_ERROR_MSG, getString(R.string.iadmin_activity_no_data)).sendToTarget();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    politeHandler.obtainMessage(SHOW_ERROR_MSG, getString(R.string.iadmin_activity_no_data)).sendToTarget();
                }
            }
        }).execute();

    }

    /**
     * showinfo
     *
     * @param personInfoVo
     */
    private void showInfo(PotileInfo personInfoVo) {
        // An empty inviteSuccess shows "0", and an empty currentPrizeName shows the no-data text.
        // When nextPrizeStatus is "Y", the next-prize row repeats the current prize with count
        // "0"; otherwise it shows nextPrizeName and nextInviteCount. A null field makes its equals
        // call throw, the catch prints it, and the views not yet set keep their old text.
        try {
            if (null != personInfoVo) {
                if (personInfoVo.inviteSuccess.equals("")) {
                    currtimeMen.setText("0");
                } else {
                    currtimeMen.setText(personInfoVo.inviteSuccess);
                }

                if (personInfoVo.currentPrizeName.equals("")) {

                    politeType.setText(getString(R.string.operator_no_data_data));

                } else {
                    politeType.setText(personInfoVo.currentPrizeName);
                }
                if (personInfoVo.nextPrizeStatus.equals("Y")) {

                    rewardsTextView.setText(personInfoVo.currentPrizeName);
                    rewardsCurrtime.setText("0");
                    redawesType.setText(personInfoVo.currentPrizeName);

                } else {

                    rewardsTextView.setText(personInfoVo.nextPrizeName);
                    rewardsCurrtime.setText(personInfoVo.nextInviteCount);
                    redawesType.setText(personInfoVo.nextPrizeName);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
