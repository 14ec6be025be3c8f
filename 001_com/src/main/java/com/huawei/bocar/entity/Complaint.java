/*
 * Serializable complaint record with its own Integer id and links to an order apply id and an
 * order allot id. It also holds a work number, content, remarks, an insert time, an allot number
 * and a user name. It does not extend ParentBean and has nothing beyond getters and setters.
 */
package com.huawei.bocar.entity;

import java.io.Serializable;
import java.util.Date;

public class Complaint implements Serializable {
	
	
    private static final long serialVersionUID = -7951181649972621264L;
    
	private String allotNumber;
	private String userName;

	/**
	 * All numeric ids are Integer objects and may be null, so unboxing an unset one to int throws.
	 */
	private Integer id;
	private Integer orderApplyId;
	private Integer orderAllotId;
	private String workNo;
	private String content;
	private String remarks;
	/**
	 * Only an insert time is kept; there is no update time here.
	 */
	private Date insertd;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAllotNumber() {
		return allotNumber;
	}

	public void setAllotNumber(String allotNumber) {
		this.allotNumber = allotNumber;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getOrderApplyId() {
		return orderApplyId;
	}

	public void setOrderApplyId(Integer orderApplyId) {
		this.orderApplyId = orderApplyId;
	}

	public Integer getOrderAllotId() {
		return orderAllotId;
	}

	public void setOrderAllotId(Integer orderAllotId) {
		this.orderAllotId = orderAllotId;
	}

	public String getWorkNo() {
		return workNo;
	}

	public void setWorkNo(String workNo) {
		this.workNo = workNo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getInsertd() {
		return insertd;
	}

	public void setInsertd(Date insertd) {
		this.insertd = insertd;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

}
