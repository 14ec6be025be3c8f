/*
 * Binds each ImageFloder to a list_dir_item row, showing the folder name and its image count
 * followed by a localized suffix. IAdminBaseAdapter supplies row inflation and view lookup through
 * getItemResource and getItemView.
 */
package com.huawei.it.iadmin.activity.me.img;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.base.IAdminBaseAdapter;

import java.util.List;

public class FolderAdapter extends IAdminBaseAdapter<ImageFloder> {

	public FolderAdapter(Context context, List<ImageFloder> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.list_dir_item;
	}

	@Override
	public View getItemView(int position, View convertView,
			ViewHolder holder) {
		ImageView imageIv = (ImageView) holder.getView(R.id.id_dir_item_image);
		TextView nameTv = (TextView) holder.getView(R.id.id_dir_item_name);
		TextView sizeTv = (TextView) holder.getView(R.id.id_dir_item_count);
		ImageFloder item = data.get(position);
		// Count text is the size of images followed by the suffix string; for example, 12 images
		// gives "12" plus the suffix. The images list must be non-null here.
		sizeTv.setText(item.images.size()+ context.getResources().getString(R.string.me_remember_check_size_hint));
		nameTv.setText(item.name);
		return convertView;
	}

}
