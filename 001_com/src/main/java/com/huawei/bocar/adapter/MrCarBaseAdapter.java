/*
 * Gives list adapters a data list and a per-row ViewHolder. getView inflates getItemResource()
 * once per new row and stores a holder in the row's tag. getItemView then fills the row, using the
 * holder to find child views without repeated searches.
 */
package com.huawei.bocar.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter whose subclasses name a row layout (getItemResource) and fill it (getItemView) with
 * the views a ViewHolder looks up once per row.
 */
public abstract class MrCarBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> data;

	public MrCarBaseAdapter(Context context, List<T> data) {
		this.context = context;
		// A non-null list is kept as the same object, so replaceAll clears and refills the
		// caller's list.
		this.data = data == null ? new ArrayList<T>() : data;
	}

	public abstract int getItemResource();

	public abstract View getItemView(int position, View convertView, ViewHolder holder);

	public void replaceAll(List<T> list) {
		data.clear();
		if (list != null) {
			data.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row gets a holder stored in its tag, and a recycled row gets its holder back from
		// that tag. This depends on nothing else setting the tag of these rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(getItemResource(), parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return getItemView(position, convertView, holder);
	}

	public static class ViewHolder {
		private final SparseArray<View> views = new SparseArray<View>();
		private final View convertView;

		public ViewHolder(View convertView) {
			this.convertView = convertView;
		}

		/**
		 * The first lookup of an id searches the row, and later lookups read the cached view from
		 * the SparseArray.
		 */
		public View getView(int id) {
			View v = views.get(id);
			if (v == null) {
				v = convertView.findViewById(id);
				views.put(id, v);
			}
			return v;
		}
	}
}
