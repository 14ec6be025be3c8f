/*
 * Lets the user write and publish a comment on one entry. The entry's id and display name come
 * from the intent extras. Publishing first checks that the text is not blank and that a network is
 * present, then shows a progress dialog and POSTs the comment together with the user's job number.
 * On success the activity sets RESULT_OK and closes, so the launching screen can tell that a
 * comment was added.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;
import com.huawei.it.iadmin.traveldiscovery.utils.StringUtil;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.NetworkUtil;
import com.huawei.it.iadmin.util.ToastUtils;
import com.huawei.it.iadmin.vo.CommonVo;

/**
 * 类描述：发布评论
 */
public class PublishCommentActivity extends DiscoveryBaseActivity {
    private View backView;
    private EditText commentContentView;
    private Button publishCommentButton;
    private TextView pubilshTitleNameTextView;
    private String entryId;
    private String entryName;

    @Override
    protected int getContentView() {
        return R.layout.comment_publish_info;
    }

    @Override
    protected void initView() {
        TextView toparTitleTextView = (TextView) findViewById(R.id.discovery_topar_title_tv);
        commentContentView = (EditText) findViewById(R.id.comment_content_editText);
        // 设置评论
        toparTitleTextView.setText(R.string.write_comment_title);
        // 发布按钮
        publishCommentButton = (Button) findViewById(R.id.publish_comment_button);
        backView = findViewById(R.id.discovery_topar_back_ll);
        pubilshTitleNameTextView = (TextView) findViewById(R.id.publish_title_name);
        // The intent must carry extras with "entryId" and "entryName". getExtras() is dereferenced
        // directly.
        entryId = getIntent().getExtras().getString("entryId");
        entryName = getIntent().getExtras().getString("entryName");
        pubilshTitleNameTextView.setText(entryName);
        initListener();
    }


    private void initListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        publishCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isVerifyView returns true when the text is blank, so true here means the input
                // is rejected.
                if (isVerifyView()) {
                    ToastUtils.show(PublishCommentActivity.this, getString(R.string.comment_content_error_hint));
                } else if (NetworkUtil.getNewWorkStryle(PublishCommentActivity.this) == NetworkUtil.NETWORK_TYPE.NETWORK_NULL) {
                    ToastUtils.show(PublishCommentActivity.this, getString(R.string.start_check_network_hint));
                } else {
                    // The dialog opens before the request and is closed in the response callback,
                    // whatever the result.
                    showPDialog("提示", "正在发布...");
                    publishComment();
                }

            }
        });
    }

    /**
     * Blank is decided by StringUtil.isBlank on the raw text. The same raw text, without trimming,
     * is what gets sent.
     */
    private boolean isVerifyView() {
        String commentContent = commentContentView.getText().toString();
        return StringUtil.isBlank(commentContent);
    }

    private void publishComment() {
        // The stored job number is sent as "cardid" to identify who is commenting.
        String empNo = IPreferences.getJobNumber();
        RequestParams params = new RequestParams();
        params.add("resource_id", entryId);
        params.add("gid", "2026801");
        params.add("comment", commentContentView.getText().toString());
        params.add("cardid", empNo);
        HttpUtils.create(getApplicationContext())
                .setUrl(IUrlUtil.DISCOVERY_DETAIL_PUBLISH_COMMENTARIES)
                .setParams(params)
                .setMethod(HttpRequest.Method.POST)
                .setCallback(new ObjectCallback<CommonVo>(){
                    @Override
                    public void onResponse(int statusCode, String s, CommonVo o) {
                        // The dialog is dismissed before the result is checked, so it closes on
                        // both success and failure.
                        dismissPDialog();
                        if (IUrlUtil.isResponseSuccess(o, "100")) {
                            ToastUtils.show(PublishCommentActivity.this, getString(R.string.publish_success_hint));
                            // RESULT_OK is set before finish so the caller receives it in its
                            // activity result.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.show(PublishCommentActivity.this, "");
                        }
                    }
                })
                .execute();

    }

    class OnlineTranslateRateTask extends AsyncTask<Void,Void, Void>{

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void exchangeRateEntity) {
            super.onPostExecute(exchangeRateEntity);
        }
    }

}
