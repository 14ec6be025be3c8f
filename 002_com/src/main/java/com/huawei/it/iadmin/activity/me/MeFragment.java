/*
 * Builds the "me" page: it binds layout rows to click handlers that open other screens or
 * cross-module services, loads the user's avatar through the image loader, and fills in the name,
 * account and department from a personal-info request. onAttach sets a flag that the first
 * onResume after it clears, so the page-load duration is reported once per attach. onStart
 * refetches personal info and onResume refetches the question count, and both HTTP callbacks write
 * into views that initView binds. Long-pressing the assets entry offers to put a launcher shortcut
 * on the home screen that reopens the app at its welcome screen with a marker extra.
 */
package com.huawei.it.iadmin.activity.me;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.WelcomeActivity;
import com.huawei.it.iadmin.activity.message.MyMessageActivity;
import com.huawei.it.iadmin.activity.operating.ActionTaskActivity;
import com.huawei.it.iadmin.activity.operating.ActionWebViewActivity;
import com.huawei.it.iadmin.activity.operating.PoliteActivity;
import com.huawei.it.iadmin.activity.operating.RecommendActivity;
import com.huawei.it.iadmin.analysis.AnalyseDurationEvent;
import com.huawei.it.iadmin.analysis.AnalyseEvent;
import com.huawei.it.iadmin.analysis.StatServiceProxy;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.midl.AssetsBundleService;
import com.huawei.it.iadmin.midl.IFindActivityService;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.TimeStatisticsUtils;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.widget.common.CircleImageView;
import com.huawei.it.iadmin.widget.common.OptionDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both click and long-click listener for the rows registered in initView; onClick and
 * onLongClick dispatch on the view id.
 */
public class MeFragment extends BaseFragment implements OnClickListener, OnLongClickListener
{
    private RelativeLayout guideRl;
    
    private RelativeLayout rescueRl;
    
    private RelativeLayout basicinformationRl;
    
    private RelativeLayout settingRl;
    
    private RelativeLayout recomment;
    
    private RelativeLayout userGuideRl;
    
    private RelativeLayout feedbackRl;
    
    private CircleImageView iconIv;
    
    private TextView userNameTv;
    
    private TextView deptTv;
    
    private RelativeLayout prize;
    
    /**
     * True from onAttach until the next onResume, which sends the duration event once and clears
     * it, so later resumes do not report again.
     */
    private boolean isCreateFlag;
    
    /**
     * userName, acount and dept are filled by resolvePersonInfo from the personal-info reply and
     * read by initPersonInfo; they stay null until a successful reply arrives.
     */
    private String userName;
    
    private String acount;
    
    private String dept;
    
    private TextView questions_tx;
    
    @Override
    protected int inflateResouse()
    {
        return R.layout.iadmin_fragment_me;
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Opens the timing note; onResume adds the second note under the same key and reads the
        // elapsed time between the two.
        TimeStatisticsUtils.getInstance().addFirstNote(MeFragment.class.getSimpleName());
        isCreateFlag = true;
    }
    
