/*
 * Shows two dismissible reminder cards, one for parking-spot balances and one for the e-card
 * balance, and opens the matching bundle screen when a card is tapped. Each request starts in
 * onCreate only while its per-account flag reads true, which is the default. Parking data returns
 * through OnSuccess. The e-card flow first fetches the balance through ECardRequestManager;
 * OnBalanceSuccess then stores it and asks PromptService for the value that OnEcardSuccess
 * compares against it. A tap disables its card until the start callback reports failure, and a
 * delete tap hides its card and saves flags so later fragments skip that request.
 */
package com.huawei.it.iadmin.activity.home.prompt;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.home.prompt.ecardrequest.ECardRequestManager;
import com.huawei.it.iadmin.activity.home.prompt.ecardrequest.OnBalanceSuccessListener;
import com.huawei.it.iadmin.activity.login.LoginWrapper;
import com.huawei.it.iadmin.analysis.AnalyseEvent;
import com.huawei.it.iadmin.analysis.StatServiceProxy;
import com.huawei.it.iadmin.midl.IBookingService;
import com.huawei.it.iadmin.midl.IECardBundleService;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.utils.IDialogUtilNew;
import com.huawei.it.iadmin.widget.NoScrollListView;
import com.huawei.mjet.utility.Commons;

import java.util.List;

/**
 * 消息提醒
 *
 */
