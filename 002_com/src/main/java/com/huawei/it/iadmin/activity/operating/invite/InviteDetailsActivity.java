/*
 * Hosts the invite-friends screen: a header with the user's invite count and three prize tiers,
 * above a pager with rule, successful-invitation and leaderboard pages. After the views are bound,
 * initData starts three service requests whose callbacks push data into the page fragments and the
 * tier header. A radio group and the pager's page-change callback drive each other so the selected
 * tab always matches the visible page. The three tier checkboxes act as one exclusive choice, each
 * showing its prize name, target and how many invites are still missing. Back navigation from the
 * button or the system key always goes to PoliteActivity.
 */
package com.huawei.it.iadmin.activity.operating.invite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.operating.InviteFriendsActivity;
import com.huawei.it.iadmin.activity.operating.PoliteActivity;
import com.huawei.it.iadmin.activity.operating.invite.bean.ChartBean;
import com.huawei.it.iadmin.activity.operating.invite.bean.InviteDetailVo;
import com.huawei.it.iadmin.activity.operating.invite.bean.PrizeGradeInfo;
import com.huawei.it.iadmin.activity.operating.invite.bean.SuccessFullInvitationBean;
import com.huawei.it.iadmin.activity.operating.invite.fragment.ActivityRuleFragment;
import com.huawei.it.iadmin.activity.operating.invite.fragment.ChartsFragment;
import com.huawei.it.iadmin.activity.operating.invite.fragment.SuccessfulInvitationFragment;
import com.huawei.it.iadmin.activity.operating.invite.service.InviteDetailsService;
import com.huawei.it.iadmin.util.IPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请码业务入口界面（邀请好友）
 */

