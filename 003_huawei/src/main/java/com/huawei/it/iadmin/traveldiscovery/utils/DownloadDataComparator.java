package com.huawei.it.iadmin.traveldiscovery.utils;

import android.text.TextUtils;

import com.huawei.it.iadmin.traveldiscovery.vo.GuideDetailVO;

import java.util.Comparator;

/**
 * 据gui_vo定义的下载时间排序
 */
public class DownloadDataComparator implements Comparator<GuideDetailVO> {

	/**
	 * Newest first by comparing text stamps. Returns -1 whenever either date is empty.
	 */
	@Override
	public int compare(GuideDetailVO lhs, GuideDetailVO rhs) {
		int result = -1;
		if (!TextUtils.isEmpty(rhs.downloadDate)
				&& !TextUtils.isEmpty(lhs.downloadDate)) {
			result = rhs.downloadDate.compareTo(lhs.downloadDate);
		}
		return result;
	}

}
