package com.huawei.bocar.entity;

/** Data of the app (entgen): the fields that the screens and the server JSON use. */
public class ApproveVO implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String phone;
	private String workNo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWorkNo() {
		return workNo;
	}

	public void setWorkNo(String workNo) {
		this.workNo = workNo;
	}
}
