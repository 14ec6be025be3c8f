/*
 * Keeps a static, process-wide list of activities so the whole flow can be closed in one call.
 * putActivity removes finishing entries before appending. closeAllActivity finishes and empties
 * the list. initClear does the same, then resets activityPos and the name map.
 */
package com.huawei.it.iadmin.caruse.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ActivityManageUtil {

    private final static HashMap<String, Integer> map = new HashMap<String, Integer>();
    /**
     * Entries are added through putActivity. Finished entries are dropped on the next putActivity;
     * the rest are held until closeAllActivity or initClear runs.
     */
    public static final ArrayList<Activity> allActivitys = new ArrayList<Activity>();
    public static int activityPos = 0;


    /**
     * 添加一个Activity到Activity栈中
     */
    public static void putActivity(Activity a) {
        // An explicit Iterator lets finishing entries be removed mid-scan without a
        // ConcurrentModificationException. The new activity is appended even if it is already
        // listed.
        Iterator<Activity> it = allActivitys.iterator();
        while (it.hasNext()) {
            Activity old = it.next();
            if (null != old && old.isFinishing()) {
                it.remove();
            }
        }
        allActivitys.add(a);
    }

    /**
     * 从栈中关闭所有Activity
     */
    public static void closeAllActivity() {

        try {
            int sizeCount = allActivitys.size();
            if (sizeCount > 0) {
                // finish() is called on each non-null entry. If any call throws, the exception is
                // printed, and the list is not cleared here; initClear clears it again afterwards.
                for (Activity a : allActivitys) {
                    if (null != a) {

                        a.finish();
                    }
                }
                allActivitys.clear();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public static void initClear() {

        closeAllActivity();
        activityPos = 0;
        allActivitys.clear();
        map.clear();
    }
}
