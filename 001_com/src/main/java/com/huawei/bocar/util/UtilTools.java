package com.huawei.bocar.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

/** View helpers. */
public class UtilTools {

	/** The text, or "" for null or the text "null". */
	public static String getDisplayText(String s) {
		return s == null || "null".equals(s) ? "" : s;
	}

	/** Lets the field take only what keeps its whole text matching the pattern. */
	public static void setRegularForEditText(EditText editText, final String regex) {
		editText.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
						+ dest.subSequence(dend, dest.length());
				return result.isEmpty() || result.matches(regex) ? null : "";
			}
		} });
	}

	/** Makes the list as tall as all its rows, for a list inside a scroll view. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int total = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			total += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params != null) {
			params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
			listView.setLayoutParams(params);
		}
	}
}
