/*
 * Defines a view that follows a ViewPager: it is attached to a pager, receives its page changes,
 * and can forward them to another listener.
 */
package com.huawei.it.iadmin.widget.tagpage;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener{

	public void setViewPager(ViewPager view);

	public void setViewPager(ViewPager view, int initialPosition);

	public void setCurrentItem(int item);

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	public void notifyDataSetChanged();
	
}
