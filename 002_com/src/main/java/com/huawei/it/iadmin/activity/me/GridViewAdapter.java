package com.huawei.it.iadmin.activity.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.it.iadmin.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter{
	/**
	 * getmDataList returns this same list object, so a caller holding it sees later replacements.
	 */
	private List<String> mDataList = new ArrayList<String>();
	private Context mContext;
	private int maxCount = 5;

	public GridViewAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<String> list) {
		mDataList.clear();
		mDataList.addAll(list);
		notifyDataSetChanged();
	}

	public void setTaskData(List<String> list) {
		mDataList.clear();
		mDataList.addAll(list);
		notifyDataSetChanged();
	}

	public void update(List<String> list) {
		mDataList.clear();
		mDataList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Always one more than the path count because of the add cell; for example, 3 paths give 4
		// cells.
		return mDataList == null ? 1 : mDataList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no item, so it returns null.
		return position > mDataList.size() - 1 ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint ("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View layoutView = null;
		if (convertView == null) {
			layoutView = mInflater.inflate(R.layout.me_send_remember_gridview_item, null);
		} else {
			layoutView = convertView;
		}
		// Visibility is reset because a recycled view may have been the hidden add cell.
		layoutView.setVisibility(View.VISIBLE);
		ImageView imageIv = (ImageView) layoutView.findViewById(R.id.item_grid_image);
		if (isShowAddItem(position)) {// 最后一个位置做为添加按钮
			// Cancels any pending load so a recycled picture cell does not later overwrite the add
			// icon.
			ImageLoader.getInstance().cancelDisplayTask(imageIv);
			imageIv.setImageResource(R.drawable.me_addpic_focused);
			if (isFull()) {// 判断数据源是否已满
				layoutView.setVisibility(View.GONE);
			}
		} else {
			String path = mDataList.get(position);
			ImageLoader.getInstance().displayImage("file://" + path, imageIv);
		}
		return layoutView;
	}

	private boolean isShowAddItem(int position) {
		// True only for the position just past the last path.
		return mDataList.size() - 1 < position;
	}

	private boolean isFull() {
		return mDataList.size() >= maxCount;
	}

	public List<String> getmDataList() {
		return mDataList;
	}
}