public class InviteDetailsActivity extends FragmentActivity implements ViewPager.OnPageChangeListener{
    /**
     * Pages in pager order; the index of each fragment must equal the ACTIVITY_RULE,
     * SUCCESS_FULL_INVITATION and CHARTS constants used by both tab listeners.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    //  规则
    public static final int ACTIVITY_RULE = 0;
    // 成功邀请
    public static final int SUCCESS_FULL_INVITATION = 1;
    // 图表
    public static final int CHARTS = 2;
    private RelativeLayout inviteBack;//返回
    private RadioGroup mGroup;//RadioGroup
    private RadioButton activityRule;//活动规则
    private RadioButton successFullInvitation;//成功邀请
    private RadioButton charts;//图表
    private ViewPager invitePage;//ViewPage
    private RelativeLayout inviteFriendsButton;//邀请好友
    private TextView peopleCount,peopleLessCount;//人数；差几个人获取奖励
    private CheckBox firstReward,secondReward,thirdReward;//奖品等级
    private TextView ticketsTitle,ticketsDetails,rewardPeopleCount, rewardName;//奖品标题，奖品详情,人数 ，奖品名称
    private ActivityRuleFragment activityRuleFragment;
    private SuccessfulInvitationFragment successfulInvitationFragment;
    private ChartsFragment chartsFragment;
    /**
     * Grade names and thresholds copied from the first three prize grades; they stay null until
     * the info request returns, and the thresholds must be numeric strings because they go through
     * Integer.parseInt.
     */
    private String activityExplain, gradeTerm01, gradeTerm02,gradeTerm03,gradeName01,gradeName02,gradeName03;
    /**
     * Null until the user-info callback runs; held as a Double but every use truncates it to an
     * int.
     */
    private Double inviteCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds content, otherwise
        // the window rejects the request.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.invite_details);
        initView();
        initData();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The scroll view is only used here, to start the screen at the top.
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 0); // 滚动到顶部
        peopleCount = (TextView) findViewById(R.id.people_count);
        firstReward = (CheckBox) findViewById(R.id.first_reward);
        secondReward = (CheckBox) findViewById(R.id.second_reward);
        thirdReward = (CheckBox) findViewById(R.id.third_reward);
        ticketsTitle = (TextView) findViewById(R.id.tickets_title);
        ticketsDetails = (TextView) findViewById(R.id.tickets_details);
        rewardPeopleCount = (TextView) findViewById(R.id.reward_people_count);
        rewardName = (TextView) findViewById(R.id.reward_name);
        peopleLessCount = (TextView) findViewById(R.id.people_less_count);

        invitePage = (ViewPager) findViewById(R.id.invite_page);
        mGroup = (RadioGroup) findViewById(R.id.info_group);
        activityRule = (RadioButton) findViewById(R.id.activity_rule);
        successFullInvitation = (RadioButton) findViewById(R.id.success_full_invitation);
        charts = (RadioButton) findViewById(R.id.charts);
        inviteFriendsButton = (RelativeLayout) findViewById(R.id.invite_friends_button);
        inviteBack = (RelativeLayout) findViewById(R.id.invite_back);
        // After recreation the pager shows the fragments the manager restored, so those are reused.
        Fragment restored = findRestoredPage(ACTIVITY_RULE);
        // The restored fragments are the ones the manager will actually show, so the service
        // callbacks must write into them rather than into fresh, unattached instances.
        activityRuleFragment = restored != null ? (ActivityRuleFragment) restored : new ActivityRuleFragment();
        restored = findRestoredPage(SUCCESS_FULL_INVITATION);
        successfulInvitationFragment = restored != null ? (SuccessfulInvitationFragment) restored : new SuccessfulInvitationFragment();
        restored = findRestoredPage(CHARTS);
        chartsFragment = restored != null ? (ChartsFragment) restored : new ChartsFragment();
        // Add order fixes the page index of each fragment.
        mFragments.add(activityRuleFragment);
        mFragments.add(successfulInvitationFragment);
        mFragments.add(chartsFragment);
    }

    /**
     * 查找FragmentPagerAdapter已恢复的页面
     */
    private Fragment findRestoredPage(int position) {
        // Builds the tag FragmentPagerAdapter gives its pages, "android:switcher:" plus the
        // pager's view id and the position, so this returns null on a first start.
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.invite_page + ":" + position);
    }

    /**
     * 加载数据
     */
    private void initData() {
        // All three requests use the same account and the same "02" argument.
        String userID = IPreferences.getW3Account();
        //获取用户基本信息
        InviteDetailsService.getInviteUserInfolData(this, userID, "02", new InviteDetailsService.OnRequestInviteDetaiDataListener() {
            @Override
            public void onRequestData(InviteDetailVo vo) {
                // Header values are filled before the tiers, since setActivityDetailsData needs
                // inviteCount to choose a tier.
                activityExplain = vo.activityExplain;
                inviteCount = (vo.inviteCount)*1.0;
                if (inviteCount != null) {
                    // The count is shown without decimals, e.g. 7.0 becomes "7".
                    peopleCount.setText(String.valueOf((int)inviteCount.doubleValue()));
                }
                List<PrizeGradeInfo> prizeGradeInfo = vo.prizeGradeInfo;//奖品等级
                setActivityDetailsData(prizeGradeInfo);
                activityRuleFragment.setRuleData(activityExplain);

            }
        });
        //获取用户列表数据
        InviteDetailsService.getInviteUserListData(this, userID, "02", new InviteDetailsService.OnRequestInviteUserListDataListener() {
            @Override
            public void onRequestData(List<SuccessFullInvitationBean> successFullInvitationBeen) {
                // The successful-invitation page only receives its list here; it has no other data
                // source in this screen.
                successfulInvitationFragment.setSuccessFullInvitationData(successFullInvitationBeen);
            }
        });
        //排行榜数据
        InviteDetailsService.getInviteTopList(this, userID, "02", new InviteDetailsService.OnRequestChartDataListener() {
            @Override
            public void onRequestData(List<ChartBean> chartBeen) {
                chartsFragment.setChartBeenData(chartBeen);
            }
        });
        // 添加点击事件
        mGroup.setOnCheckedChangeListener(new CheckedChangeListener());
        // 默认选中
        mGroup.check(R.id.activity_rule);
        // getItem just hands out the prebuilt fragments, so the adapter never creates pages
        // itself.
        invitePage.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        // A limit of 3 keeps all pages alive, so data pushed by the callbacks is not lost when a
        // page is swiped off screen.
        invitePage.setOffscreenPageLimit(3);
        invitePage.setOnPageChangeListener(this);
        invitePage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Registers the click and tier listeners; a tier checked after this point fires its
        // listener and fills the reward text.
        initEvent();
    }

    /**
     * 描述：设置奖品等级的奖品信息
     *
     * @param activityDetailsData
     */
    private void setActivityDetailsData(List<PrizeGradeInfo> activityDetailsData) {
        // Returns early on an empty list; a list with one or two grades passes here but is skipped
        // by the size check below.
        if (activityDetailsData.isEmpty() || activityDetailsData.size() == 0) return;
        // Only the first three grades are read, in list order, as tiers one to three.
        if (inviteCount != null && activityDetailsData.size() >= 3) {
            gradeName01 = activityDetailsData.get(0).prizeName;
            gradeTerm01 = activityDetailsData.get(0).prizeTerm;
            gradeName02 = activityDetailsData.get(1).prizeName;
            gradeTerm02 = activityDetailsData.get(1).prizeTerm;
            gradeName03 = activityDetailsData.get(2).prizeName;
            gradeTerm03 = activityDetailsData.get(2).prizeTerm;
            // Picks the tier the user is working towards: count <= term01 gives tier one, term01 <
            // count <= term02 tier two, above term02 tier three. With terms 5, 10, 20 and a count
            // of 7, tier two is chosen. Checking the box also fires its listener, which sets the
            // name, target and remaining text.
            if ((int)inviteCount.doubleValue() <= (Integer.parseInt(gradeTerm01))) {
                //选中奖品一
                firstReward.setChecked(true);
                firstReward.setBackgroundResource(R.mipmap.grade_one_check);
                ticketsTitle.setText(gradeName01);
            } else if ((int)inviteCount.doubleValue() > (Integer.parseInt(gradeTerm01))&& (int)inviteCount.doubleValue() <= Integer.parseInt(gradeTerm02)) {
                //选中奖品二
                secondReward.setChecked(true);
                secondReward.setBackgroundResource(R.mipmap.grade_two_check);
                ticketsTitle.setText(gradeName02);
            } else if ((int)inviteCount.doubleValue() > Integer.parseInt(gradeTerm02) && (int)inviteCount.doubleValue() <= Integer.parseInt(gradeTerm03)) {
                //选中奖品三
                thirdReward.setChecked(true);
                thirdReward.setBackgroundResource(R.mipmap.grade_three_check);
                ticketsTitle.setText(gradeName03);
            } else if ((int)inviteCount.doubleValue() > Integer.parseInt(gradeTerm03)) {
                //超过第三档也选中奖品三
                thirdReward.setChecked(true);
                thirdReward.setBackgroundResource(R.mipmap.grade_three_check);
                ticketsTitle.setText(gradeName03);
            }
        }

    }


    /**
     * Maps the checked tab id to a page index; ids outside the three tabs change nothing.
     */
    private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int i) {
            switch (i) {
                case R.id.activity_rule:
                    invitePage.setCurrentItem(ACTIVITY_RULE);
                    break;
                case R.id.success_full_invitation:
                    invitePage.setCurrentItem(SUCCESS_FULL_INVITATION);
                    break;
                case R.id.charts:
                    invitePage.setCurrentItem(CHARTS);
                    break;
            }

        }
    }

    /**
     * 拦截返回键，跳转到PoliteActivity
     */
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: opens PoliteActivity with the slide animation and
        // closes this screen, the same as the back button in initEvent.
        startActivity(new Intent(InviteDetailsActivity.this,PoliteActivity.class));
        overridePendingTransition(R.anim.left_in,R.anim.right_out);
        finish();
    }

    /**
     * Empty: only the final page selection matters for syncing the tabs.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Checking the radio button makes the group listener call setCurrentItem with the page
        // already shown, which leaves the pager where it is.
        switch (position) {
            case ACTIVITY_RULE:
                activityRule.setChecked(true);
                break;
            case SUCCESS_FULL_INVITATION:
                successFullInvitation.setChecked(true);
                break;
            case CHARTS:
                charts.setChecked(true);
                break;

        }

    }

    /**
     * Empty, like onPageScrolled.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 点击事件监听
     */
    private void initEvent() {
        // Same navigation as onBackPressed.
        inviteBack.setOnClickListener(new View.OnClickListener() {//返回键
            @Override
            public void onClick(View v) {
                InviteDetailsActivity.this.startActivity(new Intent(InviteDetailsActivity.this, PoliteActivity.class));
                InviteDetailsActivity.this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
                finish();
            }
        });
        //第一档奖品
        initFirstReward();
        //第二档奖品
        initSecondReward();
        //第三档
        initThirdReard();
        //点击邀请好友
        inviteFriendsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the invite screen on top of this one without finishing it.
                InviteDetailsActivity.this.startActivity(new Intent(InviteDetailsActivity.this, InviteFriendsActivity.class));
            }
        });
    }

    /**
     * 第三档奖品
     */
    private void initThirdReard() {
        // Each tier listener acts only when its box becomes checked; unchecking the other two
        // re-enters their listeners with false, which does nothing, so there is no loop.
        thirdReward.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Only the newly checked tier gets its highlighted image; the others are reset
                    // to their normal image.
                    thirdReward.setBackgroundResource(R.mipmap.grade_three_check);
                    firstReward.setBackgroundResource(R.mipmap.grade_one_normal);
                    secondReward.setBackgroundResource(R.mipmap.grade_two_normal);
                    // If the info request has not returned yet, the grade name is null and the
                    // count texts below are left unchanged by the null guard.
                    ticketsTitle.setText(gradeName03);
                    rewardName.setText(gradeName03);
                    firstReward.setChecked(false);
                    secondReward.setChecked(false);
                    if (inviteCount != null && gradeTerm03 != null) {
                        rewardPeopleCount.setText(getString(R.string.tickets_info01) + gradeTerm03 + getString(R.string.tickets_title_people) + getString(R.string.tickets_title_02));
                        // Example: threshold 20 and count 7 show 13 still missing; at 20 or more
                        // the hint is hidden.
                        if ((int)inviteCount.doubleValue() < Integer.parseInt(gradeTerm03)) {
                            //还差多少
                            String perNumber = String.valueOf(Integer.parseInt(gradeTerm03) - (int)inviteCount.doubleValue());
                            peopleLessCount.setText(getResources().getString(R.string.less_) + perNumber + getString(R.string._count) + getResources().getString(R.string.come_on));
                            peopleLessCount.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE keeps the hint's layout space, so the header does not
                            // shift when it toggles.
                            peopleLessCount.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * 第二档奖品
     */
    private void initSecondReward() {
        // Same exclusive-selection logic as the third tier, using the second grade's name and
        // threshold.
        secondReward.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    secondReward.setBackgroundResource(R.mipmap.grade_two_check);
                    firstReward.setBackgroundResource(R.mipmap.grade_one_normal);
                    thirdReward.setBackgroundResource(R.mipmap.grade_three_normal);
                    ticketsTitle.setText(gradeName02);
                    rewardName.setText(gradeName02);
                    firstReward.setChecked(false);
                    thirdReward.setChecked(false);
                    if (inviteCount != null && gradeTerm02 != null) {
                        rewardPeopleCount.setText(getString(R.string.tickets_info01) + gradeTerm02 + getString(R.string.tickets_title_people) + getString(R.string.tickets_title_02));
                        // Example: threshold 10 and count 7 give 3 still missing.
                        if ((int)inviteCount.doubleValue() < Integer.parseInt(gradeTerm02)) {
                            //还差多少
                            String perNumber = String.valueOf(Integer.parseInt(gradeTerm02) - (int)inviteCount.doubleValue());
                            peopleLessCount.setText(getResources().getString(R.string.less_) + perNumber + getString(R.string._count) + getResources().getString(R.string.come_on));
                            peopleLessCount.setVisibility(View.VISIBLE);
                        } else {
                            peopleLessCount.setVisibility(View.INVISIBLE);
                        }
                    }

                }
            }
        });


    }

    /**
     * 第一档奖品
     */
    private void initFirstReward() {
        // Same exclusive-selection logic, using the first grade's name and threshold.
        firstReward.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    firstReward.setBackgroundResource(R.mipmap.grade_one_check);
                    secondReward.setBackgroundResource(R.mipmap.grade_two_normal);
                    thirdReward.setBackgroundResource(R.mipmap.grade_three_normal);
                    ticketsTitle.setText(gradeName01);
                    rewardName.setText(gradeName01);
                    secondReward.setChecked(false);
                    thirdReward.setChecked(false);
                    if (inviteCount != null && gradeTerm01 != null) {
                        rewardPeopleCount.setText(getString(R.string.tickets_info01) + gradeTerm01 + getString(R.string.tickets_title_people) + getString(R.string.tickets_title_02));
                        // Example: threshold 5 and count 3 give 2 still missing; a count of 5 or
                        // more hides the hint.
                        if ((int)inviteCount.doubleValue() < Integer.parseInt(gradeTerm01)) {
                            //还差多少
                            String perNumber = String.valueOf(Integer.parseInt(gradeTerm01) - (int)inviteCount.doubleValue());
                            peopleLessCount.setText(getResources().getString(R.string.less_) + perNumber + getString(R.string._count) + getResources().getString(R.string.come_on));
                            peopleLessCount.setVisibility(View.VISIBLE);
                        } else {
                            peopleLessCount.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });


    }
}
