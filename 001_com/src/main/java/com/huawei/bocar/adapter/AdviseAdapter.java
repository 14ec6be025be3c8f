/*
 * Feeds advertisement views to a ViewPager and opens a URL when a page is tapped. setData supplies
 * the page views, and addUrl appends URLs that must be in the same order as the views. The
 * ViewGroup instantiateItem sets the click listener and then calls super, which the support
 * PagerAdapter forwards to the View-based overload that adds the page. genImageView turns a base64
 * model into an ImageView page.
 */
package com.huawei.bocar.adapter;

import Decoder.BASE64Decoder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.bocar.MyLog;
import com.huawei.bocar.activity.AdvertisementActivity;
import com.huawei.bocar.entity.AdvertisementIvModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdviseAdapter extends PagerAdapter {
	private BASE64Decoder base64De;

	public AdviseAdapter(Context context) {
		this.context = context;
		base64De = new BASE64Decoder();
	}

	private Context context;
	private List<View> views = new ArrayList<View>();
	private List<String> urlList = new ArrayList<String>();

	/**
	 * Replaces the list reference without notifying the pager; the caller must call
	 * notifyDataSetChanged.
	 */
	public void setData(List<View> views) {
		this.views = views;
	}

	/**
	 * The URL at index n belongs to the page at index n; pages without a URL ignore taps.
	 */
	public void addUrl(String url) {
		urlList.add(url);
	}

	/**
	 * Receives the calls the support PagerAdapter forwards from its ViewGroup overload; removes
	 * the page view at that index.
	 */
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));

	}

	public void finishUpdate(View container) {

	}

	public Object instantiateItem(ViewGroup container, final int position) {
		views.get(position).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent showIt = new Intent(context,AdvertisementActivity.class);
				// Guards against missing URLs. For example, with 2 URLs and position 2, 2 >= 3 is
				// false, so nothing opens.
				if (urlList.size() >= position + 1&& !TextUtils.isEmpty(urlList.get(position))) {
					showIt.putExtra("advertisementUrl", urlList.get(position));
					// NEW_TASK lets the start work when context is not an Activity.
					showIt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(showIt);
				}
			}
		});
		return super.instantiateItem(container, position);
	}

	public int getCount() {
		return views.size();
	}

	/**
	 * Returns null if the decode throws IOException or the bytes do not form a bitmap, so callers
	 * must check the result.
	 */
	public ImageView genImageView(AdvertisementIvModel imageModel) {
		try {
			byte[] byteImg = base64De.decodeBuffer(imageModel.getContent());
			Bitmap bitmap = BitmapFactory.decodeByteArray(byteImg, 0, byteImg.length);
			if (bitmap != null) {
				ImageView iv = new ImageView(context);
				iv.setImageBitmap(bitmap);
				return iv;
			}
		} catch (IOException e) {
			if (!TextUtils.isEmpty(e.getMessage())) {
				MyLog.i("Exception", e.getMessage());
			}
		}
		return null;
	}

	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	/**
	 * The adapter keeps no pager state across recreation.
	 */
	public Parcelable saveState() {
		return null;
	}

	public void startUpdate(View container) {

	}
}
