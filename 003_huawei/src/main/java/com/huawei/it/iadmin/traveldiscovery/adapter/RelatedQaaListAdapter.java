/*
 * Lists related questions with title, content, up to three labels and the same-question and answer
 * counts, collapsed to the first three entries until setIsShowMore(true) is called. Rows keep
 * their views in a holder stored as the view's tag, and updateView refills every field on each
 * call.
 */
package com.huawei.it.iadmin.traveldiscovery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.vo.QuestionVo;

import java.util.ArrayList;
import java.util.List;

public class RelatedQaaListAdapter extends BaseAdapter {
	private boolean isShowMore = false;
	private Context mContext;
	private LayoutInflater mInflater;
	private QuestionVo relatedQaaEntity;
	private List<QuestionVo> dataList;
	
	public RelatedQaaListAdapter(Context ctx, List<QuestionVo> dataList) {
		mContext = ctx;
		mInflater = LayoutInflater.from(ctx);
		this.dataList = dataList;
		// A null list is replaced by an empty one so getCount, getItem and updateView can call it
		// without checks.
		if(this.dataList == null){
			this.dataList = new ArrayList<QuestionVo>();
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Only changes the flag; the list sees the new count after the caller triggers a refresh such
	 * as notifyDataSetChanged, which makes it ask getCount again.
	 */
	public void setIsShowMore(boolean flag){
		this.isShowMore = flag;
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.related_qaa_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.question_info = (TextView) convertView.findViewById(R.id.question_info);
			viewHolder.answer_detai_infomation = (TextView) convertView.findViewById(R.id.answer_detai_infomation);
			
			viewHolder.ask_type_label_01 = (TextView) convertView.findViewById(R.id.ask_type_label_01);
			viewHolder.ask_type_label_02 = (TextView) convertView.findViewById(R.id.ask_type_label_02);
			viewHolder.ask_type_label_03 = (TextView) convertView.findViewById(R.id.ask_type_label_03);
			
			viewHolder.some_ask_quantity = (TextView) convertView.findViewById(R.id.some_ask_quantity);
			viewHolder.answer_quantity = (TextView) convertView.findViewById(R.id.answer_quantity);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		updateView(viewHolder, position);
		return convertView;
	}
	
	@Override
	public int getCount() {
		// Collapsed, at most three rows show: 5 items give 3 and 2 items give 2; expanded, 5 items
		// give 5.
		int count = 3;
		if(isShowMore){
			count = dataList.size();
		}else{
			if(dataList.size() <= 3){
				count = dataList.size();
			}
		}
		return count;
	}

	/**
	 * 更新相关问答信息
	 */
	private void updateView(ViewHolder holder, final int position) {
		final TextView[] labels = { holder.ask_type_label_01, holder.ask_type_label_02, holder.ask_type_label_03 };
		// Labels are hidden before the question is read so a recycled row does not keep labels
		// from a previous question; only as many as the question has, up to three, are shown
		// again.
		holder.ask_type_label_01.setVisibility(View.GONE);
		holder.ask_type_label_02.setVisibility(View.GONE);
		holder.ask_type_label_03.setVisibility(View.GONE);
		// Stored in a field shared by all rows and overwritten on every call.
		relatedQaaEntity = dataList.get(position);
		holder.position = position;
		// 标签
		if (relatedQaaEntity.getLabelList() != null && relatedQaaEntity.getLabelList().size() > 0) {
			for (int i = 0; i < relatedQaaEntity.getLabelList().size(); i++) {
				if(i >= labels.length)
					break;
				labels[i].setText(relatedQaaEntity.getLabelList().get(i).getText());
				labels[i].setVisibility(View.VISIBLE);
			}
		}
		// Empty or null counts show "0"; title and content are set as given.
		String temp = TextUtils.isEmpty(relatedQaaEntity.getLikeQuestionCount()) ? "0" : relatedQaaEntity.getLikeQuestionCount();
		holder.some_ask_quantity.setText(temp);
		temp = TextUtils.isEmpty(relatedQaaEntity.getAnswerCount()) ? "0" : relatedQaaEntity.getAnswerCount();
		holder.answer_quantity.setText(temp);
		holder.question_info.setText(relatedQaaEntity.getTitle());
		holder.answer_detai_infomation.setText(relatedQaaEntity.getContent());
	}
	
	class ViewHolder {
		int position;
		TextView question_info;
		TextView answer_detai_infomation;
		TextView ask_type_label_01;
		TextView ask_type_label_02;
		TextView ask_type_label_03;
		TextView some_ask_quantity;
		TextView answer_quantity;
	}
}
