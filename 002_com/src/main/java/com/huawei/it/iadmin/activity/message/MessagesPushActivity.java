/*
 * Routes a push notification's intent to the matching screen. Types 07 and 08 skip every check and
 * open MessagesDetailsActivity in fetch mode, with msgSource used as the notice id. Any other type
 * must carry a msguserId equal to the logged-in account, ignoring case, plus non-empty source and
 * type. Otherwise a toast is shown and this activity stays open. Valid messages go to
 * startPushActivity, which dispatches on msgType, after which this activity finishes.
 */
package com.huawei.it.iadmin.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.me.BaseActivity;
import com.huawei.it.iadmin.activity.order.OrderDormDetailActivity;
import com.huawei.it.iadmin.bean.MessageItem;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.midl.ITravelService;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.ToastUtil;

/**
 * 消息推送跳转类,处理消息推送信息跳转到相应页面逻辑
 */
public class MessagesPushActivity extends BaseActivity
{
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_message);
        Intent mintent = getIntent();
        String msgType = mintent.getStringExtra("msgType");
        
        String msgSource = mintent.getStringExtra("msgSource");
        String w3Account = mintent.getStringExtra("msguserId");
        // These types are checked before the account and source checks, so they open even when
        // msguserId is missing.
        if ("07".equals(msgType) || "08".equals(msgType))
        {
            String msgContent = mintent.getStringExtra("msgxxContent");
            String msgTitle = mintent.getStringExtra("msgxxTitle");
            String msgUrl = mintent.getStringExtra("msgUrl");
            Intent intent = new Intent(this, MessagesDetailsActivity.class);
            MessageItem messageItem = new MessageItem();
            messageItem.content = msgContent;
            messageItem.title = msgTitle;
            messageItem.url = msgUrl;
            intent.putExtra("noticeId", msgSource);
            intent.putExtra("isDownDetail", true);
            // The item is attached as well, but with isDownDetail set to true the detail screen
            // reads only noticeId and fetches the message itself.
            intent.putExtra("messageItem", messageItem);
            startActivity(intent);
            finish();
        }
        else if (TextUtils.isEmpty(w3Account))
        {
            ToastUtil.showMessage(instance, getString(R.string.login_failure), 0);
        }
        else if (!w3Account.equalsIgnoreCase(IPreferences.getW3Account()))
        {
            // 推送消息的账号与当前登录账号不一致
            ToastUtil.showMessage(instance, getString(R.string.login_failure), 0);
        }
        else if (TextUtils.isEmpty(msgSource))
        {
            ToastUtil.showMessage(instance, getString(R.string.message_source_is_null), 0);
        }
        else if (TextUtils.isEmpty(msgType))
        {
            ToastUtil.showMessage(instance, getString(R.string.message_type_is_null), 0);
        }
        else
        {
            LogTool.e("推送消息", msgType + msgSource);
            // Only this branch and the 07/08 branch finish the activity. Each failed check leaves
            // it open behind its toast.
            startPushActivity(msgType, msgSource);
            finish();
        }
    }
    
    private void startPushActivity(String msgType, String msgSource)
    {
        // Types 02, 03 and 06 have empty branches, so for them this method does nothing and the
        // activity still finishes.
        if ("01".equals(msgType))
        {
            //航空---输入TR跳转
            if (!TextUtils.isEmpty(msgSource))
            {
                Bundle bundle = new Bundle();
                bundle.putString("trNo", msgSource);
                // The TR number reaches the travel service in a Bundle under "trNo". The call is
                // asynchronous and passes no callback.
                ITravelService.Proxy.asInterface().toTrDetailByTrNoAsync(null, bundle);
            }
        }
        else if ("02".equals(msgType))
        {
        }
        else if ("03".equals(msgType))
        {
        }
        else if ("04".equals(msgType))
        {
            //伴游，进入单据详情页
          Intent mintent = new Intent();
          // Any language other than exactly "zh_CN" is mapped to "en_US", so "zh_TW" also gets
          // "en_US".
          mintent.putExtra("lang", IChanneLanguageUtils.getLanguage().equals("zh_CN") ? "zh_CN" : "en_US");
          try
          {
              // Failures in the bus call are only printed. onCreate still finishes this activity
              // afterwards.
              MBusAccess.getInstance().callService("TakeAlongBundle", "openTakeAlongDetailActivity", null, mintent, msgSource);
          }
          catch (Exception e)
          {
              e.printStackTrace();
          }
        }
        else if ("05".equals(msgType))
        {
            //问答
          Intent questions_intent = new Intent();
          // The question id travels twice, as an intent extra and as the last argument to
          // callService.
          questions_intent.putExtra("lang", IChanneLanguageUtils.getLanguage().equals("zh_CN") ? "zh_CN" : "en_US");
          questions_intent.putExtra("INTENT_QUESTION_ID", msgSource);
          try
          {
              MBusAccess.getInstance().callService("DiscoveryBundle", "startQAAQuestionDetailActivity", null, questions_intent, msgSource);
          }
          catch (Exception e)
          {
              e.printStackTrace();
          }
        }
        else if ("06".equals(msgType))
        {
        }
        else if ("07".equals(msgType))
        {
            Intent intent = new Intent(this, MessagesDetailsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("messageItem", msgSource);
            startActivity(intent);
        }
        else if ("08".equals(msgType))
        {
            Intent intent = new Intent(this, MessagesDetailsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("messageItem", msgSource);
            startActivity(intent);
        }
        else if ("10".equals(msgType))
        {
            //宿舍----输入单据ID跳转
            Intent intent = new Intent();
            intent.setClass(this, OrderDormDetailActivity.class);
            // msgSource is used here as the dormitory order number. The accommodationType extra
            // marks the order as a dormitory.
            intent.putExtra("accomOrderNo", msgSource);//订单号
            intent.putExtra("accommodationType", "1");//宿舍
            //直接调到宿舍单据明细
            startActivity(intent);
          }
    }
}
