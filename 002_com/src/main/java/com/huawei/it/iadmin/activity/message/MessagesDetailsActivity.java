/*
 * Shows one message in a WebView. When the intent's isDownDetail flag is set, it fetches the
 * message by noticeId over HTTP while a progress dialog is shown. Otherwise it reads a MessageItem
 * passed in the intent. A message with a url loads that page directly. A message without one has
 * its content handed to FileDownloader, with this activity as the OnNewContentCallback, and is
 * rendered as styled HTML. Later content arrives through onCallback, which posts it to mHandler so
 * that loadWebContent runs on the main thread.
 */
package com.huawei.it.iadmin.activity.message;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.me.BaseActivity;
import com.huawei.it.iadmin.bean.MessageItem;
import com.huawei.it.iadmin.utils.FileDownloader;
import com.huawei.it.iadmin.utils.IDialogUtilNew;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.utils.OnNewContentCallback;
import com.huawei.it.iadmin.vo.MessageDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息详情页面
 */
public class MessagesDetailsActivity extends BaseActivity implements OnNewContentCallback
{
    private static final int NETWORKDATA = 100;
    
    private static final int UPMOREDATA = 101;
    
    private TextView detailsTitleTextView;
    
    private TextView detailsTimeTextView;
    
    private TextView detailsContentTextView;
    
    private ImageView headerBackImageView;
    
    private TextView headerTitleTextView;
    
    private List<MessageItem> showDataList = new ArrayList<MessageItem>();
    
    // 内容区为文本时的消息数据的Frame
    private ViewGroup textContainer;
    
    // 内容区为网络地址的消息数据的Frame
    private ViewGroup internetContainer;
    
    // 加载内容区为网络地址的Webview视图
    private WebView webView;
    
    private ProgressDialog pd;
    
    //带下拉按钮的时候展示“我的消息” 【向下箭头】
    private TextView arrawDownImageView;
    
    /** 如果是下拉式推送进来，就请求此消息的详细内容 */
    private boolean isDownDetail = false;
    
    /** 消息内容 */
    private MessageItem messageItem;
    
    /** 消息id */
    private String noticeId;
    
    //File文件下载的类
    private FileDownloader fileDownloader;
    
    private static final int ERRORDATA = 110;

