/*
 * Reads the question from the launching intent in initView and checks the typed answer on the
 * publish tap. publish then sends the answer with a progress dialog shown until the reply arrives.
 * The reply callback switches to the UI thread before touching views. On success it raises the
 * question's answer count, broadcasts the updated question locally and finishes; otherwise the
 * screen stays open with the text intact so the user can send again.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.traveldiscovery.PluginApp;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;
import com.huawei.it.iadmin.traveldiscovery.utils.QAAConstant;
import com.huawei.it.iadmin.traveldiscovery.vo.AnswerVo;
import com.huawei.it.iadmin.traveldiscovery.vo.QuestionVo;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.vo.CommonVo;

/**
 * Answers the question of extra INTENT_QUESTION_VO: posts the text (and the anonymous flag) to
 * QAA_ANSWER, tells the lists by broadcast and closes; the detail screen reloads its answers.
 */
public class QAAAnswerActivity extends DiscoveryBaseActivity {

    /**
     * The question being answered; its id goes into the request, and the same object goes out in
     * the broadcast with its count raised.
     */
    private QuestionVo mQuestionVo;
    private EditText etContent;
    private CheckBox cbNameless;

    @Override
    protected int getContentView() {
        return R.layout.qaa_answer_layout;
    }

    @Override
    protected void initView() {
        // The launching intent must carry this extra, since publish reads its id.
        mQuestionVo = (QuestionVo) getIntent().getSerializableExtra(QAAConstant.INTENT_QUESTION_VO);
        etContent = (EditText) findViewById(R.id.et_content);
        cbNameless = (CheckBox) findViewById(R.id.cb_nameless);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text made only of whitespace counts as empty and only shows the prompt, so no
                // request is sent.
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    ToastUtil.showToast(QAAAnswerActivity.this, getString(R.string.qaa_answer_content_input_prompt));
                } else {
                    publish();
                }
            }
        });
    }

    private void publish() {
        // The callback dismisses the dialog on both outcomes.
        showPDialog();
        AnswerVo answerVo = new AnswerVo();
        // The text sent is trimmed, matching the check made in the click handler.
        answerVo.content = etContent.getText().toString().trim();
        // The anonymous flag travels as the string "1" when checked and "0" otherwise.
        answerVo.nameless = cbNameless.isChecked() ? "1" : "0";
        RequestParams requestParams = new RequestParams();
        // AnswerVo combines the question's id with the answer fields into the business parameters.
        requestParams.setBizParams(answerVo.buildRequestParameter(mQuestionVo.id));
        HttpUtils.create(PluginApp.getInstance()).setUrl(IUrlUtil.QAA_ANSWER).setParams(requestParams).setMethod(HttpRequest.Method.POST)
                .setCallback(new ObjectCallback<CommonVo>() {
                    @Override
                    public void onResponse(final int state, String info, final CommonVo result) {
                        // Dialog, toast and finish are posted to the UI thread, so view work
                        // happens there whichever thread delivers the reply.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissPDialog();
                                // Success needs a transport state of 0 and a result that IUrlUtil
                                // accepts with code "100"; anything else shows the failure toast.
                                if (state == 0 && IUrlUtil.isResponseSuccess(result, "100")) {
                                    // The count is raised by one locally before broadcasting, so
                                    // receivers get the new total without reloading.
                                    mQuestionVo.addAnswerCount(1);
                                    Intent intent = new Intent(QAAConstant.BROARDCAST_ANSWER_ADD);
                                    intent.putExtra(QAAConstant.INTENT_QUESTION_VO, mQuestionVo);
                                    LocalBroadcastManager.getInstance(QAAAnswerActivity.this).sendBroadcast(intent);
                                    ToastUtil.showToast(QAAAnswerActivity.this, getString(R.string.publish_success_hint));
                                    // The screen finishes only on success, so after a failure the
                                    // typed text is still there.
                                    finish();
                                } else {
                                    ToastUtil.showToast(QAAAnswerActivity.this, getString(R.string.qaa_publish_fail_prompt));
                                }
                            }
                        });
                    }
                }).execute();
    }
}
