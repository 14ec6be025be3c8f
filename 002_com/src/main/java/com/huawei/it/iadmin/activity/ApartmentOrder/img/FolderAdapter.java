/*
 * Binds image folders to rows of the folder picker list: each folder's first image is loaded from
 * local storage as its thumbnail, and its name and image count fill the two text views.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.img;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Term: 图片文件夹列表的适配器
 */
public class FolderAdapter extends CommonAdapter<ImageFloder> {
	
	private Context context;
	
	public FolderAdapter(Context context, List<ImageFloder> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
	}

	@Override
	public void convert(ViewHolder helper, ImageFloder item, int position) {
		ImageView iv_image = helper.getView(R.id.id_dir_item_image);
		TextView tv_title = helper.getView(R.id.id_dir_item_name);
		TextView tv_count = helper.getView(R.id.id_dir_item_count);
		
		ImageLoader.getInstance().displayImage("file://" + item.getFirstImagePath(), iv_image);
		
        tv_title.setText(item.name);
        // Count text is the folder's image list size followed by a localized suffix string, so a
        // folder of 12 images shows "12" plus that suffix.
        tv_count.setText(item.images.size() + context.getResources().getString(R.string.select_picture_check_size));
	}
	
	

}
