/*
 * A modal dialog that lists name/id items and reports the tapped item to a listener, then closes.
 * The title can be set before or after onCreate. A value set earlier is stored and applied when
 * the views are built, and a later value goes straight to the view. A tap reads the item by its
 * position in the same list the adapter draws, hands it with tagId to the listener if one is set,
 * and always dismisses the dialog.
 */
package com.huawei.it.iadmin.widget.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.iadmin.util.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框
 */
public class OptionDialog extends Dialog {

	private String title;

	private TextView titleView;

	private ListView optionsListView;// 选择项
	private OnItemSelectListener onItemSelectListener;
	/**
	 * Passed unchanged to onItemSelected on each tap.
	 */
	private String tagId;
	/**
	 * Only stored and returned here; the dialog itself never reads it.
	 */
	private Object tagObj;

	private List<DataItem> datas = null;
	private OptionAdapter adapter = null;

	public OptionDialog(Context context, int theme, List<DataItem> theDatas) {
		super(context, theme);
		datas = new ArrayList<DataItem>();
		// The items are copied, so later changes to the caller's list do not change the rows; a
		// null list throws here.
		datas.addAll(theDatas);
	}

	public OptionDialog(Context context, List<DataItem> theDatas) {
		super(context);
		datas = new ArrayList<DataItem>();
		datas.addAll(theDatas);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_option);
		titleView = (TextView) findViewById(R.id.title_txt);
		titleView.setText(title);

		optionsListView = (ListView) this.findViewById(R.id.option_list);

		adapter = new OptionAdapter(getContext());
		optionsListView.setAdapter(adapter);
		optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (onItemSelectListener != null) { 
					// Indexing datas by position is valid because getCount and getView use this
					// same list, and no shown code changes it after construction.
					DataItem item = datas.get(position);
					onItemSelectListener.onItemSelected(tagId, position,item);
				}
				// Runs even when no listener is set, so any tap closes the dialog.
				dismiss();
			}
		});
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitleText(String title) {
		this.title = title;
		// titleView is null until onCreate, which applies the stored title instead.
		if (titleView != null) {
			titleView.setText(title);
		}
	}
	
	/**
	 * 设置标题
	 * 
	 * @param titleRes
	 */
	public void setTitleText(int titleRes) {
		this.title = getContext().getString(titleRes);
		if (titleView != null) {
			titleView.setText(title);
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

	public static class DataItem {

		public String name;
		public String id;

		public DataItem() {

		}

		public DataItem(String theName, String theId) {
			this.name = theName;
			this.id = theId;
		}
	}

	private static class ViewHolder {
		public TextView nameTv;
		public ImageView selectIcon;
	}

	/**
	 * 选项适配器
	 */
	private class OptionAdapter extends BaseAdapter {

		private LayoutInflater inflaterView;

		public OptionAdapter(Context context) {
			this.inflaterView = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId carry no data, so the click handler reads from datas directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// 设置项
			if (convertView == null) {
				convertView = inflaterView.inflate(R.layout.option_list_item, null);
				
				holder = new ViewHolder();
				holder.nameTv = (TextView) convertView.findViewById(R.id.name);
				holder.selectIcon=(ImageView)convertView.findViewById(R.id.select_icon);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}

			// 选项
			DataItem item = datas.get(position);
			// Only the name is shown; the item's id reaches the caller through the DataItem passed
			// to the listener.
			holder.nameTv.setText(item.name);
			return convertView;
		}

	}

	/**
	 * 选择监听器
	 */
	public interface OnItemSelectListener {

		/**
		 * 选中选项
		 */
		void onItemSelected(String tagId,int position,DataItem item);
	}
}
