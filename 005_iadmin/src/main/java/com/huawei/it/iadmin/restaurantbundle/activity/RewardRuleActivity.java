/*
 * Shows a restaurant's reward rules: the reporting month, the total score, the taste categories,
 * four rows of bonus amounts with score ranges, and the rule text. initData creates the
 * RewardRulePresenter and asks it to load data for the restaurant id taken from the launching
 * intent. The presenter drives the screen back through the IView methods: progress, a
 * network-error page, or showRewardRule with the results. Between onStart and onStop a broadcast
 * receiver tracks connectivity and toggles a banner that leads to Wi-Fi settings. A reload button
 * repeats the load.
 */
package com.huawei.it.iadmin.restaurantbundle.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.rt.utils.NetworkUtils;
import com.huawei.it.iadmin.restaurantbundle.R;
import com.huawei.it.iadmin.restaurantbundle.base.BaseActivity;
import com.huawei.it.iadmin.restaurantbundle.presenter.IRewardRuleContacts;
import com.huawei.it.iadmin.restaurantbundle.presenter.RewardRulePresenter;
import com.huawei.it.iadmin.restaurantbundle.utils.StringUtils;
import com.huawei.it.iadmin.restaurantbundle.vo.RestaurantBasicInfoVO;
import com.huawei.it.iadmin.restaurantbundle.vo.RewardRuleVO;
import com.huawei.it.iadmin.util.IDialogUtils;

import java.util.List;

/**
 * 奖励规则页面
 */

public class RewardRuleActivity extends BaseActivity implements IRewardRuleContacts.IView {

    /**
     * Same string as the platform's connectivity-change broadcast. It is used both to register the
     * receiver and to match incoming intents.
     */
    private static final String ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Banner shown while there is no network. The receiver toggles it, and tapping it opens Wi-Fi
     * settings.
     */
    private LinearLayout mNetWorkErrorTipLl;
    /**
     * Content area shown once data arrives. It is swapped with mNetWorkErrorLl so that only one of
     * the two is visible.
     */
    private LinearLayout mRewardRuleContainerLl;
    // 本月
    private TextView mMonthTv;
    //累计评分
    private TextView mRewardRuleTotalScore;
    //口味
    private TextView mTasteTv;
    //甲级餐厅 - 团队奖金
    private TextView mTeamRwdATv;
    /**
     * Remaining bonus cells of the first row, filled from item 0 of the rule list.
     */
    private TextView mCookRwdATv;
    private TextView mManageRwdATv;
    private TextView mChiefRwdATv;
    //甲级餐厅 - 评分级别
    private TextView mLevelATv;
    //乙级餐厅 - 团队奖金
    private TextView mTeamRwdBTv;
    /**
     * Remaining bonus cells of the second row, filled from item 1.
     */
    private TextView mCookRwdBTv;
    private TextView mManageRwdBTv;
    private TextView mChiefRwdBTv;
    //乙级餐厅 - 评分级别
    private TextView mLevelBTv;
    //丙级餐厅 - 团队奖金
    private TextView mTeamRwdCTv;
    /**
     * Remaining bonus cells of the third row, filled from item 2.
     */
    private TextView mCookRwdCTv;
    private TextView mManageRwdCTv;
    private TextView mChiefRwdCTv;
    //丙级餐厅 - 评分级别
    private TextView mLevelCTv;
    //丁级餐厅  - 团队奖金
    private TextView mTeamRwdDTv;
    /**
     * Remaining bonus cells of the fourth row, filled from item 3.
     */
    private TextView mCookRwdDTv;
    private TextView mManageRwdDTv;
    private TextView mChiefRwdDTv;
    //丁级餐厅  - 评分级别
    private TextView mLevelDTv;
    // 奖励规则
    private TextView mRewardRuleTv;
    /**
     * Full-page error state holding the reload button. netWorkError shows it and showRewardRule
     * hides it.
     */
    private LinearLayout mNetWorkErrorLl;
    private Button mReloadBt;
    /**
     * Restaurant id read from the launching intent's "id" extra. It stays null until
     * initBundleExtra runs.
     */
    private String mId;
    private RewardRulePresenter mPresenter;
    /**
     * Progress dialog created on the first showProgress and reused after that.
     */
    private ProgressDialog pd;


