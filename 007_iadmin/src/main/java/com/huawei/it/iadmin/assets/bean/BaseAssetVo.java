/*
 * Serializable base for asset list entries, holding the asset number and its description or name.
 */
package com.huawei.it.iadmin.assets.bean;

import java.io.Serializable;

/**
 * 固定资产对象
 */
public class BaseAssetVo implements Serializable{
	public String assetDescription;//内网为资产名称  外网为资产描述
	public String assetNumber;//资产编号

}
