package com.huawei.it.iadmin.traveldiscovery.utils;

import android.text.TextUtils;

import com.huawei.it.iadmin.traveldiscovery.vo.GuideDetailVO;

import java.util.Comparator;

/**
 * 据gui_vo定义的下载时间排序
 */
public class DownloadDataComparator implements Comparator<GuideDetailVO> {

	/**
	 * Newest first by comparing text stamps. Items with an empty date sort after those with one.
	 */
	@Override
	public int compare(GuideDetailVO lhs, GuideDetailVO rhs) {
		boolean lhsEmpty = TextUtils.isEmpty(lhs.downloadDate);
		boolean rhsEmpty = TextUtils.isEmpty(rhs.downloadDate);
		int result;
		if (!rhsEmpty && !lhsEmpty) {
			result = rhs.downloadDate.compareTo(lhs.downloadDate);
		} else {
			result = Boolean.compare(lhsEmpty, rhsEmpty);
		}
		return result;
	}

}
