/*
 * Renders each CarCollection as one list row of 48 generated cells, each cell holding a small View
 * coloured from the matching CarStatusInfo of that collection. initItemView builds a row once,
 * getView recolours it for its position, and the ViewHold tag lets recycled rows skip the rebuild.
 * A tap on any cell is passed, with the cell itself, to the one listener set through
 * setItemCloumClickListenner.
 */
package com.huawei.bocar.DateWheel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.huawei.bocar.R;
import com.huawei.bocar.entity.CarCollection;
import com.huawei.bocar.entity.CarStatusInfo;

import java.util.List;

/**
 * @ClassName: MyRightAdapter
 * @Description: 右面车位的adapter
 */
public class MyRightAdapter extends BaseAdapter {
	/**
	 * Receives the tapped cell, whose id is its column index from 0 to 47.
	 */
	public interface ItemCloumClickListenner {
		void ItemCloumClick(View v);
	}

	private ItemCloumClickListenner itemCloumClickListenner;

	public void setItemCloumClickListenner(
			ItemCloumClickListenner itemCloumClickListenner) {
		this.itemCloumClickListenner = itemCloumClickListenner;
	}

	private Context context;
	private LayoutInflater inflater;

	/**
	 * Held as given, not copied, so the adapter reads the caller's list on each getCount and
	 * getView.
	 */
	List<CarCollection> list;
	

	public MyRightAdapter(Context context, List<CarCollection> models) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		list = models;

	}

	/**
	 * 初始化ItemView
	 */
	@SuppressLint("InflateParams")
	private LinearLayout initItemView() {

		// The layout is inflated with no parent, so the layout params declared on its XML root are
		// not applied to it.
		LinearLayout linearLayout = (LinearLayout) inflater.inflate(
				R.layout.layout_right_item, null);
		int width = context.getResources().getDimensionPixelSize(
				R.dimen.right_carStatus_item_width);
		int height = context.getResources().getDimensionPixelSize(
				R.dimen.left_carNumber_item_height);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width,
				height);
		// The inner block is 50 px narrower and 120 px shorter than its cell. For example, a 200 x
		// 300 px cell holds a 150 x 180 px block, which the cell's CENTER gravity centres.
		ViewGroup.LayoutParams layoutParamsNew = new ViewGroup.LayoutParams(
				width - 50, height-120);
		// Drops any children declared in the layout, so the row holds only the generated cells.
		linearLayout.removeAllViews();
		for (int i = 0; i < 48; i++) {
			LinearLayout car_status_item = new LinearLayout(context);
			car_status_item.setLayoutParams(layoutParams);
			car_status_item.setOrientation(LinearLayout.VERTICAL);
			car_status_item.setGravity(Gravity.CENTER);

			View view = new View(context);
			view.setLayoutParams(layoutParamsNew);

			car_status_item.addView(view);
			// The index becomes the cell id, which is how the click receiver tells the columns
			// apart.
			car_status_item.setId(i);
			car_status_item.setOnClickListener(new ViewOnClickListenner());
			linearLayout.addView(car_status_item);
		}
		return linearLayout;

	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public List<CarStatusInfo> getItem(int position) {
		return list != null ? list.get(position).getCarStatusInfoList() : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = initItemView();
			viewHold.radioGroup = (LinearLayout) convertView;
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		// Cell i takes the colour of status i, so each collection's status list needs at least as
		// many entries as the row has cells.
		for (int i = 0; i < viewHold.radioGroup.getChildCount(); i++) {
			View view = ((LinearLayout) viewHold.radioGroup.getChildAt(i))
					.getChildAt(0);
			CarStatusInfo carStatusInfo = getItem(position).get(i);
			// Resources.getColor takes a resource id, so CarStatusInfo.getColor must return a
			// colour resource id.
			view.setBackgroundColor(context.getResources().getColor(
					carStatusInfo.getColor()));
		}

		return convertView;
	}

	static class ViewHold {
		LinearLayout radioGroup;
	}

	private class ViewOnClickListenner implements OnClickListener {

		@Override
		public void onClick(View v) {

			// When no listener has been set, taps are ignored.
			if (itemCloumClickListenner != null) {
				itemCloumClickListenner.ItemCloumClick(v);
			}

		}

	}
}
