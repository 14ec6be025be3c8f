/*
 * Binds ComplaintVO entries into item_complain rows through MrCarBaseAdapter, which supplies the
 * layout id and a ViewHolder for view lookup. Status "0" hides the status row and shows the
 * complained label in gray. Any other status shows the update date, status text and a red modify
 * label. The respondent role picks the icon and label.
 */
package com.huawei.bocar.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.bocar.R;
import com.huawei.bocar.entity.ComplaintVO;

import java.util.List;

public class ComplainAdapter extends MrCarBaseAdapter<ComplaintVO> {

	public ComplainAdapter(Context context, List<ComplaintVO> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.item_complain;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		ComplaintVO vo = data.get(position);
		LinearLayout formStatusLl = (LinearLayout) holder.getView(R.id.form_status_ll);
		TextView complainTv = (TextView) holder.getView(R.id.complain_tv);
		// TextUtils.equals is null-safe, so a null status takes the else branch.
		if (TextUtils.equals("0", vo.status)) {
			formStatusLl.setVisibility(View.GONE);
			complainTv.setTextColor(context.getResources().getColor(R.color.color_666666));
			complainTv.setText(R.string.complain_complained);
		} else {
			formStatusLl.setVisibility(View.VISIBLE);
			TextView timeTv = (TextView) holder.getView(R.id.time_tv);
			timeTv.setText(context.getString(R.string.complain_date) + vo.obtainUpdatedDate());
			TextView statusTv = (TextView) holder.getView(R.id.status_tv);
			statusTv.setText(vo.obtainStatus());
			complainTv.setTextColor(context.getResources().getColor(R.color.color_fa555a));
			complainTv.setText(R.string.complain_modify);
		}

		TextView roleDescTv = (TextView) holder.getView(R.id.role_desc_tv);
		if (TextUtils.equals("1", vo.respondentRole)) {// 1-司机/2-调度专员
			Drawable dr = context.getResources().getDrawable(R.drawable.complain_driver);
			if (dr != null) {
				// setCompoundDrawables draws with the drawable's own bounds, so without this the
				// icon would have no size.
				dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			}
			roleDescTv.setCompoundDrawables(null, dr, null, null);
			roleDescTv.setText(R.string.complain_role_driver);
		} else {
			Drawable dr = context.getResources().getDrawable(R.drawable.complain_dispatch);
			if (dr != null) {
				dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			}
			roleDescTv.setCompoundDrawables(null, dr, null, null);
			roleDescTv.setText(R.string.complain_role_dispatch);
		}

		TextView roleNameTv = (TextView) holder.getView(R.id.role_name_tv);
		// Name and phone go on two lines; a null field shows as the text "null".
		roleNameTv.setText(vo.respondentName + "\n" + vo.respondentPhone);

		return convertView;
	}

}
