/*
 * Shows one question and its answers. onCreate takes the question either as a serialized
 * QuestionVo extra, which is shown at once, or as an id extra, which is fetched from the server;
 * with neither it finishes. The fetch callback posts to uiHandler, whose handleMessage either
 * stores the question and shows the answer-list fragment or shows the error view. From here the
 * user can open the answer screen. A confirmed delete posts the request, broadcasts the deletion
 * locally so list fragments drop the entry, and finishes with RESULT_OK. Opening the screen also
 * reports a view event through the analytics proxy and a statistics content provider.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.analysis.AnalyseEvent;
import com.huawei.it.iadmin.analysis.StatServiceProxy;
import com.huawei.it.iadmin.traveldiscovery.PluginApp;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.activity.emojo.EmojoUtil;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;
import com.huawei.it.iadmin.traveldiscovery.vo.QuestionVo;
import com.huawei.it.iadmin.traveldiscovery.vo.ServerReturnQuestionVo;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.util.WidgetLayoutInflaterFactory;
import com.huawei.it.iadmin.vo.CommonVo;
import com.huawei.it.iadmin.widget.common.CommonDialog;

public class QAAQuestionDetailActivity extends DiscoveryBaseActivity implements
        Handler.Callback {

    private LinearLayout llError;

    /**
     * The question being shown. It is null until onCreate reads it from the intent or the fetch
     * succeeds, and it is passed on to the answer screen and the delete broadcast.
     */
    private QuestionVo mQuestionVo;

    private Button btnAnswer;

    private TextView tvDelete;

    /**
     * Id used for the fetch, the statistics record and the delete request. It comes from the
     * intent, or from mQuestionVo when the full object was passed.
     */
    private String questionId;
    private TextView tvCloseAnswer = null;

    /**
     * what codes that the fetch callback posts to uiHandler and that handleMessage dispatches on.
     */
    private static final int MESSAGE_LOAD_SUCCESS = 1;

    private static final int MESSAGE_LOAD_FAIL = 2;

    private Handler uiHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The factory is installed before super.onCreate so that views inflated afterwards pass
        // through it. setFactory2 throws if the inflater already has a factory, and the catch
        // absorbs that along with any failure starting the thread.
        try{
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread so this load does not hold up onCreate.
                    EmojoUtil.getInstace().getFileText(QAAQuestionDetailActivity.this.getApplication());
                }
            }).start();
            getLayoutInflater().setFactory2(new WidgetLayoutInflaterFactory());
        }catch (Exception ex){
            ex.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        // Built here on the main thread, so messages posted from the network callback are handled
        // on that thread, where views may be touched.
        uiHandler = new Handler(this);
        mQuestionVo = (QuestionVo) getIntent().getSerializableExtra(
                "INTENT_QUESTION_VO");
        questionId = getIntent().getStringExtra("INTENT_QUESTION_ID");
        if (mQuestionVo == null) {
            if(questionId == null) {
                finish();
            }else{
                // Only the id is known, so the screen stays with its buttons hidden until the
                // fetch result reaches handleMessage.
                getQuestionDetailFormNetwork(questionId);
            }
        } else {
            // Keeps questionId in step with the passed object so the statistics record and the
            // delete request use the same id.
            questionId = mQuestionVo.getId();
            showFragment();
        }

        StatServiceProxy.onEvent(Plugin.getApplication(this), AnalyseEvent.QUESTION_DETAILS);
        //上报查看问答内容事件
        contentStatistics();
    }
    /**
     * 通过统计ContentProvider上报查看问答内容事件
     */
    private void contentStatistics(){
        //content://$authority/$path
        String authoritie = "content://"+Plugin.getApplication(this).getPackageName()+".provider.statistics"+"/"+"statistics";
        Uri uri = Uri.parse(authoritie);
        ContentValues values = new ContentValues();
        values.put("eventId", "A_006");
        values.put("eventName", "查看问答内容");
        values.put("functionalModule", "问答");
        // On the fetch path this is the requested id, recorded before the fetch has returned.
        values.put("eventExtend1", questionId);
        ContentResolver contentResolver = getContentResolver();
        contentResolver.insert(uri, values);
    }

    private void showErrorView() {
        llError.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        llError.setVisibility(View.GONE);
    }

    private void showButton() {
        // A closeAnswer of "1", in any letter case, means answers are closed, so the closed label
        // replaces the answer button. Null, empty or any other value shows the button. This
        // requires mQuestionVo to be set and initView to have found both views.
        if(!TextUtils.isEmpty(mQuestionVo.closeAnswer) && mQuestionVo.closeAnswer.equalsIgnoreCase("1")){
            tvCloseAnswer.setVisibility(View.VISIBLE);
            btnAnswer.setVisibility(View.GONE);
        }else{
            btnAnswer.setVisibility(View.VISIBLE);
            tvCloseAnswer.setVisibility(View.GONE);
        }
    }

    private void hideButton() {
        btnAnswer.setVisibility(View.GONE);
        tvCloseAnswer.setVisibility(View.GONE);
    }

    @Override
    protected int getContentView() {
        return R.layout.qaa_question_detail_layout;
    }

    @Override
    protected void initView() {
        initTitle();
        btnAnswer = (Button) findViewById(R.id.btn_answer);
        llError = (LinearLayout) findViewById(R.id.ll_error);
        tvCloseAnswer = (TextView) findViewById(R.id.tv_closeAnswer);
        btnAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**app事件统计*/
                StatServiceProxy.onEvent(Plugin.getApplication(QAAQuestionDetailActivity.this), AnalyseEvent.QUESTION_MY_ANSWER);
                Intent intent = new Intent(QAAQuestionDetailActivity.this,
                        QAAAnswerActivity.class);
                intent.putExtra("INTENT_QUESTION_VO", mQuestionVo);
                startActivity(intent);

            }
        });
        // Both buttons and the error view start hidden. showButton later reveals the right control
        // once a question is available, and a fetch failure reveals the error view.
        hideButton();
        hideErrorView();
    }

    private void initTitle() {
        ImageView backll = (ImageView) findViewById(R.id.iv_back);
        backll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QAAQuestionDetailActivity.this.finish();
            }
        });
    }

    /**
     * 删除问题提示对话框
     */
    public void showDeletePromptDialog() {
        CommonDialog dialog=new CommonDialog(this,R.style.OptionDialog);
        dialog.setMsgText(getResources().getString(R.string.qaa_detail_delete_qa));
        dialog.setOnBtnClickListener(new CommonDialog.OnBtnClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // Only the right button deletes; the left one just dismisses, and the dialog
                // cannot be closed by touching outside it or pressing back.
                questDeleteQAFormNetwork(questionId);
            }
        });
        dialog.setRightBtnText(getResources().getString(R.string.common_ok));
        dialog.setLeftBtnText(getString(R.string.common_cancle));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showFragment() {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // replace() swaps out any fragment already in the container, including one restored after
        // recreation, so only one answer list is shown. Each onCreate path calls it at most once.
        QAAAnswerListFragment fragment = new QAAAnswerListFragment(mQuestionVo);
        transaction.replace(R.id.rl_answer_list, fragment);
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state, as can happen when the fetch result arrives late; the fragment change may then be
        // lost on restore.
        transaction.commitAllowingStateLoss();
        showButton();

    }

    /**
     * 获取问题详情
     */
    private void getQuestionDetailFormNetwork(String questionId) {
        showPDialog();
        RequestParams requestParams = new RequestParams();
        requestParams.add("id", questionId);
        // The expiry is 1000*60*60*24*14 = 1,209,600,000 ms, fourteen days, which still fits in an
        // int. The callback dismisses the progress dialog and posts success only when the entity
        // and its id are both non-null; anything else, including a non-success status, posts
        // failure.
        HttpUtils.create(PluginApp.getInstance())
                .setUrl(IUrlUtil.QAA_GET_QUESTION_BY_ID)
                .setParams(requestParams)
                .setExpired(1000 * 60 * 60 * 24 * 14)
                .setMethod(HttpRequest.Method.GET)
                .setCallback(new ObjectCallback<ServerReturnQuestionVo>() {
                    @Override
                    public void onResponse(int status, String msg,
                                           ServerReturnQuestionVo result) {
                        dismissPDialog();
                        if (status == SUCCESS) {
                            QuestionVo questionVo = result.entity;
                            if (questionVo == null||questionVo.id==null) {
                                uiHandler.obtainMessage(MESSAGE_LOAD_FAIL).sendToTarget();
                            } else {
                                uiHandler.obtainMessage(MESSAGE_LOAD_SUCCESS, questionVo).sendToTarget();
                            }
                        } else {
                            uiHandler.obtainMessage(MESSAGE_LOAD_FAIL).sendToTarget();
                        }

                    }
                }).execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        final int what = msg.what;
        switch (what) {
            case MESSAGE_LOAD_SUCCESS:
                mQuestionVo = (QuestionVo) msg.obj;
                showFragment();
                break;
            case MESSAGE_LOAD_FAIL:
                showErrorView();
                break;
            default:
                break;
        }
        // Returning false lets the Handler fall through to its own handleMessage, which for a
        // plain Handler does nothing.
        return false;
    }


    /**
     * 删除问题
     */
    private void questDeleteQAFormNetwork(String questionId) {
        showPDialog();
        RequestParams requestParams = new RequestParams();
        // The delete request sends the id under qId, whereas the fetch sends it under id.
        requestParams.add("qId", questionId);
        HttpUtils.create(PluginApp.getInstance())
                .setUrl(IUrlUtil.QAA_GET_DELETE_QUESTION_BY_ID)
                .setParams(requestParams)
                .setMethod(HttpRequest.Method.POST)
                .setCallback(new ObjectCallback<CommonVo>() {
                    @Override
                    public void onResponse(int status, String msg,
                                           CommonVo result) {
                        dismissPDialog();
                        if (status == SUCCESS) {
                            // On success, the deletion is broadcast locally with the current
                            // mQuestionVo so any attached QAAQuestionBaseFragment removes the row
                            // with the same id. RESULT_OK then informs the caller and the screen
                            // closes. On failure, a toast is shown and the screen stays open.
                            Intent intent = new Intent();
                            intent.setAction("com.huawei.it.iadmin.traveldiscovery.qaa.question.delete");
                            intent.putExtra("INTENT_QUESTION_VO", mQuestionVo);
                            LocalBroadcastManager.getInstance(
                                    QAAQuestionDetailActivity.this).sendBroadcast(intent);
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showToast(QAAQuestionDetailActivity.this, getString(R.string.qaa_detail_delete_qa_failed));
                        }

                    }
                }).execute();
    }
}