    @Override
    protected int inflateView() {
        return R.layout.activity_reward_rule;
    }

    @Override
    protected void initView() {
        mNetWorkErrorTipLl = (LinearLayout) findViewById(R.id.reward_rule_network_error_tip_ll);
        mRewardRuleContainerLl = (LinearLayout) findViewById(R.id.reward_rule_container);
        mNetWorkErrorLl = (LinearLayout) findViewById(R.id.reward_rule_network_error_ll);
        mMonthTv = (TextView) findViewById(R.id.tv_month);
        mRewardRuleTotalScore = (TextView) findViewById(R.id.reward_rule_totalScore);
        mTasteTv = (TextView) findViewById(R.id.tv_taste);
        mTeamRwdATv = (TextView) findViewById(R.id.tv_teamRwd_A);
        mCookRwdATv = (TextView) findViewById(R.id.tv_cookRwd_A);
        mManageRwdATv = (TextView) findViewById(R.id.tv_manageRwd_A);
        mChiefRwdATv = (TextView) findViewById(R.id.tv_chiefRwd_A);
        mLevelATv = (TextView) findViewById(R.id.tv_level_A);
        mTeamRwdBTv = (TextView) findViewById(R.id.tv_teamRwd_B);
        mCookRwdBTv = (TextView) findViewById(R.id.tv_cookRwd_B);
        mManageRwdBTv = (TextView) findViewById(R.id.tv_manageRwd_B);
        mChiefRwdBTv = (TextView) findViewById(R.id.tv_chiefRwd_B);
        mLevelBTv = (TextView) findViewById(R.id.tv_level_B);
        mTeamRwdCTv = (TextView) findViewById(R.id.tv_teamRwd_C);
        mCookRwdCTv = (TextView) findViewById(R.id.tv_cookRwd_C);
        mManageRwdCTv = (TextView) findViewById(R.id.tv_manageRwd_C);
        mChiefRwdCTv = (TextView) findViewById(R.id.tv_chiefRwd_C);
        mLevelCTv = (TextView) findViewById(R.id.tv_level_C);
        mTeamRwdDTv = (TextView) findViewById(R.id.tv_teamRwd_D);
        mCookRwdDTv = (TextView) findViewById(R.id.tv_cookRwd_D);
        mManageRwdDTv = (TextView) findViewById(R.id.tv_manageRwd_D);
        mChiefRwdDTv = (TextView) findViewById(R.id.tv_chiefRwd_D);
        mLevelDTv = (TextView) findViewById(R.id.tv_level_D);
        mRewardRuleTv = (TextView) findViewById(R.id.tv_reward_rule);
        mReloadBt = (Button) findViewById(R.id.reward_rule_network_error_bt);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

        setTitleText(R.string.reward_rule_title);
        // This screen is read-only, so the title bar's submit action is hidden.
        setSubmitVisiable(false);
        mPresenter = new RewardRulePresenter(this);
        // mId is assigned only in initBundleExtra, so the extras must be initialised before
        // loadData receives mId on the next line.
        mPresenter.initBundleExtra();
        mPresenter.loadData(RewardRuleActivity.this, mId);
    }

