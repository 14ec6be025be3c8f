/*
 * One page of asset search results; data starts empty and endPager stays false unless set.
 */
package com.huawei.it.iadmin.assets.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产搜索
 */
public class AssetsSearchBean extends CommonVo {
	public List<AssetsSearch> data = new ArrayList<AssetsSearch>();
	public boolean endPager = false;
}