    @Override
    protected void initView(View v)
    {
        settingRl = (RelativeLayout) v.findViewById(R.id.me_main_my_setting_rl);
        guideRl = (RelativeLayout) v.findViewById(R.id.me_main_my_guide_rl);
        rescueRl = (RelativeLayout) v.findViewById(R.id.me_main_rescue_rl);
        feedbackRl = (RelativeLayout) v.findViewById(R.id.me_main_my_feedback_rl);
        basicinformationRl = (RelativeLayout) v.findViewById(R.id.me_main_my_basicinformation_rl);
        recomment = (RelativeLayout) v.findViewById(R.id.me_main_my_basicinformation_polite);
        userGuideRl = (RelativeLayout) v.findViewById(R.id.me_main_user_guide_rl);
        prize = (RelativeLayout) v.findViewById(R.id.me_main_my_setting_draw);
        iconIv = (CircleImageView) v.findViewById(R.id.me_main_icon_iv);
        LinearLayout my_questions_ll = (LinearLayout) v.findViewById(R.id.me_main_my_questions_ll);
        LinearLayout myAssetsLayout = (LinearLayout) v.findViewById(R.id.me_main_my_assets);
        my_questions_ll.setOnClickListener(this);
        myAssetsLayout.setOnClickListener(this);
        myAssetsLayout.setOnLongClickListener(this);
        questions_tx = (TextView) v.findViewById(R.id.me_main_my_questions_tx);
        userNameTv = (TextView) v.findViewById(R.id.me_username_tv);
        deptTv = (TextView) v.findViewById(R.id.me_userid_tel_tv);
        
        // 入口是否显示
        if (IUtility.isChinese())
        {
            // 中文
            recomment.setVisibility(View.GONE);
            prize.setVisibility(View.GONE);
        }
        else
        {
            // 英文
            recomment.setVisibility(View.GONE);
            prize.setVisibility(View.GONE);
        }
        
        guideRl.setOnClickListener(this);
        rescueRl.setOnClickListener(this);
        feedbackRl.setOnClickListener(this);
        settingRl.setOnClickListener(this);
        basicinformationRl.setOnClickListener(this);
        recomment.setOnClickListener(this);
        prize.setOnClickListener(this);
        userGuideRl.setOnClickListener(this);
        // The action, invite and message entries get their own anonymous listeners in initEvent
        // instead of going through onClick.
        initEvent(v);
    }
    