    private static final int WHAT_UPDATE_CONTENT = 17;
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views. initData and initListener in turn
        // depend on the fields that initView assigns.
        setContentView(R.layout.message_details_layout);
        this.initView();
        this.initData();
        this.initListener();
    }
    
    private void initView()
    {
        textContainer = (ViewGroup)findViewById(R.id.text_content_container);
        internetContainer = (ViewGroup)findViewById(R.id.internet_content_container);
        detailsTitleTextView = (TextView)findViewById(R.id.message_details_title_textView);
        detailsTimeTextView = (TextView)findViewById(R.id.message_details_time_textView);
        detailsContentTextView = (TextView)findViewById(R.id.message_details_content_textView);
        webView = (WebView)findViewById(R.id.message_details_web);
        headerBackImageView = (ImageView)findViewById(R.id.id_header_back);
        arrawDownImageView = (TextView)findViewById(R.id.id_header_arrawDown);
        headerTitleTextView = (TextView)findViewById(R.id.id_header_centerTitle);
        
        // The header arrow is hidden here, so its click listener in initListener cannot be reached
        // from this screen.
        arrawDownImageView.setVisibility(View.GONE);
    }
    
    private void initData()
    {
        // The flag defaults to false when absent, which selects the branch that reads the
        // MessageItem extra.
        isDownDetail = getIntent().getBooleanExtra("isDownDetail", false);
        headerTitleTextView.setText(R.string.my_message);
        headerBackImageView.setVisibility(View.VISIBLE);
        if (isDownDetail)
        {
            // 发送请求获取消息详细内容
            noticeId = getIntent().getStringExtra("noticeId");
            // In this branch any messageItem extra in the intent is ignored. The screen stays
            // empty until the request returns.
            getMessageDetail(noticeId);
        }
        else
        {
            // This fails if the intent has no extras, because getExtras() then returns null.
            messageItem = (MessageItem)getIntent().getExtras().get("messageItem");
            this.showData(messageItem);
        }
        
    }
    
    /**
     * A null item, for example a missing detail in a successful response, leaves the screen
     * unchanged. Either branch shows the web container and hides the text container.
     */
    private void showData(MessageItem messageItem)
    {
        if (messageItem != null)
        {
            this.messageItem = messageItem;
            // 选择两种样式之一来显示消息内容
            if (!TextUtils.isEmpty(messageItem.url))
            {
                // 消息体url字段为非空，加载Webview显示此url指向的网页内容
                headerTitleTextView.setText(messageItem.title);
                textContainer.setVisibility(View.GONE);
                internetContainer.setVisibility(View.VISIBLE);
                initWebView(messageItem.url);
            }
            else
            {
                // 下载内容中的文件，并以HTML形式显示消息内容
                fileDownloader = new FileDownloader(this, messageItem.content, this);
                fileDownloader.downloadFile();
                // The settings are applied before loadWebContent so that JavaScript and zoom are
                // in effect for the HTML loaded next.
                initWebView();
                headerTitleTextView.setText(messageItem.title);
                textContainer.setVisibility(View.GONE);
                internetContainer.setVisibility(View.VISIBLE);
                loadWebContent(messageItem.content);
            }
        }
    }
    
    private void getMessageDetail(String noticeId)
    {
        // With no id there is nothing to request, so the activity closes at once instead of
        // showing an empty screen.
        if (TextUtils.isEmpty(noticeId))
        {
            finish();
        }
        else
        {
            showPDialog();
            RequestParams requestParams = new RequestParams();
            requestParams.add("msgId", noticeId);
            HttpUtils.create(getApplicationContext()).setUrl(IUrlUtil.GET_MESSAGE_DETAIL)
                    .setParams(requestParams).setMethod(HttpRequest.Method.GET).setExpired(1209600000L)
                    .setCallback(new ObjectCallback<MessageDetail>() {
                        
                        @Override
                        public void onResponse(int statusCode, String message, MessageDetail result)
                        {
                            dismissPDialog();
                            // The dialog is dismissed before this check, so a failed response
                            // leaves a blank detail screen with no message.
                            if (IUrlUtil.isResponseSuccess(result))
                            {
                                MessageItem msgItem = result.msgInfo;
                                showData(msgItem);
                            }
                        }
                    }).execute();
        }
    }

    
    /**
     * 初始化WebView的参数设置
     */
    private void initWebView()
    {
        // 允许JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        // 支持缩放
        webView.getSettings().setSupportZoom(true);
        // 允许访问本地文件
        webView.getSettings().setAllowFileAccess(true);
        // 支持缓存
        webView.getSettings().setAppCacheEnabled(true);
        // 允许数据库访问
        webView.getSettings().setDatabaseEnabled(true);
    }


    private void loadWebContent(String content)
    {
        try
        {
            webView.setVisibility(View.GONE);
            //清除webview的缓存与历史记录
            webView.clearCache(true);
            webView.clearHistory();

            // A style block is placed before the raw content so that long words in table cells
            // wrap and images shrink to the view width. An 800px-wide image on a 360px screen is
            // drawn 360px wide, with its aspect ratio kept by height:auto.
            StringBuffer sb = new StringBuffer();
            sb.append("<style>");
            sb.append("td{word-break:break-all;word-wrap:break-word;white-space:normal}");
            sb.append("img{max-width:100%;height:auto;}");
            sb.append("</style>");
            sb.append(content);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url)
                {
                    super.onPageFinished(view, url);
                }
            });
            //先加载占位内容，再加载正文
            webView.loadDataWithBaseURL(null, "loading...", "text/html", "utf-8", null);
            // The HTML is loaded with a null base URL, so relative links in the content have no
            // base to resolve against.
            webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
            webView.requestFocus();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        webView.setVisibility(View.VISIBLE);
    }

    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // 释放WebView资源
        if (webView != null)
        {
            // Child views are removed before destroy() so that the WebView releases its resources
            // when the activity goes away.
            webView.removeAllViews();
            webView.destroy();
        }
    }
    
    private void initWebView(String url)
    {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // Returning true after calling loadUrl keeps link navigation inside this WebView rather
        // than handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // 在当前WebView中加载url
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }
    
    private void getMessageList()
    {
    }
    
    /**
     * 刷新界面
     */
    private Handler mHandler = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Only WHAT_UPDATE_CONTENT is handled. An empty string is skipped so that content
                // already on screen is not cleared.
                case WHAT_UPDATE_CONTENT:
                    String content = (String)msg.obj;
                    if (!TextUtils.isEmpty(content))
                    {
                        loadWebContent(content);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * 显示对话框
     */
    @Override
    public void showPDialog()
    {
        // The dialog is created on first use and then reused. Later calls only show it again.
        if (pd == null)
        {
            pd = IDialogUtilNew.showProgress(this, false, true);
        }
        else
        {
            pd.show();
        }
    }

    private void showFragment()
    {
        Intent intent = new Intent(this, MyMessageActivity.class);
        // CLEAR_TOP brings an existing MyMessageActivity to the front and removes the activities
        // above it, including this one, from the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    
    private void initListener()
    {
        headerBackImageView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        arrawDownImageView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view)
            {
                showFragment();
            }
        });
        // This assignment replaces the listener set on the same view above. Both listeners call
        // finish().
        headerBackImageView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view)
            {
            	finish();
            }
        });
    }
    
    /**
     * 隐藏对话框
     */
    @Override
    public void dismissPDialog()
    {
        // isShowing guards against dismissing a dialog that was never shown or is already hidden.
        if (pd != null && pd.isShowing())
        {
            pd.dismiss();
        }
    }
    
    @Override
    public void finish()
    {
        // The decor view's children are removed before the normal finish, so the WebView and other
        // content are detached from the window first.
        ViewGroup view = (ViewGroup)getWindow().getDecorView();
        view.removeAllViews();
        super.finish();
    }

    @Override
    public void onCallback(String newContent)
    {
        // The content is passed through the handler, not loaded here, because this callback may
        // arrive off the main thread and WebView must be used on the thread that created it.
        Message msg = mHandler.obtainMessage();
        msg.what = WHAT_UPDATE_CONTENT;
        msg.obj = newContent;
        mHandler.sendMessage(msg);
    }
}
