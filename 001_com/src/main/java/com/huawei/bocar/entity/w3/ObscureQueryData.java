package com.huawei.bocar.entity.w3;

import java.util.List;

/** Data of the app (entgen): the fields that the screens and the server JSON use. */
public class ObscureQueryData implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private List<ObscureQueryDetail> members;
	private String totalPage;

	public List<ObscureQueryDetail> getMembers() {
		return members;
	}

	public void setMembers(List<ObscureQueryDetail> members) {
		this.members = members;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
}
