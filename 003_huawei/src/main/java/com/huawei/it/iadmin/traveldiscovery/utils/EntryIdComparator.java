package com.huawei.it.iadmin.traveldiscovery.utils;

import android.text.TextUtils;

import com.huawei.it.iadmin.bean.EntryVo;

import java.util.Comparator;

/**
 * 据EntryVo定义的entrySequence排序
 */
public class EntryIdComparator implements Comparator<EntryVo> {

	/**
	 * Larger entrySequence first, compared as numbers. If either value does not parse, the text is
	 * compared instead, also in reverse. Entries with an empty sequence sort after the others, and
	 * two empty sequences compare as equal.
	 */
	@Override
	public int compare(EntryVo lhs, EntryVo rhs) {
		int result = -1;
		boolean lEmpty = TextUtils.isEmpty(lhs.entrySequence);
		boolean rEmpty = TextUtils.isEmpty(rhs.entrySequence);
		if (lEmpty || rEmpty) {
			return Boolean.compare(lEmpty, rEmpty);
		}
		try {
			int rSeq = Integer.parseInt(rhs.entrySequence);
			int lSeq = Integer.parseInt(lhs.entrySequence);
			if (rSeq > lSeq) {
				result = 1;
			} else if (rSeq >= lSeq) {
				result = 0;
			}
		} catch (Exception e) {
			result = rhs.entrySequence.compareTo(lhs.entrySequence);
		}
		return result;
	}

}
