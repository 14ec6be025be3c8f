package com.huawei.bocar.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: holds the rows (getData is the live list that the list screens
 * append pages to) and the swipe list they are shown in.
 */
public abstract class MyListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> data = new ArrayList<T>();
	protected SwipeListView swipeListView;

	public MyListAdapter(Context context) {
		this.context = context;
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> list) {
		this.data = list == null ? new ArrayList<T>() : list;
	}

	public void addItem(T item) {
		data.add(item);
	}

	public void remove(int position) {
		data.remove(position);
		notifyDataSetChanged();
	}

	/** Removes this item's row wherever it now stands; an item no longer listed changes nothing. */
	public void removeItem(T item) {
		if (data.remove(item)) {
			notifyDataSetChanged();
		}
	}

	public void clear() {
		data.clear();
	}

	public void notifyDataSetChanged(List<T> list) {
		setData(list);
		notifyDataSetChanged();
	}

	/** Redraws the rows after the row at this position changed. */
	public void reFrushView(int position) {
		notifyDataSetChanged();
	}

	public void setSwipeListView(SwipeListView swipeListView) {
		this.swipeListView = swipeListView;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
