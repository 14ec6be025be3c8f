/*
 * Holds one complaint summary row: task id, applicant, time, creator, description, state,
 * category, mobile marker and approver, all stored as strings.
 */
package com.huawei.it.iadmin.complainbundle.bean;

import java.io.Serializable;

public class ComplainListVO implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String taskUid;
	public String appName;
	public String bizTime;
	public String createBy;
	public String taskDesc;
	public String taskState;
	public String category;
	public String isMobile;
    public String approvalPerson;
}