public class PromptFragment extends Fragment
        implements View.OnClickListener,
        PromptService.OnEcardResponseListener<String>,
        PromptService.OnResponseListener<ParkingPromptVO>,
        OnBalanceSuccessListener,
        AdapterView.OnItemClickListener
{
    private RelativeLayout mEcardRl;

    private RelativeLayout mParkingCardRl;

    private PromptService mService;

    private ImageView mDeleteECardIv;

    private ImageView mDeleteParkingIv;

    private NoScrollListView mParkingDetailsLv;

    private TextView mRemainderTv;

    private ECardRequestManager mCardManager;

    /**
     * Set by OnBalanceSuccess before it sends the request whose answer reaches OnEcardSuccess, so
     * it is non-empty when compared.
     */
    private String mBalance;

    /**
     * Created on the first showPDialog and reused afterwards.
     */
    private ProgressDialog pd;

    private TextView mParkingChargeTv;

    private TextView mECardChargeTv;

    /**
     * PROMPT_* keys record that a card was closed and are the same for every account. FLAG_* keys
     * get the account appended by getKeyName and decide whether onCreate sends the request; a
     * delete saves false under them.
     */
    private static final String PROMPT_ECARD = "prompt_ecard";

    private static final String PROMPT_PARKING = "prompt_parking";

    private static final String FLAG_ECARD = "flag_ecard";

    private static final String FLAG_PARKING = "flag_parking";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created before either request, because OnBalanceSuccess later uses it for the second
        // e-card call.
        mService = new PromptService();
        // 小车停车点
        if (getParkingFlag())
        {
            // The result callbacks write to views that onCreateView assigns.
            mService.requestMrCarData(ContainerApp.getInstance(), this);
        }

        // 二代卡余额
        if (getECardFlag())
        {
            mCardManager = new ECardRequestManager(getActivity(), this);
            mCardManager.execute(ContainerApp.getInstance());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_prompt, container, false);

        /*-----------ecard部分----------*/
        mEcardRl = (RelativeLayout) view.findViewById(R.id.ecard_rl);
        mEcardRl.setOnClickListener(this);
        mRemainderTv = (TextView) view.findViewById(R.id.ecard_remainder_tv);
        mDeleteECardIv = (ImageView) view.findViewById(R.id.delete_ecard);
        mDeleteECardIv.setOnClickListener(this);

        mECardChargeTv = (TextView) view.findViewById(R.id.ecard_charge);

        /*-----------小车部分---------*/
        mParkingCardRl = (RelativeLayout) view.findViewById(R.id.parking_card_rl);
        mParkingCardRl.setOnClickListener(this);
        mDeleteParkingIv = (ImageView) view.findViewById(R.id.delete_parking);
        mDeleteParkingIv.setOnClickListener(this);

        mParkingChargeTv = (TextView) view.findViewById(R.id.parking_card_charge);

        mParkingDetailsLv = (NoScrollListView) view.findViewById(R.id.parking_details_lv);
        mParkingDetailsLv.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v)
    {
        // A card is disabled while its bundle start is pending, so further clicks on it are
        // ignored.
        if (!v.isEnabled())
        {
            return;
        }
        switch (v.getId())
        {
            // 点击停车点，进入支付页
            case R.id.parking_card_rl:
                // 点击成功后把所有控件设置成不可点击，防止重复所点
                mParkingCardRl.setClickable(false);
                // The card is disabled before the launch so repeated taps cannot start the bundle
                // twice; only a failed start re-enables it.
                mParkingCardRl.setEnabled(false);
                // 启动停车承载包
                gotoMrCarBundle();
                break;

            // 点击删除完成关闭按钮
            case R.id.delete_parking:
                // 删除小车提示数据
                mParkingCardRl.setVisibility(View.GONE);
                // 关闭以后标志
                SharedPreferencesUtil.save(PROMPT_PARKING, true);
                // 保存flag，下次不走网络接口（保存不同的key，prompt_parking为记录是否被关闭，flag_parking为记录是否走接口）
                SharedPreferencesUtil.save(getKeyName(FLAG_PARKING), false);
                ToastUtil.showToast(getActivity(), getString(R.string.prompt_delete_hint));
                break;

            //点击ecard，跳入二代卡支付
            case R.id.ecard_rl:
                //设置不可点击
                mEcardRl.setClickable(false);
                // Same guard as the parking card, released in the e-card start callback on
                // failure.
                mEcardRl.setEnabled(false);
                gotoEcardBundle();
                break;

                //点击删除，不显示ecard提示界面
            case R.id.delete_ecard:
                mEcardRl.setVisibility(View.GONE);
                // Like the parking delete: PROMPT_ECARD marks the card closed, and the
                // account-keyed false flag stops later fragments from requesting e-card data.
                SharedPreferencesUtil.save(PROMPT_ECARD, true);
                // 保存flag，下次不走网络接口
                SharedPreferencesUtil.save(getKeyName(FLAG_ECARD), false);
                ToastUtil.showToast(getActivity(), getString(R.string.prompt_delete_hint));
                break;
        }
    }

    // 启动停车承载包
    private void gotoMrCarBundle()
    {
        // The dialog stays up until the async start reports back. Success records an analytics
        // event, and failure re-enables the card so it can be tapped again.
        showPDialog();

        // Builds the parking intent with style "2", including the city and user extras from
        // OpenBundleUtils.
        Intent intent = OpenBundleUtils.getMrCarIntent(getActivity(), "2");
        IBookingService.Proxy.asInterface()
                .startBookingBundleAsync(new Callback<Void>()
                {
                    @Override
                    public void callResult(boolean b, Void aVoid)
                    {
                        // 取消弹框
                        dismissPDialog();
                        if (b)
                        {
                            StatServiceProxy.onEvent(getActivity(), AnalyseEvent.PROMPT_CARD_PARKING);
                        }
                        // 更改成可点击状态
                        else
                        {
                            mParkingCardRl.setEnabled(true);
                            mParkingCardRl.setClickable(true);
                        }
                    }
                }, intent);

    }

    // 启动二代卡
    private void gotoEcardBundle()
    {
        showPDialog();

        Intent intent = OpenBundleUtils.getIntent(getActivity());
        //传递Cookie
        intent.putExtra("cookie", Commons.getSSOCookie(getActivity()));
        //用户类型
        if (LoginWrapper.getInstance().getLastLoginResult() != null
                && LoginWrapper.getInstance().getLastLoginResult().getUserInfo() != null)
        {
            // userType is added only when both the last login result and its user info exist; the
            // cookie and type 2 are always sent.
            intent.putExtra("userType", LoginWrapper.getInstance().getLastLoginResult().getUserInfo().getUserType());
        }

        //类型
        intent.putExtra("type", 2);
        IECardBundleService.Proxy.asInterface()
                .startEcardActivityAsync(new Callback<Void>()
                {
                    @Override
                    public void callResult(boolean b, Void aVoid)
                    {
                        dismissPDialog();
                        if (b)
                        {
                            StatServiceProxy.onEvent(getActivity(), AnalyseEvent.PROMPT_CARD_ECARD);
                        }
                        else
                        {
                            //更改成可点击状态
                            mEcardRl.setEnabled(true);
                            mEcardRl.setClickable(true);
                        }
                    }
                }, intent);
    }

    /**
     * s is the value returned by requestEcardData. With s "50" and balance "30.5", 50 < 30.5 is
     * false, so the card shows 30.5; with balance "80" the card stays hidden. An empty s leaves
     * the card unchanged.
     */
    @Override
    public void OnEcardSuccess(String s)
    {
        //字符串转换成float，在比较大小
        if (!(TextUtils.isEmpty(s)))
        {
            //返回值不小于余额时显示余额提示
            if (!(str2Float(s) < str2Float(mBalance)))
            {
                mEcardRl.setVisibility(View.VISIBLE);
                mRemainderTv.setText(mBalance);
            }
        }
    }

    @Override
    public void OnSuccess(List<ParkingPromptVO> data)
    {
        // A null or empty list keeps the parking card hidden; otherwise a new adapter replaces any
        // earlier one.
        if (data == null || data.isEmpty())
        {
            return;
        }
        mParkingCardRl.setVisibility(View.VISIBLE);
        PromptAdapter adapter = new PromptAdapter(getActivity(), data);
        mParkingDetailsLv.setAdapter(adapter);
    }

    @Override
    public void OnFailed()
    {
        //请求小车停车信息失败
    }

    /**
     * An empty balance ends the e-card flow here, so no second request is sent and no card is
     * shown.
     */
    @Override
    public void OnBalanceSuccess(String balance)
    {
        if (!TextUtils.isEmpty(balance))
        {
            mBalance = balance;

            if (mService != null)
            {
                mService.requestEcardData(ContainerApp.getInstance(), this);
            }
        }
    }

    /**
     * Float.valueOf throws NumberFormatException for text that is not a number, such as "abc".
     */
    private float str2Float(String str)
    {
        return Float.valueOf(str);
    }

    public void dismissPDialog()
    {
        // Checks both null and showing, so calling it before any dialog exists or twice in a row
        // does nothing.
        if (pd != null && pd.isShowing())
        {
            pd.dismiss();
        }
    }

    public void showPDialog()
    {
        if (pd == null)
        {
            pd = IDialogUtilNew.showProgress(getActivity(), false, false);
        }
        else
        {
            pd.show();
        }
    }

    /**
     * Flags default to true, so an account with no saved flag requests both cards until a delete
     * saves false.
     */
    private boolean getParkingFlag()
    {
        return SharedPreferencesUtil.read(getKeyName(FLAG_PARKING), true);
    }

    private boolean getECardFlag()
    {
        return SharedPreferencesUtil.read(getKeyName(FLAG_ECARD), true);
    }

    // 拼接key值（key + 后台号）
    private String getKeyName(String key)
    {
        // For account "u1", FLAG_ECARD becomes "flag_ecardu1", which keeps the flags separate per
        // account.
        return key + IPreferences.getW3Account();
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view,
                            int position,
                            long id)
    {
        // A row tap acts like a tap on the parking card, and the isEnabled check stops a second
        // launch while one is pending.
        if (mParkingCardRl.isEnabled())
        {
            mParkingCardRl.setClickable(false);
            mParkingCardRl.setEnabled(false);
            // 启动停车承载包
            gotoMrCarBundle();
        }

    }
}
