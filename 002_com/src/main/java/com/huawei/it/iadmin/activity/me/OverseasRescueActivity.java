/*
 * Shows the overseas rescue screen: default phone and guarantee numbers are written into the views
 * when the screen is created, tapping the phone row opens the dialer, and a request for rescue
 * configuration text fills a text view. The HTTP callback picks the Chinese or the English text
 * and posts it to a Handler. The Handler closes the progress dialog opened before the request,
 * then shows the text or reveals the no-data panel. The Handler holds the activity through a weak
 * reference and skips view updates once it is gone.
 */
package com.huawei.it.iadmin.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.StringCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.utils.IUrlUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class OverseasRescueActivity extends BaseActivity
{

    private MyHandle myHandle;

    private ImageView backIv;

    private TextView titleTv;

    private TextView rescuePhoneTv;

    private TextView guaranteeNoTv;

    private LinearLayout rescuePhoneLl;

    private RelativeLayout rescueNoDataRl;

    private TextView rescue_tv;

    /**
     * The values shown in the views at creation; rescuePhone is also the number handed to the
     * dialer, and neither value is changed by the network reply.
     */
    private String rescuePhone = "+86 00 0000 0000";

    private String guaranteeNo = "GUARANTEE_NO_PLACEHOLDER";

    /**
     * ERRORDATA and NETWORKDATA are the message codes that MyHandle switches on.
     */
    private static final int ERRORDATA = 110;

    private static final int NETWORKDATA = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created before getRescueData runs, so the request callback has a handler to post to; its
        // default constructor binds it to the main thread's looper.
        myHandle = new MyHandle(this);
        setContentView(R.layout.overseas_rescue_activity);
        initView();
        getRescueData();
    }

    private void initView()
    {
        backIv = (ImageView)findViewById(R.id.me_topar_back_iv);
        titleTv = (TextView)findViewById(R.id.me_topar_title_tv);
        rescuePhoneTv = (TextView)findViewById(R.id.rescue_phone_tv);
        guaranteeNoTv = (TextView)findViewById(R.id.guarantee_no_tv);
        rescuePhoneLl = (LinearLayout)findViewById(R.id.rescue_phone_ll);
        rescueNoDataRl = (RelativeLayout)findViewById(R.id.rescue_noData_rl);
        rescue_tv = (TextView)findViewById(R.id.rescue_tv);
        titleTv.setText(getString(R.string.me_main_overseas_rescue));
        rescuePhoneTv.setText(rescuePhone);
        guaranteeNoTv.setText(guaranteeNo);
        backIv.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        rescuePhoneLl.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so no call permission is needed.
                intent.setData(Uri.parse("tel://" + rescuePhone));
                startActivity(intent);
            }
        });
    }

    private void getRescueData()
    {
        // The progress dialog is closed in handleMessage, on success and on error alike.
        showPDialog();
        HttpUtils.create(this)
            .setUrl(IUrlUtil.SUBMIT_OVERSEAS_RESCUE)
            .setParams(new RequestParams())
            .setExpired(14 * 24 * 3600 * 1000L)
            .setCallback(new StringCallback()
            {
                @Override
                public void onResponse(int status, String errorMsg, String response)
                {
                    if (status == SUCCESS && response != null)
                    {
                        try
                        {
                            JSONObject js = new JSONObject(response);
                            // getString throws when either key is missing, so a reply that lacks
                            // the other language's text still ends in ERRORDATA.
                            String sosConfigCn = js.getString("sos_config_cn");
                            String sosConfigEn = js.getString("sos_config_en");
                            if (IUtility.isChinese())
                            {
                                sendToUIHandler(NETWORKDATA, sosConfigCn);
                            }
                            else
                            {
                                sendToUIHandler(NETWORKDATA, sosConfigEn);
                            }
                        }
                        catch (Exception e)
                        {
                            sendToUIHandler(ERRORDATA, null);
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        sendToUIHandler(ERRORDATA, null);
                    }
                }
            })
            .execute();
    }

    /**
     * Posting through the handler moves the view updates onto the main thread, whatever thread the
     * HTTP callback runs on.
     */
    private void sendToUIHandler(int what, Object obj)
    {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        myHandle.sendMessage(msg);
    }

    private class MyHandle extends Handler
    {

        WeakReference<OverseasRescueActivity> overseasRescueActivity;

        MyHandle(OverseasRescueActivity activity)
        {
            this.overseasRescueActivity = new WeakReference<OverseasRescueActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // The dialog is closed before the weak-reference check, so it closes for every message
            // code, including unknown ones.
            dismissPDialog();
            OverseasRescueActivity rescueAct = overseasRescueActivity.get();
            if (rescueAct != null)
            {
                switch (msg.what)
                {
                    // On success the no-data panel is hidden and the chosen configuration text is
                    // shown as is.
                    case NETWORKDATA:
                        rescueAct.rescueNoDataRl.setVisibility(View.GONE);
                        rescueAct.rescue_tv.setText((String)msg.obj);
                        break;
                    case ERRORDATA:
                        rescueAct.rescueNoDataRl.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
