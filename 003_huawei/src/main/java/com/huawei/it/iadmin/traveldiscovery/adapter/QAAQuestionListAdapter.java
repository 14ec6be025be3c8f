/*
 * Binds each question row of a list: title, content, up to three labels, same-question and answer
 * counts, shield and stick markers, and up to four thumbnail pictures. It reuses the generic
 * adapter base, supplying the row layout through getItemResource and filling the row in
 * getItemView, which looks up each view by id on every call. Tapping a thumbnail opens the zoom
 * screen on the row's picture list at that thumbnail's index.
 */
package com.huawei.it.iadmin.traveldiscovery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.utils.ImageUtils;
import com.huawei.it.iadmin.traveldiscovery.vo.QuestionVo;

import java.util.List;

/**
 * 去过&去过->问答列表的adapter
 *
 */
public class QAAQuestionListAdapter extends IAdminBaseAdapter<QuestionVo> {

    /**
     * Passes the context and list to the base class; the context field used below to read string
     * resources is inherited from it.
     */
    public QAAQuestionListAdapter(Context context, List<QuestionVo> data) {
        super(context, data);

    }

    // 每一项的视图
    @Override
    public int getItemResource() {
        return R.layout.qaa_question_item;
    }

    /**
     * Returns the same convertView it was given after filling it; if the item at position is null,
     * only the three labels are reset and every other view keeps what it showed before.
     */
    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title); // 题目
        TextView tvContent = (TextView) convertView
                .findViewById(R.id.tv_question_content); // 内容
        // 最多3个标签
        TextView tvLabel1 = (TextView) convertView
                .findViewById(R.id.tv_question_label1);
        TextView tvLabel2 = (TextView) convertView
                .findViewById(R.id.tv_question_label2);
        TextView tvLabel3 = (TextView) convertView
                .findViewById(R.id.tv_question_label3);
        TextView tvLikeQuestion = (TextView) convertView
                .findViewById(R.id.tv_like_question_count); // 同问
        TextView tvAnswerCount = (TextView) convertView
                .findViewById(R.id.tv_question_answer_count); // 回答
        TextView tvShield = (TextView) convertView.findViewById(R.id.tv_shield); // 屏蔽

        TextView tvStick = (TextView) convertView.findViewById(R.id.tv_stick); // 置顶

        // 图片部分
        ImageView image1Iv = (ImageView) convertView
                .findViewById(R.id.image1_iv);
        ImageView image2Iv = (ImageView) convertView
                .findViewById(R.id.image2_iv);
        ImageView image3Iv = (ImageView) convertView
                .findViewById(R.id.image3_iv);
        ImageView image4Iv = (ImageView) convertView
                .findViewById(R.id.image4_iv);
        LinearLayout imageContainerLl = (LinearLayout) convertView
                .findViewById(R.id.image_container_ll);
        // 标签----------------
        final TextView[] labels = { tvLabel1, tvLabel2, tvLabel3 };
        // All labels are hidden first because a recycled row may still show labels from an earlier
        // question; for a question with one label, only the first is made visible again.
        tvLabel1.setVisibility(View.GONE);
        tvLabel2.setVisibility(View.GONE);
        tvLabel3.setVisibility(View.GONE);

        final QuestionVo vo = getItem(position);
        if (vo != null) {
            // 题目
            if (vo.title != null) {
                tvTitle.setText(vo.title);
            } else {
                tvTitle.setText("");
            }
            // 内容
            if (vo.content != null) {
                tvContent.setText(vo.content);
            } else {
                tvContent.setText("");
            }
            // 标签列表
            if (vo.labelList != null && vo.labelList.size() > 0) {
                // Labels beyond the third are dropped: a list of five fills label1 to label3 and
                // stops at index 3.
                for (int i = 0; i < vo.labelList.size(); i++) {
                    if (i >= labels.length)
                        break;
                    labels[i].setText(vo.labelList.get(i).text);
                    labels[i].setVisibility(View.VISIBLE);
                }
            }
            // 有几人曾问过_
            String temp = TextUtils.isEmpty(vo.likeQuestionCount) ? "0"
                    : vo.likeQuestionCount;
            // An empty or null count becomes "0" before it is passed as the format argument of the
            // home_ask_same_people string.
            String numText = context.getResources().getString(R.string.home_ask_same_people, temp);
            tvLikeQuestion.setText(numText);
            // 回答数目
            temp = TextUtils.isEmpty(vo.answerCount) ? "0" : vo.answerCount;
            // The answer count is shown as the raw string, with the same "0" fallback and no
            // formatting.
            tvAnswerCount.setText(temp);
            // 屏蔽
            if (!TextUtils.isEmpty(vo.status)
                    && vo.status.equalsIgnoreCase("0")) {
                // Only a status of "0" shows the shield marker; null, empty or any other value
                // hides it, which also clears a marker left on a recycled row.
                tvShield.setVisibility(View.VISIBLE);
            } else {
                tvShield.setVisibility(View.GONE);
            }
            // 置顶显
            if (!TextUtils.isEmpty(vo.stick)
                    && vo.stick.equalsIgnoreCase("1")) {
                // The stick marker follows the same rule with the value "1".
                tvStick.setVisibility(View.VISIBLE);
            } else {
                tvStick.setVisibility(View.GONE);
            }
            // 图片部分

            if (vo.picList != null && !vo.picList.isEmpty()) {
                imageContainerLl.setVisibility(View.VISIBLE);
                ImageUtils.imageShow(vo.picList.size(), image1Iv, image2Iv,
                        image3Iv, image4Iv);// 根据数目显示
                int len = vo.picList.size();
                // Binds at most four pictures, one view per index; with six pictures, pictures
                // five and six are not bound here but stay in the list the zoom screen receives.
                for (int i = 0; i < len; i++) {
                    if (i >= 4) {
                        break;
                    }
                    if (i == 0) {
                        ImageUtils.bindEdmImage(vo.picList.get(i), image1Iv);
                    }
                    if (i == 1) {
                        ImageUtils.bindEdmImage(vo.picList.get(i), image2Iv);
                    }
                    if (i == 2) {
                        ImageUtils.bindEdmImage(vo.picList.get(i), image3Iv);
                    }
                    if (i == 3) {
                        ImageUtils.bindEdmImage(vo.picList.get(i), image4Iv);
                    }
                }

                // Each listener captures vo, so a click opens the picture list of the question
                // bound at that time, with a fixed start index from 0 to 3.
                image1Iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageUtils.startImageZoomActivity(0, vo.picList);
                    }
                });
                image2Iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageUtils.startImageZoomActivity(1, vo.picList);
                    }
                });
                image3Iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageUtils.startImageZoomActivity(2, vo.picList);
                    }
                });
                image4Iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageUtils.startImageZoomActivity(3, vo.picList);
                    }
                });

            } else {
                // Without pictures the whole container is hidden, so thumbnails from a recycled
                // row do not show.
                imageContainerLl.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

}
