/*
 * Shows the about screen, with a QR image chosen from the configured proxy URL, a white header
 * with a back button, and three share buttons. Button clicks go through onClick, either to
 * WeChatManager for a chat or timeline share or to the system SMS composer, and every path sends
 * the fixed shareText. The shared WeChatManager instance has its onDestroy called when this
 * activity is destroyed.
 */
package com.huawei.it.iadmin.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.util.IAppConfiguration;
import com.huawei.it.iadmin.util.SystemStatusManager;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.wxapi.WeChatManager;

public class AboutActivity extends Activity implements View.OnClickListener  {

    private ImageView scanIv;
    private TextView shareMsgBtn;
    private TextView shareWechatBtn;
    private TextView shareCircleBtn;
    /**
     * shareTitle is used only for chat shares, because the timeline share below passes an empty
     * title.
     */
    private final String shareTitle = "推荐下载iAdmin，体验一站式行政服务";
    private final String shareText = "推荐您体验示例行政神器iAdmin，一站式搞定出差、订车、报销、一卡通充值、停车卡充值、申报夜宵补助、班车查询、投诉建议等服务，安卓手机请猛戳http://203.0.113.10/iadmin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_about_activity);
        SystemStatusManager.setColor(this,R.color.text_color_8_CA);
        initView();
    }

    protected void initView(){
        initTitle();
        scanIv = (ImageView)findViewById(R.id.me_scan_iv);
        // The image is picked by exact string match. A null or empty URL and any unrecognised URL
        // both show scan_pro, and only the two listed URLs select scan_sit or scan_uat.
        String url = IAppConfiguration.getInstance().getProxyUrl();
        if (TextUtils.isEmpty(url)){
            scanIv.setImageResource(R.drawable.scan_pro);
        }else if(url.equals("http://w3m-alpha.example")){
            scanIv.setImageResource(R.drawable.scan_sit);
        }else if(url.equals("http://w3m-beta.example")){
            scanIv.setImageResource(R.drawable.scan_uat);
        }else {
            scanIv.setImageResource(R.drawable.scan_pro);
        }
        shareMsgBtn = (TextView)findViewById(R.id.shareMsgBtn);
        shareWechatBtn = (TextView)findViewById(R.id.shareWechatBtn);
        shareCircleBtn = (TextView)findViewById(R.id.shareCircleBtn);

        // All three buttons share this activity's onClick, which branches on the clicked view's
        // id.
        shareMsgBtn.setOnClickListener(this);
        shareWechatBtn.setOnClickListener(this);
        shareCircleBtn.setOnClickListener(this);
    }

    private void initTitle(){
        RelativeLayout headerLayout = (RelativeLayout) this.findViewById(R.id.id_layout_header_view);
        // 0xffffffff is fully opaque white in ARGB.
        headerLayout.setBackgroundColor(0xffffffff);

        ImageView backll = (ImageView) this.findViewById(R.id.id_header_back);
        backll.setImageResource(R.drawable.back_pressed);
        backll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv = (TextView) this.findViewById(R.id.id_header_centerTitle);
        titleTv.setTextColor(getResources().getColor(R.color.text_color_4_60));
        titleTv.setText(getResources().getString(R.string.me_setting_about_hint));

        // Hiding the header's down arrow leaves only the back button and the title visible.
        findViewById(R.id.id_header_arrawDown).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            // The chat path checks only that the app is installed, not whether its API is
            // supported.
            case R.id.shareWechatBtn:
                if (!WeChatManager.getInstance().isWXAppInstalled()){
                    ToastUtil.showToast(ContainerApp.getInstance(),getString(R.string.about_share_uninstall_wechat));
                }else {
                    // 0: share to a chat session
                    WeChatManager.getInstance().shareToWebPage(0,shareTitle,shareText);
                }
                break;
            case R.id.shareCircleBtn:
                // The checks run in order, so when the app is missing the user sees the uninstall
                // toast and never reaches the API-support message.
                if (!WeChatManager.getInstance().isWXAppInstalled()){
                    ToastUtil.showToast(ContainerApp.getInstance(),getString(R.string.about_share_uninstall_wechat));
                }else if (!WeChatManager.getInstance().isWXAppSupportAPI()){
                    ToastUtil.showToast(ContainerApp.getInstance(), getString(R.string.about_share_unsupport_wechat));
                }else {
                    // 1: share to the moments timeline
                    WeChatManager.getInstance().shareToWebPage(1, "", shareText);
                }
                break;
            case R.id.shareMsgBtn:
                shareMsg();
                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy each time the activity is destroyed.
        WeChatManager.getInstance().onDestroy();
    }

    private void shareMsg() {
        // SMS sharing goes ahead only when the SIM reports SIM_STATE_READY; an absent SIM, a
        // locked SIM or one that needs a PIN all show the no-card toast instead.
        if (!isSIMcardAvailable()) {
            ToastUtil.showToast(AboutActivity.this, R.string.about_share_no_card);
        } else {
            // An "smsto:" URI with no number opens the composer with no recipient, and the
            // "sms_body" extra fills the message with shareText.
            Uri uri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
            intent.putExtra("sms_body", shareText);
            startActivity(intent);
        }
    }

    /**
     * Returns true only for SIM_STATE_READY; states such as SIM_STATE_ABSENT or
     * SIM_STATE_PIN_REQUIRED give false.
     */
    private boolean isSIMcardAvailable() {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        return (TelephonyManager.SIM_STATE_READY == tm.getSimState());
    }
}
