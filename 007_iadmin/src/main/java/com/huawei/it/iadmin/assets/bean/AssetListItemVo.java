/*
 * Serializable asset list entry that adds status, a checked state and a transfer flag to the base
 * asset fields.
 */
package com.huawei.it.iadmin.assets.bean;

import java.io.Serializable;

/**
 * 固定资产条目对象
 */
public class AssetListItemVo extends BaseAssetVo implements Serializable{
	public String assetStatus;
	public boolean isChecked=false;//ture标示选中  false标识取消
	public String transferFlag;
}
