/*
 * Shows cities with a letter header above the first city of each letter. Headers come from the
 * SectionIndexer methods: a row's section is the first character of its sort letters, and a
 * section's position is the first row with that letter in upper case. The list is expected to be
 * ordered by letter, so each letter's rows are together.
 */
package com.huawei.bocar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.huawei.bocar.R;
import com.huawei.bocar.entity.City;
import com.huawei.bocar.util.Common;

import java.util.ArrayList;
import java.util.List;

/** The city list sorted by letter; the first city of each letter shows the letter above it. */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

	private final Context mContext;
	private List<City> list = new ArrayList<City>();

	public SortAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<City> list) {
		this.list = list == null ? new ArrayList<City>() : list;
	}

	public void updateListView(List<City> list) {
		setData(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item, parent, false);
		}
		City city = list.get(position);
		TextView letter = (TextView) view.findViewById(R.id.catalog);
		// A row shows the header only if it is the first of its section: with letters A, A, B,
		// rows 0 and 2 show "A" and "B", and row 1 hides its header.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			letter.setVisibility(View.VISIBLE);
			letter.setText(city.getSortLetters());
		} else {
			letter.setVisibility(View.GONE);
		}
		String name = Common.getLocaleString(city.getNameCn(), city.getNameEn());
		((TextView) view.findViewById(R.id.title)).setText(name);
		return view;
	}

	@Override
	public int getSectionForPosition(int position) {
		String letters = list.get(position).getSortLetters();
		// Returns the character code of the first sort letter, as given, and '#' when the letters
		// are null or empty.
		return letters == null || letters.length() == 0 ? '#' : letters.charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// A linear scan on each call, so every bound row costs one pass over the list. The result
		// is -1 when no city starts with that section.
		for (int i = 0; i < getCount(); i++) {
			String letters = list.get(i).getSortLetters();
			if (letters != null && letters.length() > 0 && Character.toUpperCase(letters.charAt(0)) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section objects are provided; only the position and section mappings above are used.
		return null;
	}
}
