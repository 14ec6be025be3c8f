package com.huawei.it.iadmin.traveldiscovery.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.widget.common.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PopEntryListAdpater extends IAdminBaseAdapter<EntryVo> {

	private ListView listView;
	
	private Activity mActivity;

	private String selectName;
	
	// 图片加载配置
	private final DisplayImageOptions options = new DisplayImageOptions.Builder() {
	}.cacheInMemory(true).cacheOnDisk(true).build();

	public PopEntryListAdpater(Context context, List<EntryVo> data) {
		super(context, data);
	}
	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}
	public void setListView(ListView listView) {
		this.listView = listView;
	}
	public void setSelectName(String selectName) {
		this.selectName = selectName;
	}

	@Override
	public int getItemResource() {
		return R.layout.pop_entry_layout_item;
	}

	@Override
	public View getItemView(int position, View convertView,
			ViewHolder holder) {
		TextView entryNameTv = (TextView) holder.getView(R.id.entry_title_textView);
		CircleImageView entryIconImageView = (CircleImageView) holder.getView(R.id.entry_icon_imageView);
		EntryVo vo = getItem(position);
		// If entryName is empty, the text and the icon are cleared so a recycled row does not
		// keep what it showed before.
		if (!TextUtils.isEmpty(vo.entryName)) {
			entryNameTv.setText(vo.entryName);
			ImageLoader.getInstance().displayImage("edm://" + vo.edocId, entryIconImageView, options);
		} else {
			entryNameTv.setText("");
			ImageLoader.getInstance().cancelDisplayTask(entryIconImageView);
			entryIconImageView.setImageDrawable(null);
		}
		// Returns the convertView passed in, whose views were filled through the holder above.
		return convertView;
	}

}
