/*
 * One page of asset list entries, with endPager false unless set.
 */
package com.huawei.it.iadmin.assets.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.util.List;

/**
 * 固定资产列表
 */
public class AssetListVo extends CommonVo{
	public List<AssetListItemVo> data;
	public boolean endPager = false;
}
