/*
 * Feeds a popup list of EntryVo rows through IAdminBaseAdapter, which supplies the layout and the
 * view holder. Each row shows entryName, and the row whose name equals selectName stays
 * highlighted with a gray background and orange text.
 */
package com.huawei.it.iadmin.traveldiscovery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.traveldiscovery.R;

import java.util.List;

/**
 * 
 * 进入各个入口的popwindow适配器
 * 
 */
public class PopEntryAdpater extends IAdminBaseAdapter<EntryVo> {

	private ListView listView;
	private String selectName;

	public PopEntryAdpater(Context context, List<EntryVo> data) {
		super(context, data);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setSelectName(String selectName) {
		this.selectName = selectName;
	}

	@Override
	public int getItemResource() {
		return R.layout.pop_layout_item;
	}

	@Override
	public View getItemView(int position, View convertView,
			IAdminBaseAdapter<EntryVo>.ViewHolder holder) {
		TextView entryNameTv = (TextView) holder.getView(R.id.text1);
		EntryVo vo = this.getItem(position);
		// A null or empty name shows as blank text.
		if (!TextUtils.isEmpty(vo.entryName)) {
			entryNameTv.setText(vo.entryName);
		} else {
			entryNameTv.setText("");
		}
		// 如果是默认就一直选中
		if (vo.entryName != null && vo.entryName.toString().equals(selectName)) {
			entryNameTv.setBackgroundResource(R.color.gray_f0);
			entryNameTv.setTextColor(context.getResources().getColor(
					R.color.orange));
		} else {
			entryNameTv.setBackgroundResource(R.color.white);
			entryNameTv.setTextColor(context.getResources().getColor(
					R.color.black_21));
		}
		return convertView;
	}

}
