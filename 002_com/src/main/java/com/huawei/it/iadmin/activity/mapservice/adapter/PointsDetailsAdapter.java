/*
 * Shows a list of MapPoi as pager pages, each with a title and an address. Tapping a page's
 * container opens PoiDetailActivity for that point. instantiateItem adds each page to the
 * container and returns the page view itself as its key, and destroyItem removes it again.
 * reSetDatas swaps in a new list, and because getItemPosition always answers POSITION_NONE, the
 * pager then rebuilds every page.
 */
package com.huawei.it.iadmin.activity.mapservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.mapservice.PoiDetailActivity;
import com.huawei.it.iadmin.bean.MapPoi;

import java.util.List;

public class PointsDetailsAdapter extends PagerAdapter {

	private Context context;
	private List<MapPoi> mapPois;

	public PointsDetailsAdapter(Context context, List<MapPoi> mapPois) {
		this.mapPois = mapPois;
		this.context = context;

	}

	public void reSetDatas(List<MapPoi> mapPois) {
		this.mapPois = mapPois;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list throws here, both in the constructor's use and after reSetDatas(null).
		return mapPois.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and recreate every live page on
		// notifyDataSetChanged, so no page shows data from the old list.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the inflated view itself as the key object.
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// Final so the click listener below captures this page's own point.
		final MapPoi mapPoi = mapPois.get(position);

		View view = View.inflate(context, R.layout.item_map_ponit, null);
		TextView nameView = (TextView) view.findViewById(R.id.service_name_view);
		TextView addressView = (TextView) view.findViewById(R.id.service_address_view);

		LinearLayout ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
		ll_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = PoiDetailActivity.newIntent(context, mapPoi);
				context.startActivity(intent);
			}
		});

		nameView.setText(mapPoi.getTitle());
		addressView.setText(mapPoi.getAddress());
		container.addView(view);
		return view;
	}

	// Every page but the last shows a bit of the next one
	@Override
	public float getPageWidth(int position) {
		// With 3 points, positions 0 and 1 take 0.9 of the width and position 2 takes the default
		// width. A single point always gets the default width.
		return mapPois.size() == 1 || (mapPois.size() - 1) == position ? super.getPageWidth(position) : 0.9f;
	}
}
