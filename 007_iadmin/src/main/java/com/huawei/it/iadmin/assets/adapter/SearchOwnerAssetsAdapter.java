/*
 * Feeds a list view with one row per AssetsPersonInfo, each row showing the person's English name
 * and department. The constructor keeps the caller's list reference itself, not a copy, so later
 * changes to that list appear after notifyDataSetChanged. getView reuses recycled rows through a
 * ViewHolder stored in the row's tag, so findViewById runs only when a row is first inflated.
 */
package com.huawei.it.iadmin.assets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.it.iadmin.assets.R;
import com.huawei.it.iadmin.assets.bean.AssetsPersonInfo;

import java.util.ArrayList;

/**
 * 固定资产所有权人适配器
 * 包括姓名和部门
 */
public class SearchOwnerAssetsAdapter extends BaseAdapter {
	private Context assetsPersonContext;// 上下文对象
	/**
	 * The constructor always replaces this empty list, and a null argument makes getCount throw
	 * NullPointerException.
	 */
	private ArrayList<AssetsPersonInfo> assetsPersonData = new ArrayList<AssetsPersonInfo>();// 用户数据

	public SearchOwnerAssetsAdapter(Context cxt,
			ArrayList<AssetsPersonInfo> data) {
		assetsPersonContext = cxt;
		assetsPersonData = data;
	}

	@Override
	public int getCount() {
		return assetsPersonData.size();
	}

	@Override
	public Object getItem(int position) {
		return assetsPersonData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder assetsPersonHolder = null;
		if (convertView == null) {
			// attachToRoot is false because the list view adds the row itself; parent is passed
			// only so the layout's params are applied.
			convertView = LayoutInflater.from(assetsPersonContext).inflate(R.layout.search_owner_assets_list_item, parent, false);
			assetsPersonHolder = new ViewHolder();
			assetsPersonHolder.assetsNo = (TextView) convertView.findViewById(R.id.assetsNo);
			assetsPersonHolder.assetsConfig = (TextView) convertView.findViewById(R.id.assetsConfig);
			// The tag lets the else branch get both TextViews back from a recycled row.
			convertView.setTag(assetsPersonHolder);
		} else {
			assetsPersonHolder = (ViewHolder) convertView.getTag();
		}
		AssetsPersonInfo personInfo = assetsPersonData.get(position);
		// The view with id assetsNo shows the English name, and assetsConfig shows the department.
		assetsPersonHolder.assetsNo.setText(personInfo.getEnglish_name());
		assetsPersonHolder.assetsConfig.setText(personInfo.getDept());

		return convertView;
	}

	// 显示信息的缓存
	private static class ViewHolder {
		private TextView assetsNo;
		private TextView assetsConfig;
	}
}
