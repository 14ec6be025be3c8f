package com.huawei.it.iadmin.assets.bean;

import java.io.Serializable;

public class AssetsSearch implements Serializable {
	/**
	 * A fixed id keeps serialized objects readable when fields are added.
	 */
	private static final long serialVersionUID = 1L;
	public String assetNumber;// 资产编号
	public String assetDescription;// 资产名称
	public boolean isCheck = false;// true标示选中 false标识取消
	public String assetStatus;// Y\N 呈现的颜色不同
	public String transferFlag;// 外网是否可转移

}