    @Override
    protected void initEvent() {
        mNetWorkErrorTipLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the user to the system Wi-Fi settings so they can restore connectivity.
                Intent setting = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(setting);
            }
        });
        mReloadBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the same request with the id read at start-up.
                mPresenter.loadData(RewardRuleActivity.this, mId);
            }
        });
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared case-insensitively against the connectivity action, the only
            // one the filter registers.
            if (intent.getAction().equalsIgnoreCase(ANDROID_NET_CHANGE_ACTION)) {
                // The banner follows each connectivity change: hidden when a network is available,
                // shown otherwise.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    mNetWorkErrorTipLl.setVisibility(View.GONE);
                } else {
                    mNetWorkErrorTipLl.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ANDROID_NET_CHANGE_ACTION);

        // Registered in onStart and removed in onStop, so connectivity is tracked only while the
        // screen is visible. The two calls must stay paired, because unregistering a receiver that
        // is not registered throws.
        registerReceiver(receiver, filter);

    }

    @Override
    protected void onStop() {
        super.onStop();

        unregisterReceiver(receiver);

    }

    @Override
    public void initBundleExtra() {
        mId = getIntent().getStringExtra("id");
    }

    @Override
    public void showProgress() {
        if (pd == null) {
            // The first call builds the dialog through IDialogUtils. Later calls re-show the same
            // instance instead of creating another.
            pd = IDialogUtils.showProgress(this, false, true);
        } else {
            pd.show();
        }
    }

    @Override
    public void netWorkError() {
        // Hides the content and shows the full-page error with its reload button.
        mRewardRuleContainerLl.setVisibility(View.GONE);
        mNetWorkErrorLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRewardRule(List<RewardRuleVO> items, RestaurantBasicInfoVO vo, String rewardRule) {
        mRewardRuleContainerLl.setVisibility(View.VISIBLE);
        mNetWorkErrorLl.setVisibility(View.GONE);
        //本月
        String[] dates = TextUtils.split(StringUtils.getLastDate(), "-");
        String month = String.format(getString(R.string.reward_rule_month), dates[0], dates[1]);
        mMonthTv.setText(month);
        mRewardRuleTotalScore.setText(StringUtils.getDefaultString(vo.totalScore));
        mTasteTv.setText(mPresenter.getCategory(this, vo.categoryList));

        // List position picks the row: index 0 fills the A row, 1 the B row, 2 the C row and 3 the
        // D row. Items past the fourth are ignored, and rows with no matching item keep their
        // previous text.
        int len = items.size();

        for (int i = 0; i < len; i++) {
            RewardRuleVO item = items.get(i);
            if (i == 0) {
                mLevelATv.setText(mPresenter.getLevelScope(item));
                mTeamRwdATv.setText(item.getTeamRwd());
                mCookRwdATv.setText(item.getCookRwd());
                mManageRwdATv.setText(item.getManageRwd());
                mChiefRwdATv.setText(item.getChiefRwd());
            }
            if (i == 1) {
                mLevelBTv.setText(mPresenter.getLevelScope(item));
                mTeamRwdBTv.setText(item.getTeamRwd());
                mCookRwdBTv.setText(item.getCookRwd());
                mManageRwdBTv.setText(item.getManageRwd());
                mChiefRwdBTv.setText(item.getChiefRwd());
            }
            if (i == 2) {
                mLevelCTv.setText(mPresenter.getLevelScope(item));
                mTeamRwdCTv.setText(item.getTeamRwd());
                mCookRwdCTv.setText(item.getCookRwd());
                mManageRwdCTv.setText(item.getManageRwd());
                mChiefRwdCTv.setText(item.getChiefRwd());
            }
            if (i == 3) {
                mLevelDTv.setText(mPresenter.getLevelScope(item));
                mTeamRwdDTv.setText(item.getTeamRwd());
                mCookRwdDTv.setText(item.getCookRwd());
                mManageRwdDTv.setText(item.getManageRwd());
                mChiefRwdDTv.setText(item.getChiefRwd());
            }
        }

        // The rule text from the presenter is shown as given, below the table.
        mRewardRuleTv.setText(rewardRule);
    }

    @Override
    public void hideProgress() {
        // Dismisses only a dialog that exists and is showing, so calling this before showProgress,
        // or twice, does nothing.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }
}
