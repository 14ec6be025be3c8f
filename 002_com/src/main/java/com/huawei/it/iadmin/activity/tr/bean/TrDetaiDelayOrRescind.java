/*
 * The flag is a string rather than a boolean, so callers must compare its text.
 */
package com.huawei.it.iadmin.activity.tr.bean;

import java.io.Serializable;

/**
 * 服务可选信息（改签、退改、航空、酒店）
 */
public class TrDetaiDelayOrRescind implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * 是否可选。Y：是，N：否；*/
	public String isSelect;
	
	/**
	 * 说明信息代码*/
	public String messageCode;
	
}
