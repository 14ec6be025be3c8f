/*
 * Builds the rows of a companion list. Each TravelPeerPersonInfo becomes a row with a gender icon,
 * the person's name and number, the destination country and city, and call and message icons.
 * getView inflates a row only when no recycled view is offered, and caches its five child views in
 * a static ViewHolder on the tag. The list given to the constructor is kept by reference, so
 * clear() empties the caller's list.
 */
package com.huawei.it.iadmin.travelapply.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.iadmin.bean.TravelPeerPersonInfo;
import com.huawei.it.iadmin.travelapply.R;

import java.util.ArrayList;

/**
 * 同行人适配器
 */
public class TravelPeerPersonAdapter extends BaseAdapter {
	private ArrayList<TravelPeerPersonInfo> peerPersonData;
	private Context peerPersonContext;

	public TravelPeerPersonAdapter(Context cxt, ArrayList<TravelPeerPersonInfo> data) {
		this.peerPersonData = new ArrayList<TravelPeerPersonInfo>();
		this.peerPersonContext = cxt;
		this.peerPersonData = data;
	}

	@Override
	public int getCount() {
		return peerPersonData.size();
	}

	@Override
	public Object getItem(int position) {
		return peerPersonData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Does not call notifyDataSetChanged, so the list view keeps its old rows until the adapter is
	 * notified.
	 */
	public void clear() {
		peerPersonData.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder peerPersonHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(peerPersonContext).inflate(R.layout.travel_peer_person_list_item, parent,
					false);
			peerPersonHolder = new ViewHolder();
			peerPersonHolder.travelPeerPersonSex = (ImageView) convertView.findViewById(R.id.travelPeerPersonSex);
			peerPersonHolder.callPhone = (ImageView) convertView.findViewById(R.id.callPhone);
			peerPersonHolder.sendMessage = (ImageView) convertView.findViewById(R.id.sendMessage);
			peerPersonHolder.travelPeerPersonName = (TextView) convertView.findViewById(R.id.travelPeerPersonName);
			peerPersonHolder.travelPeerPersonBaseCity = (TextView) convertView.findViewById(R.id.travelPeerPersonBaseCity);
			convertView.setTag(peerPersonHolder);
		} else {
			peerPersonHolder = (ViewHolder) convertView.getTag();
		}

		TravelPeerPersonInfo personInfo = peerPersonData.get(position);
		// Only a gender of "m" or "M" picks the man icon; null, empty or any other value falls to
		// the other icon. Both branches set the icon, so recycled rows are reset.
		if (!TextUtils.isEmpty(personInfo.gender) && personInfo.gender.equalsIgnoreCase("m")) {
			peerPersonHolder.travelPeerPersonSex.setImageResource(R.drawable.travel_peer_person_sex_man);
		} else {
			peerPersonHolder.travelPeerPersonSex.setImageResource(R.drawable.travel_peer_person_sex_girl);
		}

		// Plain string joins: empName "X" and empNo "42" give "X 42", and a null field prints as
		// "null".
		peerPersonHolder.travelPeerPersonName.setText(personInfo.empName + " " + personInfo.empNo);
		peerPersonHolder.travelPeerPersonBaseCity.setText(personInfo.destCountry + "/" + personInfo.destCity);
		// Each icon carries the row's person in its tag, so code that reads the clicked view's tag
		// gets the matching person even after the view is reused.
		peerPersonHolder.callPhone.setTag(personInfo);
		peerPersonHolder.sendMessage.setTag(personInfo);
		return convertView;
	}

	private static class ViewHolder {
		private ImageView travelPeerPersonSex;  
		private ImageView callPhone;  
		private ImageView sendMessage; 
		private TextView travelPeerPersonName; 
		private TextView travelPeerPersonBaseCity; 
	}
}
