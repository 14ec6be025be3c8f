/*
 * Measures elapsed time between named points in page interactions through one shared instance
 * whose methods are synchronized. Callers record a start with addFirstNote and an end with
 * addSecondNote under the same tag, and getDuration then pairs the "-start" and "-end" timestamps
 * for that tag. Notes accumulate until clearAllNote, or addFirstNote with isClear, empties the
 * list.
 */
package com.huawei.it.iadmin.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计页面交互的耗时工具类
 * 
 */
public class TimeStatisticsUtils {
	private static TimeStatisticsUtils instance;

	private List<Note> noteList = new ArrayList<Note>();

	private TimeStatisticsUtils() {

	}

	public synchronized static TimeStatisticsUtils getInstance() {
		if (instance == null) {
			instance = new TimeStatisticsUtils();
		}
		return instance;
	}

	public synchronized void clearAllNote() {
		noteList.clear();
	}

	public synchronized void addNote(String name) {
		if (!TextUtils.isEmpty(name)) {
			Note note = new Note();
			note.name = name;
			note.time = System.currentTimeMillis();
			noteList.add(note);
		}
	}

	public synchronized void addFirstNote(String name) {
		addFirstNote(name, false);
	}

	public synchronized void addFirstNote(String name, boolean isClear) {
		if (!TextUtils.isEmpty(name)) {
			// Clearing drops the notes of every earlier tag, not only this one's.
			if (isClear) {
				noteList.clear();
			}
			Note note = new Note();
			note.name = name + "-start";
			note.time = System.currentTimeMillis();
			noteList.add(note);
		}
	}

	public synchronized void addSecondNote(String name) {
		if (!TextUtils.isEmpty(name)) {
			Note note = new Note();
			note.name = name + "-end";
			note.time = System.currentTimeMillis();
			noteList.add(note);
		}
	}

	public synchronized long getDuration(String tag) {
		long first = 0;
		long last = 0;
		int len = noteList.size();
		// The whole list is scanned, so when a tag was recorded more than once, the latest start
		// and the latest end are paired.
		for (int i = 0; i < len; i++) {
			Note note = noteList.get(i);
			if (TextUtils.equals(note.name, tag + "-start")) {
				first = note.time;
			} else if (TextUtils.equals(note.name, tag + "-end")) {
				last = note.time;
			}

		}
		// Fails when no start was recorded, or when the end is missing or not later than the
		// start; e.g. start 1000 and end 1350 return 350.
		if (first == 0 || last - first <= 0) {
			throw new IllegalStateException(tag + "页面耗时统计失败");
		}
		return last - first;

	}

	/**
	 * 
	 * 页面耗时调试
	 * 
	 */
	private static class Note {
		public String name;
		public long time;
	}

	@Override
	public String toString() {
		String toString = "";
		return toString;
	}
}