    private void initEvent(View v)
    {
        RelativeLayout actionRl = (RelativeLayout) v.findViewById(R.id.me_action_rl);
        actionRl.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent actionIntent = new Intent(getActivity(), ActionWebViewActivity.class);
                startActivity(actionIntent);
            }
        });
        
        RelativeLayout inviteRl = (RelativeLayout) v.findViewById(R.id.me_invite_rl);
        inviteRl.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent inviteIntent = new Intent(getActivity(), ActionTaskActivity.class);
                startActivity(inviteIntent);
            }
        });
        
        //打开消息入口
        v.findViewById(R.id.openMessageUI).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                StatServiceProxy.onEvent(getActivity(), AnalyseEvent.ME_MESSAGE);
                Intent it = new Intent(getActivity(), MyMessageActivity.class);
                startActivityForResult(it, 10010);
            }
        });
    }
    
    @Override
    protected void initData()
    {
        // A missing stored account becomes an empty string before the avatar URL is built.
        String w3Account = TextUtils.isEmpty(IPreferences.getW3Account()) ? "" : IPreferences.getW3Account();
        
        String url = IUtility.getHeadUrlById(w3Account, 120);
        
        // 头像地址前加"internal://"前缀
        DisplayImageOptions options =
            new DisplayImageOptions.Builder().cacheInMemory(false)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.me_do_defaulthead)
                .showImageOnFail(R.drawable.me_do_defaulthead)
                .build();
        ImageLoader.getInstance().displayImage("internal://" + url, iconIv, options);
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        // Runs on every start, so the name and department are reloaded each time the fragment
        // becomes visible again.
        getPersonInfo();
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.me_main_my_guide_rl:
                // 跳转到指导类业务模块
                try
                {
                    // The guide entry is launched through the cross-module service proxy; any
                    // exception from getting the proxy or starting the activity is caught and only
                    // printed, and the tap then has no visible effect.
                    IFindActivityService findActivityService = IFindActivityService.Proxy.asInterface();
                    Intent guide_intent = new Intent();
                    // Only an exact zh_CN language maps to zh_CN; every other value, for example
                    // zh_TW, sends en_US.
                    guide_intent.putExtra("lang",
                        IChanneLanguageUtils.getLanguage().equals("zh_CN") ? "zh_CN" : "en_US");
                    findActivityService.startDownloadActivityAsync(null, getActivity(), guide_intent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.me_main_my_questions_ll:
                // 查看我的问答
                Intent questions_intent = new Intent();
                questions_intent.putExtra("lang",
                    IChanneLanguageUtils.getLanguage().equals("zh_CN") ? "zh_CN" : "en_US");
                IFindActivityService.Proxy.asInterface().startQAAMyActivityAsync(null, questions_intent);
                break;
            case R.id.me_main_my_assets:
                // 跳转资产界面
                Intent assetsIntent = new Intent();
                assetsIntent.putExtra("lang",
                    IChanneLanguageUtils.getLanguage().equals("zh_CN") ? "zh_CN" : "en_US");
                // Uses the same language rule as the guide and questions cases and reaches the
                // assets module through its own service proxy.
                AssetsBundleService.Proxy.asInterface().toAssetsMainAsync(null, assetsIntent);
                break;
            case R.id.me_main_my_basicinformation_rl:
                // 查看我的名片
                Intent mBInfonIntent = new Intent(getActivity(), CommonInfoActivity.class);
                startActivity(mBInfonIntent);
                break;
            case R.id.me_main_rescue_rl:
                // 海外救援
                Intent rescueIntent = new Intent(getActivity(), OverseasRescueActivity.class);
                startActivity(rescueIntent);
                break;
            case R.id.me_main_user_guide_rl:
                // 用户指南
                Intent userGuideIntent = new Intent(getActivity(), UserGuideActivity.class);
                startActivity(userGuideIntent);
                break;
            case R.id.me_main_my_feedback_rl:
                Intent intent = new Intent(getActivity(), FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.me_main_my_setting_rl:
                Intent mintent = new Intent(getActivity(), SettingActivity.class);
                startActivity(mintent);
                break;
            // The view held in the recomment field opens PoliteActivity, and the view held in
            // prize (next case) opens RecommendActivity.
            case R.id.me_main_my_basicinformation_polite:
                Intent politeIntent = new Intent(getActivity(),PoliteActivity.class);
                startActivity(politeIntent);
                break;
            case R.id.me_main_my_setting_draw:
                Intent recommendIntent = new Intent(getActivity(), RecommendActivity.class);
                startActivity(recommendIntent);
                break;
            default:
                break;
        }
    }
    
    /**
     * Records the visiting-card analytics event for the current activity.
     */
    private void obtainEventCount()
    {
        StatServiceProxy.onEvent(getActivity(), AnalyseEvent.ME_VISITING_CARD);
        
    }
    
    /**
     * Builds an intent with empty city and country code extras and FLAG_ACTIVITY_NEW_TASK, which
     * lets it start an activity from a context that is not an activity.
     */
    private Intent getIntent()
    {
        Intent intent = new Intent();
        intent.putExtra("cityCode", "");
        intent.putExtra("countryCode", "");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Paired with StatService.onPause under the same page label, so the time spent on the page
        // is measured between them.
        StatService.onResume(this, "我的页面", true);
        // Refetched on every resume.
        getQuestionsNumber();
        // Only the first resume after onAttach closes the timing note and sends the PAGE_ME
        // duration.
        if (isCreateFlag)
        {
            isCreateFlag = false;
            TimeStatisticsUtils.getInstance().addSecondNote(MeFragment.class.getSimpleName());
            StatServiceProxy.onEventDuration(getActivity(),
                AnalyseDurationEvent.PAGE_ME,
                TimeStatisticsUtils.getInstance().getDuration(MeFragment.class.getSimpleName()));
        }
    }
    
    // 获取个人信息
    private void getPersonInfo()
    {
        try
        {
            // Sends empNo and a two-letter lang ("zh" or "en") as JSON params over GET.
            String empNo = IPreferences.getJobNumber();
            JSONObject allParams = new JSONObject();
            allParams.put("empNo", empNo);
            allParams.put("lang", IUtility.isChinese() ? "zh" : "en");
            RequestParams params = new RequestParams();
            params.setAllParams(allParams);
            // The expiry is 14 * 24 * 3600 * 1000L = 1,209,600,000 ms, which is fourteen days; the
            // L on the last factor makes the final product a long.
            HttpUtils.create(getActivity())
                .setUrl(IUrlUtil.GET_PERSONAL_INFO)
                .setMethod(HttpRequest.Method.GET)
                .setParams(params)
                .setExpired(14 * 24 * 3600 * 1000L)
                .setCallback(new JSONCallback()
                {
                    @Override
                    public void onResponse(int status, String errorMsg, JSONObject jsonObject)
                    {
                        if (status == SUCCESS && jsonObject != null)
                        {
                            // The reply is turned back into text and parsed again in
                            // resolvePersonInfo; a failed status or a null body leaves the fields
                            // and views as they were.
                            String temp = jsonObject.toString();
                            resolvePersonInfo(temp);
                            initPersonInfo();
                        }
                    }
                })
                .execute();
        }
        catch (Exception e)
        {
            // Exceptions from building the params or sending the request are logged and not
            // rethrown.
            LogTool.e(MeFragment.class.getSimpleName(), e.getMessage(), e);
        }
    }
    
    // 获取问答数量
    private void getQuestionsNumber()
    {
        // Asks for page 0 with page size 0; the callback reads only the total field of the reply.
        final RequestParams params = new RequestParams();
        params.add("pageSize", 0);
        params.add("pageNo", 0);
        HttpUtils.create(getActivity()).setUrl(IUrlUtil.QAA_GET_MY_QUESTION_LIST).setParams(params).setCallback(new JSONCallback()
        {
            @Override
            public void onResponse(int status, String errorMsg, JSONObject jsonObject)
            {
                // returnCode is compared with the text "100", ignoring case; optString yields an
                // empty string when the key is missing, so such a reply leaves the count as it
                // was.
                if (status == SUCCESS && jsonObject != null && jsonObject.optString("returnCode").equalsIgnoreCase("100"))
                {
                    // optInt yields 0 when total is absent or not a number, so the label then
                    // shows 0.
                    int total = jsonObject.optInt("total");
                    questions_tx.setText(String.valueOf(total));
                    LogTool.i("问答总数", "" + total);
                }
            }
        }).execute();
    }
    
    /**
     * Does nothing if called before initView has bound prize.
     */
    public void setLotteryView(boolean isShow)
    {
        if (prize != null)
        {
            if (!isShow || !IUtility.isChinese())
            {
                prize.setVisibility(View.GONE);
            }
            else
            {
                prize.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        StatService.onPause(this, "我的页面", true);
    }
    
    /**
     * With userName "A" and acount "1001" the label reads "A 1001"; with an empty name, or the
     * literal text null in any case, it reads just "1001".
     */
    private void initPersonInfo()
    {
        if (!TextUtils.isEmpty(userName) && !userName.equalsIgnoreCase("null"))
        {
            userNameTv.setText(userName + " " + acount);
        }
        else
        {
            userNameTv.setText(acount);
        }
        // The department line is hidden when resolvePersonDept found no usable level name.
        if (isStringNull(dept))
        {
            deptTv.setVisibility(View.GONE);
        }
        else
        {
            deptTv.setText(dept);
            deptTv.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * employee_Number falls back to the stored account when it is empty; the name comes from
     * last_Name in Chinese and from english_Name otherwise, and a missing key gives an empty name,
     * so initPersonInfo then shows only the account.
     */
    private void resolvePersonInfo(String info)
    {
        try
        {
            JSONObject object = new JSONObject(info);
            
            String num = object.optString("employee_Number");
            if (TextUtils.isEmpty(num))
            {
                num = IPreferences.getW3Account();
            }
            acount = num;
            if (IUtility.isChinese())
            {
                userName = object.optString("last_Name");
            }
            else
            {
                userName = object.optString("english_Name");
            }
            dept = resolvePersonDept(object);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Tries l12_Name down to l1_Name and returns the first value isStringNull accepts; for
     * example, with l12 and l11 empty and l10_Name set, it returns the l10 value. If all twelve
     * are empty it returns whatever l1_Name gave, which initPersonInfo hides.
     */
    private String resolvePersonDept(JSONObject object)
    {
        String dept = object.optString("l12_Name");
        if (isStringNull(dept))
        {
            dept = object.optString("l11_Name");
        }
        if (isStringNull(dept))
        {
            dept = object.optString("l10_Name");
        }
        if (isStringNull(dept))
        {
            dept = object.optString("l9_Name");
        }
        if (isStringNull(dept))
        {
            dept = object.optString("l8_Name");
        }
        if (isStringNull(dept))
        {
            dept = object.optString("l7_Name");
        }
        if (isStringNull(dept))
        {
            dept = object.optString("l6_Name");
        }
        if (isStringNull(dept))
        {
            dept = object.optString("l5_Name");
        }
        if (isStringNull(dept))
        {
            dept = object.optString("l4_Name");
        }
        if (isStringNull(dept))
        {
            dept = object.optString("l3_Name");
        }
        if (isStringNull(dept))
        {
            dept = object.optString("l2_Name");
        }
        if (isStringNull(dept))
        {
            dept = object.optString("l1_Name");
        }
        return dept;
    }
    
    /**
     * Treats null, the empty string and the text "null" in any case as absent, because optString
     * renders a JSON null as that text.
     */
    private boolean isStringNull(String content)
    {
        return TextUtils.isEmpty(content) || "null".equalsIgnoreCase(content);
    }

    /**
     * Always returns true, so the long press is consumed for any view routed here.
     */
    @Override
    public boolean onLongClick(View v)
    {
        switch (v.getId())
        {
            case R.id.me_main_my_assets:{
                List<OptionDialog.DataItem> items = new ArrayList<OptionDialog.DataItem>();
                OptionDialog.DataItem yesItem = new OptionDialog.DataItem();
                OptionDialog.DataItem noItem = new OptionDialog.DataItem();
                yesItem.name = getString(R.string.yes);
                yesItem.id = "0";
                noItem.name = getString(R.string.no);
                noItem.id = "1";
                items.add(yesItem);
                items.add(noItem);
                OptionDialog optionDialog = new OptionDialog(getActivity(), R.style.OptionDialog, items);
                optionDialog.setTitleText(R.string.me_create_shortcut);
                optionDialog.setOnItemSelectListener(new OptionDialog.OnItemSelectListener()
                {
                    @Override
                    public void onItemSelected(String tagId, int position, OptionDialog.DataItem item)
                    {
                        // Position 0 is the yes item, which was added first; choosing no does
                        // nothing here.
                        if (position == 0)
                        {
                            // From API 23 on, the launcher permission is checked at runtime; if it
                            // is denied, a broadcast with the app's own action asks for the
                            // permission, and this tap creates no shortcut.
                            if (Build.VERSION.SDK_INT >= 23)
                            {
                                int result = getActivity().checkSelfPermission("com.android.launcher.permission.INSTALL_SHORTCUT");
                                if (result == PackageManager.PERMISSION_GRANTED)
                                {
                                    addAssetShortcut();
                                }
                                else
                                {
                                    Log.i("MeFragment", "Not granted the permission INSTALL_SHORTCUT");
                                    Intent intent = new Intent("com.huawei.it.iadmin.applyPermission");
                                    intent.putExtra("permissions", new String[]{"com.android.launcher.permission.INSTALL_SHORTCUT"});
                                    getActivity().sendBroadcast(intent);
                                }
                            }
                            else
                            {
                                addAssetShortcut();
                            }
                        }
                    }
                });
                optionDialog.show();
            }
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Broadcasts the launcher install action; the shortcut opens WelcomeActivity in this package
     * with extra shortcutBundle = 1, and duplicate=false asks the launcher not to add a second
     * copy with the same name.
     */
    private void addAssetShortcut() {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.asset_shortcut_name));
        shortcut.putExtra("duplicate", false);

        Intent shortcutIntent = new Intent();
        shortcutIntent.setClassName(getActivity().getPackageName(), WelcomeActivity.class.getName());
        shortcutIntent.putExtra("shortcutBundle", 1);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(getActivity(), R.mipmap.ic_asset_shortcut_launcher);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        getActivity().sendBroadcast(shortcut);
    }

    /**
     * Broadcasts the launcher uninstall action with the same shortcut name and an ACTION_MAIN
     * intent aimed at WelcomeActivity.
     */
    private void delAssetShortcut(){
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.asset_shortcut_name));
        ComponentName componentName = new ComponentName(getActivity().getPackageName(), WelcomeActivity.class.getName());
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(componentName));
        getActivity().sendBroadcast(shortcut);
    }
}
