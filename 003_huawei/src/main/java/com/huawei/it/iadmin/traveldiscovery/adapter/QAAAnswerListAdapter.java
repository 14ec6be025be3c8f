/*
 * Shows the answers to one question as rows with author, emoji-expanded text, time and like count,
 * plus buttons to like, expand or delete an answer. getItemView binds each AnswerVo and stores the
 * row position in button tags, so click handlers read the item back through getItem. Liking calls
 * good, which sends a GET, updates the answer's like state and count on success, and broadcasts
 * the answer locally. Deleting goes through a confirm dialog to a POST that removes the row and
 * broadcasts the question with its answer count lowered. Both requests share one progress dialog,
 * and the context must be an Activity because it is cast to one for the dialog and for UI-thread
 * work.
 */
package com.huawei.it.iadmin.traveldiscovery.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.huawei.android.common.log.LogUtils;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.traveldiscovery.PluginApp;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.activity.emojo.EmojoUtil;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;
import com.huawei.it.iadmin.traveldiscovery.vo.AnswerVo;
import com.huawei.it.iadmin.traveldiscovery.vo.QuestionVo;
import com.huawei.it.iadmin.util.IDialogUtils;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.MCloudHttpClientUtil;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.vo.CommonVo;
import com.huawei.it.iadmin.widget.LineTextView;
import com.huawei.it.iadmin.widget.common.CommonDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class QAAAnswerListAdapter extends IAdminBaseAdapter<AnswerVo> {

    private Context context;
    /**
     * This is the question these answers belong to; after a delete its answer count is lowered and
     * it is broadcast.
     */
    private QuestionVo mQuestionVo = null;
    /**
     * Created lazily by the first showPDialog and reused afterwards.
     */
    private ProgressDialog pd;
    private LineTextView.OnMeasuredListener measuredListener = new LineTextView.OnMeasuredListener() {
        @Override
        public void onMeasured(LineTextView tv,int maxWidth, int maxHeight) {
            if (tv.getLineCount() > 3) {

            }
        }
    };

    public QAAAnswerListAdapter(Context context, List<AnswerVo> data, QuestionVo questionVo) {
        super(context, data);
        this.context = context;
        this.mQuestionVo = questionVo;
    }

    @Override
    public int getItemResource() {
        return R.layout.qaa_answer_item;
    }

    @Override
    public View getItemView(int position, View convertView,
                            ViewHolder holder) {

        TextView tvUserName = (TextView) holder.getView(R.id.tv_user_name);
        final LineTextView tvContent = (LineTextView) holder.getView(R.id.tv_answer_content);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        TextView tvGoodCount = (TextView) holder.getView(R.id.tv_good_count);
        final ToggleButton tbGood = (ToggleButton) holder.getView(R.id.tb_good);
        ToggleButton tbFull = (ToggleButton) holder.getView(R.id.tb_full);
        ImageView ivHeadImage = (ImageView) holder.getView(R.id.civ_head_image);
        TextView tvShield = (TextView) holder.getView(R.id.tv_shield);
        TextView tvDelete = (TextView) holder.getView(R.id.tv_delete_answer);

        final AnswerVo vo = getItem(position);
        // A known author is shown only when empNo is present and nameless is "0"; any other
        // nameless value shows the anonymous name and the default head image.
        if (vo.empNo != null && vo.nameless.equals("0")) {
            // The text is cleared first so a recycled row does not show the previous author while
            // the name is looked up by empNo.
            tvUserName.setText("");
            tvUserName.setTag(vo.empNo);
            MCloudHttpClientUtil.displayPublisherUsername(context, vo.empNo,tvUserName);
            // The default head image is set before the load so it shows until the remote one
            // arrives.
            ivHeadImage.setImageResource(R.drawable.head_image_default_small);
            ImageLoader.getInstance().displayImage("internal://" + IUtility.getHeadUrlById(vo.empNo, 120), ivHeadImage, PluginApp.getInstance().options);
        } else {
            // Any pending head image load is cancelled so a recycled row cannot later receive
            // another author's picture.
            ImageLoader.getInstance().cancelDisplayTask(ivHeadImage);
            ivHeadImage.setImageResource(R.drawable.head_image_default_small);
            tvUserName.setTag(null);
            tvUserName.setText(context.getString(R.string.qaa_nameless_username));
        }

        // Null content leaves the text view unchanged; otherwise the trimmed text is passed
        // through EmojoUtil to build a SpannableString with expressions.
        if (vo.content != null) {
            SpannableString spannableString = EmojoUtil.getInstace().getExpressionString(context, vo.content.trim());
            tvContent.setText(spannableString);
        }
        tvTime.setText(vo.publishTime);
        tvGoodCount.setText(vo.goodCount);
        // A goodstate of "1" marks the answer as liked by the current user.
        tbGood.setChecked(vo.goodstate.equals("1"));
        // The position is stored as the tag and parsed back in the click handler, which falls back
        // to -1 and does nothing when no tag is set.
        tbGood.setTag(position);
        tbGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = v.getTag() == null ? -1 : Integer.parseInt(v.getTag().toString());
                if (pos != -1) {
                    AnswerVo vo = getItem(pos);
                    // By the time onClick runs the ToggleButton has already flipped, so good sends
                    // its new checked state.
                    good(vo, (ToggleButton) v);
                }
            }
        });
        tbFull.setOnCheckedChangeListener(null);
        // A new listener is bound for each row with the current holder and item, so the expand
        // state is decided after the LineTextView measures its text.
        tvContent.setOnMeasuredListener(new MyOnMeasuredListener(holder,vo));
        tbFull.setTag(position);
        tbFull.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the full text and unchecked limits it to three lines. The choice
                // is kept in vo.isFull so the row is restored when it is bound again.
                if (isChecked) {
                    tvContent.setMaxLines(Integer.MAX_VALUE);
                } else {
                    tvContent.setMaxLines(3);
                }
                int pos = buttonView.getTag() == null ? -1 : Integer.parseInt(buttonView.getTag().toString());
                if (pos != -1) {
                    AnswerVo vo = getItem(pos);
                    vo.isFull = isChecked;
                    LogUtils.i("tbFull", "position:" + pos + "\tcontent:" + vo.content + "\tisFull:" + isChecked);
                }
            }
        });

        tvShield.setVisibility(View.GONE);
        // The shield label appears only for the current user's own answer whose status is "0".
        if (!TextUtils.isEmpty(vo.status) && vo.status.equalsIgnoreCase("0") && IPreferences.getJobNumber().equals(vo.empNo)) {
            tvShield.setVisibility(View.VISIBLE);
        }

        // Delete is offered only when the answer's empNo equals the logged-in job number;
        // TextUtils.equals also treats two nulls as equal.
        if (TextUtils.equals(vo.empNo, IPreferences.getJobNumber())) {
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position and vo are captured from this binding, so the delete acts on the
                // row as it was when bound.
                initPromptDialog(vo.questionId,vo.id,position);
            }
        });

        return convertView;
    }

    /**
     * Sends a like or unlike for one answer, with operateType "1" when the toggle is now checked
     * and "0" otherwise.
     */
    private void good(final AnswerVo vo, final ToggleButton tbGood) {
        showPDialog();

        RequestParams params = new RequestParams();
        params.add("answerId", vo.id);
        params.add("operateType", tbGood.isChecked() ? "1" : "0");

        HttpUtils.create(context).setUrl(IUrlUtil.QAA_GOOD)
                .setParams(params).setMethod(HttpRequest.Method.GET)
                .setCallback(new ObjectCallback<CommonVo>() {
                    @Override
                    public void onResponse(int statusCode, String msg, final CommonVo result) {
                        // The callback reaches the UI through the Activity. On success the
                        // answer's goodstate and count follow the toggle; on failure the toggle is
                        // flipped back so it matches the unchanged item.
                        Activity activity = (Activity) context;
                        if (activity != null) {
                            if (IUrlUtil.isResponseSuccess(result, "100")) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissPDialog();
                                        if (tbGood.isChecked()) {
                                            vo.goodstate = "1";
                                            vo.addGoodCount(1);
                                        } else {
                                            vo.goodstate = "0";
                                            vo.subGoodCount(1);
                                        }
                                        // The list is redrawn, and local receivers registered for
                                        // the answer action get the updated AnswerVo.
                                        QAAAnswerListAdapter.this.notifyDataSetChanged();
                                        Intent intent = new Intent();
                                        intent.setAction("com.huawei.it.iadmin.traveldiscovery.qaa.answer");
                                        intent.putExtra("INTENT_ANSWER_VO", vo);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                    }
                                });
                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissPDialog();
                                        tbGood.setChecked(!tbGood.isChecked());
                                    }
                                });
                            }
                        }
                    }
                }).execute();
    }

    public void dismissPDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * Only the first call creates the dialog; later calls show the same instance again.
     */
    public void showPDialog() {
        if (pd == null) {
            pd = IDialogUtils.showProgress(context, false, true);
        } else {
            pd.show();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean isOverFlowed(TextView tv,int maxWidth) {
        boolean isOverFlowed = false;
        if (maxWidth != 0) {
            // The usable width excludes the horizontal padding.
            int width = maxWidth - (tv.getPaddingLeft() + tv.getPaddingRight());
            Paint paint = new Paint();
            paint.setTextSize(tv.getTextSize());
            float singleLength = 0;
            int preIndex = 0;
            String text = tv.getText().toString().trim();
            // When the text has newlines, each segment before a newline is rounded up to whole
            // line widths, because the next segment starts on a new line. The last segment is
            // added at its measured width.
            if(text.indexOf("\n")!=-1){
                for(int i=0;i<text.length();i++){
                    if(text.substring(i,i+1).equals("\n")){
                        String str = text.substring(preIndex,i);
                        float str_width = paint.measureText(str);
                        // For example, a width of 100 and a segment 150 wide adds 100 - 50 + 150 =
                        // 200, that is, two full lines.
                        singleLength += width - str_width%width +str_width;
                        // The next segment begins at this newline character.
                        preIndex = i;
                    }
                    if(i==text.length()-1){
                        String str = text.substring(preIndex,i+1);
                        float str_width = paint.measureText(str);
                        singleLength += str_width;
                    }
                }
            }else{
                singleLength = paint.measureText(text);
            }
            int maxLine = tv.getMaxLines();
            float len=  (0.5f + singleLength) / width;
            if (len > maxLine) {
                isOverFlowed = true;
            }
        }
        return isOverFlowed;
    }

    /**
     * Asks for confirmation: cancel does nothing and OK starts the delete request. Neither a touch
     * outside nor the back key can dismiss the dialog.
     */
    private void initPromptDialog(final String questionId,final String answerId,final int position){
        CommonDialog dialog = new CommonDialog((Activity)context, R.style.OptionDialog);
        dialog.setMsgText(context.getResources().getString(R.string.qaa_detail_delete_answer));
        dialog.setOnBtnClickListener(new CommonDialog.OnBtnClickListener() {
            @Override
            public void onLeftClick() {
            }
            @Override
            public void onRightClick() {
                questDeleteQAFormNetwork(questionId,answerId,position);
            }
        });
        dialog.setRightBtnText(context.getResources().getString(R.string.common_ok));
        dialog.setLeftBtnText(context.getString(R.string.common_cancle));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Posts qId and aId, and a status code of 0 counts as success.
     */
    private void questDeleteQAFormNetwork(String questionId,String answerId,final int position){
        showPDialog();
        RequestParams rp = new RequestParams();
        rp.add("qId",questionId);
        rp.add("aId",answerId);
        HttpUtils.create(context).setUrl(IUrlUtil.QAA_GET_DELETE_ANSWER_BY_ID).setParams(rp).setMethod(HttpRequest.Method.POST).setCallback(new ObjectCallback<CommonVo>(){

            @Override
            public void onResponse(int statusCode, String msg, CommonVo Vo) {
                dismissPDialog();
                if (statusCode == 0) {
                    // Calls remove with the position captured at bind time, then lowers the
                    // question's answer count by one and broadcasts the question with the question
                    // action.
                    remove(position);
                    Intent intent = new Intent();
                    intent.setAction("com.huawei.it.iadmin.traveldiscovery.qaa.question");
                    mQuestionVo.subAnswerCount(1);
                    intent.putExtra("INTENT_QUESTION_VO", mQuestionVo);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else {
                    // Any non-zero status only shows a failure toast; the list and counts stay as
                    // they were.
                    ToastUtil.showToast(context, context.getString(R.string.qaa_detail_delete_answer_failed));
                }
            }
        }).execute();
    }

    /**
     * Runs after a LineTextView measures itself and decides, for its row, whether the text is
     * limited to three lines and whether the expand toggle shows.
     */
    public class MyOnMeasuredListener implements LineTextView.OnMeasuredListener{

        public ViewHolder viewHolder;
        public AnswerVo vo;
        public MyOnMeasuredListener(ViewHolder viewHolder,AnswerVo vo){
            this.viewHolder = viewHolder;
            this.vo = vo;
        }

        @Override
        public void onMeasured(LineTextView tv, int maxWidth, int mMaxHeight) {
            ToggleButton tbFull = (ToggleButton) viewHolder.getView(R.id.tb_full);
            LineTextView tvContent = (LineTextView) viewHolder.getView(R.id.tv_answer_content);

            // An expanded answer always shows the toggle, checked. A collapsed one shows the
            // toggle only when its text overflows three lines, and otherwise hides it.
            if (vo.isFull) {
                tvContent.setMaxLines(Integer.MAX_VALUE);
                tbFull.setVisibility(View.VISIBLE);
                tbFull.setChecked(true);
            } else {
                tvContent.setMaxLines(3);
                if (isOverFlowed(tvContent, maxWidth)) {
                    tbFull.setVisibility(View.VISIBLE);
                    tbFull.setChecked(vo.isFull);
                } else {
                    tbFull.setVisibility(View.GONE);
                }
            }
        }
    }
}
