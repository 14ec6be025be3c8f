/*
 * Shows a list of QuestionVo items as rows with a title, content, publish time, "ask same" and
 * answer counts, up to three labels and up to four pictures. setQuestions replaces the adapter's
 * own list and triggers a redraw. getView inflates a row only when no recycled view is offered,
 * caching its child views in a QuestionViewHolder kept in the view's tag. Every bind rewrites all
 * fields, so a recycled row never keeps data from an earlier question. The colour spans are built
 * once in the constructor and shared by all rows.
 */
package com.huawei.it.iadmin.traveldiscovery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.utils.ImageUtils;
import com.huawei.it.iadmin.traveldiscovery.vo.LabelVo;
import com.huawei.it.iadmin.traveldiscovery.vo.QuestionVo;

import java.util.ArrayList;
import java.util.List;

public class FreshlyQuestionAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter and never null; setQuestions copies the caller's elements into it, so
	 * later changes to the caller's list do not show until setQuestions is called again.
	 */
	private List<QuestionVo> questionData = null;
	private  Context context;
	
	public FreshlyQuestionAdapter(Context context) {
		this.context = context;
		questionData = new ArrayList<QuestionVo>();
		// The spans are created once per adapter rather than per row, so every row shares the same
		// instances.
		numColor = Color.rgb(76, 207, 112);
		numColorSpan = new ForegroundColorSpan(numColor);
		numTxtColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.font_color_2_press));
	}
	/**
	 * A null argument just empties the list. notifyDataSetChanged makes the ListView call getCount
	 * and getView again, so an empty list draws no rows.
	 */
	public void setQuestions(List<QuestionVo> questions) {	
		questionData.clear();
		if (questions != null) {
			questionData.addAll(questions);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return questionData.size();
	}

	@Override
	public Object getItem(int position) {

		return questionData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable across setQuestions calls.
		return position;
	}
	private int numColor = 0;
	private ForegroundColorSpan numColorSpan = null;
	private ForegroundColorSpan numTxtColorSpan = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionViewHolder questionHolder = null;
		// Row views are found only once, when the row is first inflated. The inflate call passes a
		// null parent, so the row is not attached here and the ListView attaches it itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.freshly_question_item,null);
			questionHolder = new QuestionViewHolder();
			questionHolder.titleText = (TextView) convertView.findViewById(R.id.qaa_community_title_name_textView);
			questionHolder.contentText = (TextView) convertView.findViewById(R.id.qaa_content_TextView);
			questionHolder.timeText = (TextView) convertView.findViewById(R.id.qaa_community_publish_time_textView);
			questionHolder.askSameText = (TextView) convertView.findViewById(R.id.together_ask_of_person_textView);
			questionHolder.answerText = (TextView) convertView.findViewById(R.id.answer_count);
			//标签
			questionHolder.tagTextArr = new TextView[3];
			questionHolder.tagTextArr[0] = (TextView) convertView.findViewById(R.id.hot_ask_type_label_01);
			questionHolder.tagTextArr[1] = (TextView) convertView.findViewById(R.id.hot_ask_type_label_02);
			questionHolder.tagTextArr[2] = (TextView) convertView.findViewById(R.id.hot_ask_type_label_03);
			//配图
			questionHolder.image1Iv = (ImageView) convertView.findViewById(R.id.image1_iv);
			questionHolder.image2Iv = (ImageView) convertView.findViewById(R.id.image2_iv);
			questionHolder.image3Iv = (ImageView) convertView.findViewById(R.id.image3_iv);
			questionHolder.image4Iv = (ImageView) convertView.findViewById(R.id.image4_iv);
			questionHolder.imageContainerLl = (LinearLayout) convertView.findViewById(R.id.image_container_ll);
			
			// holder 保存在convertView中
			convertView.setTag(questionHolder);

		} else {
			// convertView 已经存在，取出已经保存的对象
			questionHolder = (QuestionViewHolder) convertView.getTag();
		}
		// Binding runs for both new and recycled rows.
		final QuestionVo itemVo = questionData.get(position);
		
		questionHolder.titleText.setText(itemVo.title);
		questionHolder.contentText.setText(itemVo.content);
		questionHolder.timeText.setText(itemVo.publishTime);
		String  askSame;
		// A null or empty likeQuestionCount shows as "0" in the formatted string. answerCount is
		// passed to its format string without this check.
		if(TextUtils.isEmpty(itemVo.likeQuestionCount )){
			askSame = "0";
		}else{
			askSame = itemVo. likeQuestionCount;
		}
		String numText = context.getResources().getString(R.string.home_ask_same_people, askSame);
		questionHolder.askSameText.setText(numText);
		numText = context.getResources().getString(R.string.home_answer_people, itemVo.answerCount);
		questionHolder.answerText.setText(numText);
		// All three label views are hidden first because a recycled row may still show labels from
		// its last question; if that one had three labels and this one has one, only the first
		// stays visible.
		for (TextView tagText : questionHolder.tagTextArr) {
			tagText.setVisibility(View.GONE);
		}
		if(itemVo.getLabelList() != null && itemVo.getLabelList().size() >0){
			// The loop stops at whichever is smaller, the label count or the three label views;
			// five labels show only the first three.
			for(int i = 0; i < itemVo.getLabelList().size() && i < questionHolder.tagTextArr.length; i ++){
				questionHolder.tagTextArr[i].setText(itemVo.getLabelList().get(i).getText());
				questionHolder.tagTextArr[i].setVisibility(View.VISIBLE);
			}
		}
	    // 图片布局
		if (itemVo.picList != null && !itemVo.picList.isEmpty()) {
		    questionHolder.imageContainerLl.setVisibility(View.VISIBLE);
		    // imageShow gets the picture count along with all four image views.
		    ImageUtils.imageShow(itemVo.picList.size(), questionHolder.image1Iv, questionHolder.image2Iv, questionHolder.image3Iv, questionHolder.image4Iv);
		    int len = itemVo.picList.size();
		    // At most four pictures are bound to views; with six pictures only the first four
		    // appear, while each click listener still passes the full picList to the zoom screen.
		    for(int i = 0; i < len && i < 4; i ++){
		        if(i == 0){
		            ImageUtils.bindEdmImage(itemVo.picList.get(i), questionHolder.image1Iv);
                }
		        if(i == 1){
		            ImageUtils.bindEdmImage(itemVo.picList.get(i), questionHolder.image2Iv);
                }
		        if(i == 2){
		            ImageUtils.bindEdmImage(itemVo.picList.get(i), questionHolder.image3Iv);
                }
                if(i == 3){
                    ImageUtils.bindEdmImage(itemVo.picList.get(i), questionHolder.image4Iv);
                }
		    }
		    // Each listener captures the final itemVo and opens the zoom screen at its own index
		    // (0 to 3). The listeners are replaced on every bind that has pictures.
		    questionHolder.image1Iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageUtils.startImageZoomActivity(0, itemVo.picList);
                }
            });
		    questionHolder.image2Iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageUtils.startImageZoomActivity(1, itemVo.picList);
                }
            });
		    questionHolder.image3Iv.setOnClickListener(new View.OnClickListener() {
		        @Override
                public void onClick(View v) {
                    ImageUtils.startImageZoomActivity(2, itemVo.picList);
                }
		    });
		    questionHolder.image4Iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageUtils.startImageZoomActivity(3, itemVo.picList);
                }
            });
		}else{
            questionHolder.imageContainerLl.setVisibility(View.GONE);
        }		
		return convertView;
	}
	/**
	 * Caches one row's child views so a recycled row skips findViewById; tagTextArr always holds
	 * exactly three label views.
	 */
	static class QuestionViewHolder {
		//标题
		public TextView titleText;
		//内容
		public TextView contentText;
		//时间
		public TextView timeText;
		//问题标签的控件
		private TextView[] tagTextArr;
		//多少人问
		public TextView askSameText;
		//回复
		public TextView answerText;
		//配图
		public ImageView image1Iv;
		public ImageView image2Iv;
		public ImageView image3Iv;
		public ImageView image4Iv;
		public LinearLayout imageContainerLl;
	}
}
