/*
 * Single-choice list dialog that shows the names of DataItem entries. When one is tapped, it
 * reports the tag id, the position and the item to the OnItemSelectListener, then dismisses
 * itself. The dialog keeps its own copy of the items, which the adapter reads and setDatas
 * replaces. The title and list height can be set before or after creation, but height changes
 * reach the list only once onCreate has built it. tagObj lets a caller attach data to the dialog
 * and read it back when handling a selection.
 */
package com.huawei.it.iadmin.widget.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.iadmin.util.R;

import java.util.ArrayList;
import java.util.List;

public class OptionDialog extends Dialog {
	/**
	 * Owned copy of the items; the adapter and the click handler both index into it by position.
	 */
	private List<DataItem> datas = null;
	private ListView optionsListView;
	private OptionAdapter adapter = null;
	/**
	 * Pixel height or WRAP_CONTENT, applied to the list's layout params by setListHeight.
	 */
	private int listHeight;

	private TextView titleView;
	private String title;
	private String tagId;
	private Object tagObj;

	private OnItemSelectListener onItemSelectListener;

	public interface OnItemSelectListener {
		public void onItemSelected(String tagId, int position, DataItem item);
	}

	public OptionDialog(Context ctx, int style, List<DataItem> data) {
		super(ctx, style);
		datas = new ArrayList<OptionDialog.DataItem>();
		// Copies the caller's list, so later additions to or removals from it do not change the
		// dialog's items.
		datas.addAll(data);
	}

	public OptionDialog(Context context, List<DataItem> data) {
		super(context);
		datas = new ArrayList<OptionDialog.DataItem>();
		datas.addAll(data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_option);
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(title);
		optionsListView = (ListView) findViewById(R.id.option_list_lv);
		adapter = new OptionAdapter(getContext());
		optionsListView.setAdapter(adapter);
		optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (onItemSelectListener != null) {
					// The item is read from datas rather than from the adapter, whose getItem
					// returns null.
					DataItem item = datas.get(position);
					onItemSelectListener
							.onItemSelected(tagId, position, item);
				}

				// Dismissed even without a listener, so a tap always closes the dialog.
				dismiss();
			}
		});
	}

	/**
	 * 让ListView高度为wrap_content
	 */
	public void setWrapContent() {
		listHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		// If called before onCreate, the value is only stored; onCreate does not apply it.
		if (optionsListView != null) {
			setListHeight();
		}
	}

	/**
	 * 更新数据源
	 * 
	 * @param data
	 */
	public void setDatas(List<DataItem> data) {
		// Clearing first means null input leaves the dialog with no items rather than keeping the
		// old ones.
		datas.clear();
		if (data != null) {
			datas.addAll(data);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 根据屏幕高度决定ListView最大高度
	 */
	public void disableMaxHeight() {
		DisplayMetrics displayMetrics = getContext().getResources()
				.getDisplayMetrics();
		// Caps the list at 60% of the screen height, e.g. 1920 pixels gives 1152.
		int maxHeight = (int) (displayMetrics.heightPixels * 0.6);
		listHeight = maxHeight;
		if (optionsListView != null) {
			setListHeight();
		}
	}

	/**
	 * 设置高度
	 */
	private void setListHeight() {
		ViewGroup.LayoutParams params = optionsListView.getLayoutParams();
		params.height = listHeight;
		optionsListView.setLayoutParams(params);
	}

	/******************************** Adapter ********************************/

	private class OptionAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public OptionAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Inflates a row only when there is no recycled view; recycled rows reuse the
			// ViewHolder stored in their tag instead of repeating findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_dialog_option_list,
						null);
				viewHolder = new ViewHolder();
				viewHolder.nameText = (TextView) convertView
						.findViewById(R.id.name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			DataItem item = datas.get(position);
			viewHolder.nameText.setText(item.name);
			return convertView;
		}

	}

	private static class ViewHolder {
		public TextView nameText;
	}

	/**
	 * A display name plus an id carried for the caller; only name is shown in the list.
	 */
	public static class DataItem {
		public String name;
		public String id;

		public DataItem() {

		}

		public DataItem(String name, String id) {
			this.name = name;
			this.id = id;
		}
	}

	/******************************** Getter/Setter ********************************/

	/**
	 * @param title
	 *            设置标题文字
	 */
	public void setTitleText(String title) {
		this.title = title;
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * @param titleRes
	 *            设置标题文字
	 */
	public void setTitleText(int titleRes) {
		title = getContext().getResources().getString(titleRes);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * Passed back as the first argument of onItemSelected.
	 */
	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public Object getTagObj() {
		return tagObj;
	}

	/**
	 * 让当前Dialog携带数据，获取返回结果的时候此方法传回来的数据就即可用
	 * 
	 * @param tagObj
	 */
	public void setTagObj(Object tagObj) {
		this.tagObj = tagObj;
	}

	public OnItemSelectListener getOnItemSelectListener() {
		return onItemSelectListener;
	}

	public void setOnItemSelectListener(
			OnItemSelectListener onItemSelectListener) {
		this.onItemSelectListener = onItemSelectListener;
	}

}
