/*
 * Builds a vertical picker from child views, rebuilding every child whenever the adapter, visible
 * count, cyclic flag or current item changes. Each rebuild lays out visibleItems/2 slots on each
 * side of the current item. Slots past either end are padded with empty items, or they wrap around
 * when the wheel is cyclic. A tap on an item tells the clicking listeners and then moves the
 * current item to it, and the move tells the changing listeners.
 */
package com.huawei.bocar.DateWheel.listener;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.bocar.DateWheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: shows the current item of its adapter in the middle with visibleItems/2 items
 * above and below; tapping an item makes it current and tells the changing listeners.
 */
public class WheelView extends LinearLayout {

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean isCyclic;
	private int wheelType;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	/**
	 * Registered with the adapter so that any change to its data rebuilds the shown items straight
	 * away.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public WheelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * The old adapter must drop the observer first, or its later changes would still rebuild this
	 * wheel. currentItem is kept as it is and is only clamped when the rebuild runs.
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		rebuild();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		rebuild();
	}

	public void setWheelType(int wheelType) {
		this.wheelType = wheelType;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Ignored when the adapter is missing or empty, and for an out-of-range index on a wheel that
	 * is not cyclic. A cyclic wheel wraps the index: with 12 items, -1 becomes ((-1 % 12) + 12) %
	 * 12 = 11, and 13 becomes 1. The animated flag is accepted here but is not read.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		// Setting the index that is already current does nothing, so there is no listener call and
		// no rebuild. Listeners hear of the change before the views are rebuilt.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, currentItem);
			}
			rebuild();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	/**
	 * Every child is removed and created again from the adapter. recycled views are not passed
	 * back in.
	 */
	private void rebuild() {
		removeAllViews();
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// Clamps the current item if the data has shrunk, without telling the changing listeners.
		if (currentItem >= count) {
			currentItem = count - 1;
		}
		// Integer division, so 5 visible items show 2 on each side. An even count shows one more
		// than asked: 4 gives half 2, which is 5 rows.
		int half = visibleItems / 2;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			int index = i;
			if (index < 0 || index >= count) {
				if (!isCyclic) {
					// A blank item holds the slot so that the current item stays in the middle
					// near either end.
					addView(viewAdapter.getEmptyItem(null, this));
					continue;
				}
				index = ((index % count) + count) % count;
			}
			View item = viewAdapter.getItem(index, null, this);
			if (item == null) {
				continue;
			}
			// Copied into a final local so that each click handler keeps its own index after the
			// loop moves on.
			final int target = index;
			// Only the current item is fully opaque, and its neighbours are drawn at half alpha.
			item.setAlpha(index == currentItem ? 1f : 0.5f);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (OnWheelClickedListener l : clickingListeners) {
						l.onItemClicked(WheelView.this, target);
					}
					// Clicking listeners run first. Tapping the item that is already current
					// reaches them but causes no change callback.
					setCurrentItem(target);
				}
			});
			addView(item);
		}
	}
}
