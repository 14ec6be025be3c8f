/*
 * Serializable wrapper for a list of ProjectCarOrderEntity records, stored and returned as given
 * without copying or null checks.
 */
package com.huawei.bocar.entity;

import java.io.Serializable;
import java.util.List;

public class ProjectCarOrder implements Serializable {
	private static final long serialVersionUID = -5545043603846360200L;
	private List<ProjectCarOrderEntity> orderList;

	public List<ProjectCarOrderEntity> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<ProjectCarOrderEntity> orderList) {
		this.orderList = orderList;
	}

}
