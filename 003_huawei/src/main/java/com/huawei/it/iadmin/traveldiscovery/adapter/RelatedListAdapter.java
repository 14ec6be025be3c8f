/*
 * Shows related questions in a list, each row with a title, content, same-question and answer
 * counts, and up to four thumbnail pictures. getView inflates a row once and keeps its views in a
 * ViewHolder stored as the view's tag, then updateView fills it from dataList. Tapping a thumbnail
 * opens the zoom screen on that question's picture list.
 */
package com.huawei.it.iadmin.traveldiscovery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.utils.ImageUtils;
import com.huawei.it.iadmin.traveldiscovery.vo.QuestionVo;

import java.util.List;

public class RelatedListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Set to the current row's question at the start of each updateView call and shared across all
	 * rows.
	 */
	private QuestionVo relatedQaaEntity;
	/**
	 * Kept exactly as passed in; getCount calls size on it, so it must not be null.
	 */
	private List<QuestionVo> dataList;
	
	public RelatedListAdapter(Context ctx, List<QuestionVo> dataList) {
		mContext = ctx;
		mInflater = LayoutInflater.from(ctx);
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated with no parent, only when there is no view to recycle; the holder is
			// attached as a tag so later calls skip the id lookups.
			convertView = mInflater.inflate(R.layout.hot_related_qaa_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.question_info = (TextView) convertView.findViewById(R.id.hot_question_info);
			viewHolder.answer_detai_infomation = (TextView) convertView.findViewById(R.id.hot_answer_detai_infomation);
			viewHolder.some_ask_quantity_num = (TextView) convertView.findViewById(R.id.hot_some_ask_quantity_num);
			viewHolder.answer_quantity = (TextView) convertView.findViewById(R.id.hot_answer_quantity);
			viewHolder.image1Iv = (ImageView) convertView.findViewById(R.id.image1_iv);
			viewHolder.image2Iv = (ImageView) convertView.findViewById(R.id.image2_iv);
			viewHolder.image3Iv = (ImageView) convertView.findViewById(R.id.image3_iv);
			viewHolder.image4Iv = (ImageView) convertView.findViewById(R.id.image4_iv);
			viewHolder.imageContainerLl = (LinearLayout) convertView.findViewById(R.id.image_container_ll);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries the holder set in the branch above, since every row
			// this adapter creates gets one.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		updateView(viewHolder, position);
		return convertView;
	}

	/**
	 * 更新相关信息
	 */
	private void updateView(ViewHolder holder, final int position) {
		// Counts fall back to "0" when empty or null; title and content are set as given.
		relatedQaaEntity = dataList.get(position);
		holder.position = position;
		String temp = TextUtils.isEmpty(relatedQaaEntity.getLikeQuestionCount()) ? "0" : relatedQaaEntity.getLikeQuestionCount();
		holder.some_ask_quantity_num.setText(temp);
		temp = TextUtils.isEmpty(relatedQaaEntity.getAnswerCount()) ? "0" : relatedQaaEntity.getAnswerCount();
		holder.answer_quantity.setText(temp);
		holder.question_info.setText(relatedQaaEntity.getTitle());
		holder.answer_detai_infomation.setText(relatedQaaEntity.getContent());
		//热门问答图片
		if (relatedQaaEntity.picList != null && !relatedQaaEntity.picList.isEmpty()){
			holder.imageContainerLl.setVisibility(View.VISIBLE);
			ImageUtils.imageShow(relatedQaaEntity.picList.size(),holder.image1Iv ,holder.image2Iv,holder.image3Iv,holder.image4Iv);//根据数目显示
			int len = relatedQaaEntity.picList.size();
			// At most the first four pictures are bound, each to the view matching its index; a
			// list of two binds image1Iv and image2Iv only.
			for (int i = 0; i < len; i++) {
				if(i >= 4){
					break;
				}
				if(i == 0){
					ImageUtils.bindEdmImage(relatedQaaEntity.picList.get(i), holder.image1Iv);
				}
				if(i == 1){
					ImageUtils.bindEdmImage(relatedQaaEntity.picList.get(i), holder.image2Iv);
				}
				if(i == 2){
					ImageUtils.bindEdmImage(relatedQaaEntity.picList.get(i), holder.image3Iv);
				}
				if(i == 3){
					ImageUtils.bindEdmImage(relatedQaaEntity.picList.get(i), holder.image4Iv);
				}
				
				// The listeners read dataList.get(position) when clicked, not the shared
				// relatedQaaEntity field, so each opens its own row's picture list at index 0 to 3
				// even after other rows were bound.
				holder.image1Iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageUtils.startImageZoomActivity(0,dataList.get(position).picList);
					}
				});
				holder.image2Iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageUtils.startImageZoomActivity(1,dataList.get(position).picList);
					}
				});
				holder.image3Iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageUtils.startImageZoomActivity(2,dataList.get(position).picList);
					}
				});
				holder.image4Iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageUtils.startImageZoomActivity(3,dataList.get(position).picList);
					}
				});
			}
		} else{
			// Hiding the container keeps a recycled row from showing pictures of an earlier
			// question.
			holder.imageContainerLl.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Caches a row's views so findViewById runs once per inflated row; position is rewritten on
	 * each update.
	 */
	class ViewHolder {
		int position;
		TextView question_info;
		TextView answer_detai_infomation;
		TextView some_ask_quantity_num;
		TextView answer_quantity;
		ImageView image1Iv;//图片-1
		ImageView image2Iv;//图片-2
		ImageView image3Iv;//图片-3
		ImageView image4Iv;//图片-4
		LinearLayout imageContainerLl;
	}
}
