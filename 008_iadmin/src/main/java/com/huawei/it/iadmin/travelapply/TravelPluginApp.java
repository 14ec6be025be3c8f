/*
 * Acts as the plugin's Application object: on creation it sets up the message bus, registers the
 * travel-apply service provider, and then publishes itself as a static instance. It tracks open
 * screens in two lists, one for the department-selection chain and one for the whole app, so
 * screens can be finished together or one at a time. It also keeps a string-to-int status map, and
 * initActivityClear resets all of this state.
 */
package com.huawei.it.iadmin.travelapply;

import android.app.Activity;

import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccessProviderService;
import com.huawei.it.iadmin.travelapply.activity.TravelSelectChildDepartmentActivity;
import com.huawei.it.iadmin.travelapply.activity.TravelSelectDepartmentActivity;
import com.huawei.it.iadmin.travelapply.activity.order.OrderTravelApplyDetaileActivity;
import com.huawei.it.iadmin.travelapply.bean.TravelDepartment;
import com.huawei.it.iadmin.travelapply.bundle.service.TravelApplyBundleServiceImpl;
import com.huawei.it.iadmin.travelapply.utils.TRUtil;
import com.huawei.mjet.app.MPApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class TravelPluginApp extends MPApplication {
	private static TravelPluginApp travelPluginInstance;
	public int activityPos = 0;
	private ArrayList<Activity> deptOperatActivity = new ArrayList<Activity>();
	private ArrayList<Activity> allActivitys = new ArrayList<Activity>();
	private HashMap<String, Integer> statusMap = new HashMap<String, Integer>();

	/**
	 * Returns null until onCreate has run, because the field is only set there, after bus setup.
	 */
	public static TravelPluginApp getInstance() {
		return travelPluginInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initTravelMBus();
		travelPluginInstance = this;
	}

	private void initTravelMBus() {
		MBusAccess.getInstance().init(this);
		MBusAccessProviderService.setServiceProvider("TravelApplyBundle",new TravelApplyBundleServiceImpl(this));
	}
	
	/**
	 * Each activity goes into exactly one list, chosen by depOperat; adding the same activity
	 * twice stores it twice.
	 */
	public void addActivity(Activity activity, boolean depOperat) {
		if (depOperat) {
			deptOperatActivity.add(activity);
		} else {
			allActivitys.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		deptOperatActivity.remove(activity);
		allActivitys.remove(activity);
	}
	
	/**
	 *  清楚部门选择的列表
	 * @param depOperat  true清楚部门选择的列表  false清楚 整个app activity列表
	 */
	public void clear(boolean depOperat) {
		if (depOperat) {
			deptOperatActivity.clear();
			// activityPos resets only with the department list; clearing the app list leaves it
			// unchanged.
			activityPos = 0;
		} else {
			allActivitys.clear();
		}
	}

	public void finishAllActivity() {
		try {
			if (allActivitys.size() > 0) {
				for (Activity a : allActivitys) {
				if (a != null) {
					   // While TRUtil.editTr is set, the order detail screen is left open, yet the
					   // clear below still drops it from tracking.
					   if (TRUtil.editTr && a.getClass().equals(OrderTravelApplyDetaileActivity.class)) {
							continue;
						   }
						a.finish();
					}
				}
				// If a finish call throws midway, this clear is skipped and the remaining entries
				// stay tracked.
				allActivitys.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void finishDeptActivity(Activity targetActivity) {
		try {
			if (deptOperatActivity.size() > 0) {
				for (int i = 0; i < deptOperatActivity.size(); i++) {
					Activity a = deptOperatActivity.get(i);
					if (a != null && a.equals(targetActivity)) {
						a.finish();
						deptOperatActivity.remove(a);
						// Stepping i back after a removal keeps the loop from skipping the element
						// that shifted into slot i, so every equal entry is finished and removed.
						i--;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void finishSingleActivity(Activity targetActivity) {
		try {
			if (allActivitys.size() > 0) {
				for (int i = 0; i < allActivitys.size(); i++) {
					Activity a = allActivitys.get(i);
					if (a != null && a.equals(targetActivity)) {
						a.finish();
						allActivitys.remove(a);
						i--;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public TravelDepartment getDeptInfoByActivity(int index) {
		// An index outside the list throws IndexOutOfBoundsException, and an activity of any other
		// type yields null.
		Activity activity = deptOperatActivity.get(index);
		TravelDepartment deptInfo = null;
		if (activity instanceof TravelSelectDepartmentActivity) {
			TravelSelectDepartmentActivity a = (TravelSelectDepartmentActivity) activity;
			deptInfo = a.getMyDeptInfo();
		} else if (activity instanceof TravelSelectChildDepartmentActivity) {
			TravelSelectChildDepartmentActivity deptActivity = (TravelSelectChildDepartmentActivity) deptOperatActivity
					.get(index);
			deptInfo = deptActivity.getMyDeptInfo();
		}
		return deptInfo;
	}

	public void removeActivityByPos(int index) {
		// Only the upper bound is checked, so a negative index still throws.
		if (index < deptOperatActivity.size()) {
			deptOperatActivity.remove(index);
		}
	}

	public void addActivityStatus(String key, Integer value) {
		statusMap.put(key, value);
	}

	public int getActivityStatus(String key) {
		// Missing keys and null values both read as 0; otherwise the stored Integer comes back, so
		// a key saved with 3 returns 3.
		return statusMap.get(key) == null ? 0 : Integer.parseInt(statusMap
				.get(key).toString());
	}

	public void initActivityClear() {
		activityPos = 0;
		deptOperatActivity.clear();
		allActivitys.clear();
		statusMap.clear();
	}
}
