/*
 * Keeps a static list of open activities so that a whole flow can be closed at once. addActivity
 * drops entries that are already finishing and then appends the new one; finishAllActivity
 * finishes each entry and empties the list. Neither method locks, so use from more than one thread
 * needs outside coordination.
 */
package com.huawei.it.iadmin.airticketapply.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;

public class ActivityCollector {
	/**
	 * Holds strong references. Finished entries are dropped on the next addActivity; the rest
	 * leave through finishAllActivity.
	 */
	private static final ArrayList<Activity> allActivitys=new ArrayList<Activity>();
	public static void addActivity(Activity activity){
		Iterator<Activity> it = allActivitys.iterator();
		while (it.hasNext()) {
			Activity old = it.next();
			// Null entries are not pruned here; they are skipped in finishAllActivity.
			if (null != old && old.isFinishing()) {
				it.remove();
			}
		}
		// Nothing checks for duplicates, so an activity added twice is listed, and finished,
		// twice.
		allActivitys.add(activity);
	}
	/*
	 * 关闭所有activity
	 */
	public static void finishAllActivity(){
		try {
			if(allActivitys.size()>0){
				for (Activity activity : allActivitys) {
					if(activity!=null){
						activity.finish();
					}
				}
				// The list is cleared after the loop, since removing inside a for-each would throw
				// ConcurrentModificationException; if finish throws, the catch below skips this
				// step.
				allActivitys.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
