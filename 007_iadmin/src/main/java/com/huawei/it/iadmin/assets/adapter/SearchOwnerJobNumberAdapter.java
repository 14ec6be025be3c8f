/*
 * Feeds a list view with one row per AssetsPersonInfo, showing the English name followed by the
 * employee number, with the department below. The caller's list is kept by reference, so changes
 * to it show after notifyDataSetChanged. Rows are recycled through a ViewHolder kept in the view
 * tag, so the two TextViews are looked up only once per inflated row.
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
 * 包括工号和姓名
 */
public class SearchOwnerJobNumberAdapter extends BaseAdapter {
	private Context assetsPersonContext;// 上下文对象
	/**
	 * Always replaced by the constructor; a null argument makes getCount throw
	 * NullPointerException.
	 */
	private ArrayList<AssetsPersonInfo> assetsPersonData = new ArrayList<AssetsPersonInfo>();// 用户数据

	public SearchOwnerJobNumberAdapter(Context cxt,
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder assetsPersonHolder = null;
		if (convertView == null) {
			// attachToRoot is false because the list view attaches the row itself.
			convertView = LayoutInflater.from(assetsPersonContext).inflate(R.layout.search_owner_job_number_list_item, parent, false);
			assetsPersonHolder = new ViewHolder();
			assetsPersonHolder.assetsPersonNameAndJobNubmer = (TextView) convertView.findViewById(R.id.assetsPersonNameAndJobNubmer);
			assetsPersonHolder.assetsPersonDept = (TextView) convertView.findViewById(R.id.assetsPersonDept);
			// The tag lets recycled rows skip findViewById in the else branch.
			convertView.setTag(assetsPersonHolder);
		} else {
			assetsPersonHolder = (ViewHolder) convertView.getTag();
		}
		AssetsPersonInfo personInfo = assetsPersonData.get(position);
		// Name and number are joined with one space, so name "A" and number "42" show as "A 42";
		// an empty number leaves "A " with a trailing space.
		assetsPersonHolder.assetsPersonNameAndJobNubmer.setText(personInfo.getEnglish_name()+" "+personInfo.getEmployee_Number());;
		assetsPersonHolder.assetsPersonDept.setText(personInfo.getDept());

		return convertView;
	}

	// 显示信息的缓存
	private static class ViewHolder {
		private TextView assetsPersonNameAndJobNubmer;
		private TextView assetsPersonDept;
	}
}
