/*
 * Displays a list of EntryVo rows in a ListView, sorted in descending order by EntryIdComparator,
 * and marks as selected the row whose entryName matches the given entry. onCreateView sorts the
 * list, builds the adapter and forwards each row click to the listener set through
 * setItemClickListener. That listener must be set before any row is tapped, because the click
 * handler calls it directly.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.adapter.PopEntryListAdpater;
import com.huawei.it.iadmin.traveldiscovery.utils.EntryIdComparator;
import com.huawei.it.iadmin.util.IUpdateFragmet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EntryListFragment extends Fragment implements IUpdateFragmet {
	private EntryItemClickListener entryItemClickListener;
	/**
	 * Starts empty so that a fragment made through the no-argument constructor sorts and shows an
	 * empty list.
	 */
	private List<EntryVo> entryList = new ArrayList<EntryVo>();
	private EntryVo entryVo;

	public EntryListFragment() {

	}

	/**
	 * The list is kept by reference and sorted in place in onCreateView, so the caller's list
	 * order changes too. A null entryVo marks no row as selected.
	 */
	public EntryListFragment(List<EntryVo> entryList, EntryVo entryVo) {
		this.entryList = entryList;
		this.entryVo = entryVo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pop_entry_layout, container,
				false);
		ListView popListView = (ListView) view.findViewById(R.id.listView);

		EntryIdComparator entryIdComparator = new EntryIdComparator();
		// Reversing EntryIdComparator sorts the list descending: if the comparator orders ids 3,
		// 1, 2 as 1, 2, 3, the list here ends up as 3, 2, 1.
		Comparator<EntryVo> reverseOrder = Collections
				.reverseOrder(entryIdComparator);
		Collections.sort(entryList, reverseOrder);

		PopEntryListAdpater popEntryAdpater = new PopEntryListAdpater(
				getActivity(), this.entryList);
		popEntryAdpater.setmActivity(getActivity());
		if (this.entryVo != null) {
			popEntryAdpater.setSelectName(this.entryVo.entryName);
		}
		popEntryAdpater.setListView(popListView);
		popListView.setAdapter(popEntryAdpater);

		popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the list as sorted above, so the listener has to read
				// entries from that same sorted list.
				entryItemClickListener.onItemClick(parent, view, position, id);
			}

		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void updateFragment(int index) {

	}

	protected interface EntryItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id);
	}

	public void setItemClickListener(EntryItemClickListener entryItemClickListener) {
		this.entryItemClickListener = entryItemClickListener;
	}
}
