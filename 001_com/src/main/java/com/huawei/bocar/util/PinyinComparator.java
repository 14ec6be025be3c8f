/*
 * A null letter counts as "#"; equal letters tie, "#" goes after every other letter, and the rest
 * compare as strings, so "A" comes before "B".
 */
package com.huawei.bocar.util;

import com.huawei.bocar.entity.City;

import java.util.Comparator;

/** Orders cities by their index letter, with "#" (no letter) last. */
public class PinyinComparator implements Comparator<City> {

	@Override
	public int compare(City o1, City o2) {
		String a = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
		String b = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
		if (a.equals(b)) {
			return 0;
		}
		if ("#".equals(a)) {
			return 1;
		}
		if ("#".equals(b)) {
			return -1;
		}
		return a.compareTo(b);
	}
}
