/*
 * Detail of one asset, with ownership, department and transfer fields as public strings plus its
 * accessories.
 */
package com.huawei.it.iadmin.assets.bean;

import java.util.ArrayList;
import java.util.List;

public class AssetsDetailInfo {
	public String assetNumber; // 资产编号
	public String assetDescription; // 资产名称
	public String usagePurpose; // 资产用途
	public String assetOwnerDeptName; // 资产所属部门名称
	public String assetAdmin; // 资产管理员
	public String ownerName; // 所有人姓名
	public String ownerNumber; // 所有人工号
	public String assetComplete; // 资产完整性
	public String applicationNo; // 流程号
	public String assetBeneficialDeptName; // 受益部门名称
	public String assetBeneficialDeptCode; // 受益部门代码
	public String transferLocation; // 转移地点
	/**
	 * Starts as an empty list, so readers need not test for null unless another list replaces it.
	 */
	public List<AssetsDetailAccessory> accessoryInformation = new ArrayList<AssetsDetailAccessory>();

	public String newAssetOwnerDeptName;// 转入资产所属部门
	public String newAssetAdmin;// 转入资产管理员
}
