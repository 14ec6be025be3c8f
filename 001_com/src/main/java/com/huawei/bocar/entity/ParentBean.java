package com.huawei.bocar.entity;

/** Base of the records kept in lists by id (addresses, cities, contacts). */
public class ParentBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	protected Integer id;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
