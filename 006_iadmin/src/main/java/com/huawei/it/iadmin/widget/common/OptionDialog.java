/*
 * Shows a titled, single-choice list of name/id items in a dialog and reports the chosen item.
 * Each constructor copies the caller's list into its own datas, which the inner adapter reads for
 * both its row count and its rows; setDatas refills that same list and notifies the adapter.
 * onCreate uses the isAssetsCount flag to pick which of two title views is visible, and a row tap
 * passes the tag id, position and item to the listener before closing. Title and list-height
 * setters store their values and apply them to the views only if onCreate has already run.
 */
package com.huawei.it.iadmin.widget.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.iadmin.util.R;

import java.util.ArrayList;
import java.util.List;

public class OptionDialog extends Dialog {
	private String title;//标题
	private TextView titleView;//标题
	private TextView titleViewAssetsCount;//资产盘点 标题View
	private OptionAdapter adapter;
	private ListView optionsListView;
	private OnItemSelectListener onItemSelectListener;//item选择监听
	/**
	 * Owned by this dialog: it is always a fresh ArrayList, so the adapter never reads the
	 * caller's list.
	 */
	private List<DataItem> datas = null;
	/**
	 * Height in pixels or WRAP_CONTENT, set by setWrapContent or disableMaxHeight.
	 */
	private int listHeight;
	private String tagId;
	private Object tagObj;
	private boolean isAssetsCount = false;//是否是资产盘点页面
	
	public OptionDialog(Context context, int theme,List<DataItem> datas) {
		super(context, theme);
		this.datas = new ArrayList<DataItem>();
		// addAll throws NullPointerException if datas is null; an empty list gives a dialog with
		// no rows.
		this.datas.addAll(datas);
	}
	
	public OptionDialog(Context context, int theme,List<DataItem> datas,boolean isAssetsCount) {
		super(context, theme);
		this.datas = new ArrayList<DataItem>();
		this.datas.addAll(datas);
		this.isAssetsCount = isAssetsCount;
	}

	public OptionDialog(Context context, List<DataItem> datas) {
		super(context);
		this.datas = new ArrayList<DataItem>();
		this.datas.addAll(datas);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_option);
		titleView = (TextView)findViewById(R.id.title_tv);
		titleViewAssetsCount = (TextView)findViewById(R.id.title_tv2);
		
		titleView.setText(title);
		// Both title views get the same text; only one of them is made visible below.
		titleViewAssetsCount.setText(title);
		
		optionsListView = (ListView)findViewById(R.id.option_list_lv);
		adapter = new OptionAdapter(getContext());
		optionsListView.setAdapter(adapter);
		optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int index,long id) {
				if(onItemSelectListener != null){
					// The tapped position indexes datas directly, because the adapter shows datas
					// in order.
					DataItem dataItem = datas.get(index);
					onItemSelectListener.onItemSelected(tagId,index, dataItem);
				}
				dismiss();
			}
		});
		
		// isAssetsCount can only be set through the constructor that takes the boolean.
		if(isAssetsCount){
			titleViewAssetsCount.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.GONE);
		}else{
			titleViewAssetsCount.setVisibility(View.GONE);
			titleView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置弹窗大小跟随内容变化
	 */
	public void setWrapContent() {
		// WRAP_CONTENT lets the list size itself to its rows.
		listHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		if(optionsListView!=null){
			setListHeight();
		}
	}

	public static class DataItem{
		public String name;
		public String id;

		public DataItem(){
			
		}
		
		public DataItem(String name, String id) {
			this.name = name;
			this.id = id;
		}
	}
	
	public void setDatas(List<DataItem> datas){
		// Clearing instead of replacing keeps the adapter reading the same list object; a null
		// argument just empties the list.
		this.datas.clear();
		if(datas!=null){
			this.datas.addAll(datas);
		}
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}

	private static class ViewHolder{
		public TextView nameText;
	}

	/**
	 * 列表高度固定为屏幕高度的60%
	 */
	public void disableMaxHeight() {
		DisplayMetrics dm = this.getContext().getResources().getDisplayMetrics();
		// For example, a 1920-pixel-tall display gives (int)(1920 * 0.6) = 1152 pixels.
		listHeight = (int) ((float)dm.heightPixels * 0.6);
		if(optionsListView!=null){
			setListHeight();
		}
	}
	
	/**
	 * Needs optionsListView to be set, which happens in onCreate; both callers check for this
	 * first.
	 */
	private void setListHeight(){
		ViewGroup.LayoutParams layoutParams = optionsListView.getLayoutParams();
		layoutParams.height = listHeight;
		optionsListView.setLayoutParams(layoutParams);
	}
	
	public void setTitleText(String title){
		this.title = title;
		if(titleView!=null){
			titleView.setText(title);
			// titleViewAssetsCount is looked up in onCreate together with titleView, so the single
			// null check covers both views.
			titleViewAssetsCount.setText(title);
		}
	}
	
	public void setTitleText(int titleRes){
		title = getContext().getResources().getString(titleRes);
		if(titleView!=null){
			titleView.setText(title);
			titleViewAssetsCount.setText(title);
		}
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
	
	public Object getTagObj() {
		return tagObj;
	}

	public void setTagObj(Object tagObj) {
		this.tagObj = tagObj;
	}

	public OnItemSelectListener getOnItemSelectListener() {
		return onItemSelectListener;
	}

	public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
		this.onItemSelectListener = onItemSelectListener;
	}

	public interface OnItemSelectListener{
		/**
		 * index is the row position and dataItem is the matching entry of datas.
		 */
		public void onItemSelected(String tagId, int index, DataItem dataItem);
	}
	
	private class OptionAdapter extends BaseAdapter{
		private LayoutInflater inflater;

		public OptionAdapter(Context c){
			inflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// Recycled rows carry their ViewHolder as the tag, so findViewById runs only when a
			// row is first inflated.
			ViewHolder holder = null;
			if(view == null){
				view = inflater.inflate(R.layout.item_dialog_option_list, null);
				holder = new ViewHolder();
				holder.nameText = (TextView)view.findViewById(R.id.name);
				view.setTag(holder);
			}else{
				holder = (ViewHolder) view.getTag();
			}
			DataItem item = datas.get(position);
			holder.nameText.setText(item.name);
			return view;
		}
	}
}
