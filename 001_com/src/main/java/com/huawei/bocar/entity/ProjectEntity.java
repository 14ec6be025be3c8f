package com.huawei.bocar.entity;

import java.io.Serializable;

/**
 * 开始、结束行程时 项目实体类
 */
public class ProjectEntity implements Serializable{

	private static final long serialVersionUID = -2258884555981551395L;
	/**
	 * Public String fields with no accessors; itemStatus is kept as text too.
	 */
	public String itemID; //项目ID
	public String itemCode; //项目代码
	public String itemNameEN; //项目名称(EN)
	public String itemNameCN; //项目名称(CN)
	public String itemStatus; //项目状态

}
