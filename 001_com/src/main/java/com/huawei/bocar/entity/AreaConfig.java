/*
 * Describes one area with its id, names in two languages and the zones it contains. BottomDialog
 * passes a list of these to the area selector.
 */
package com.huawei.bocar.entity;

import java.util.List;

/** Data of the app (entgen): the fields that the screens and the server JSON use. */
public class AreaConfig implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String nameCn;
	private String nameEn;
	/**
	 * This is null until set, since no empty list is created here. Code that reads the zones
	 * should allow for a missing list.
	 */
	private List<ZoneConfig> zoneList;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getNameCn() {
		return nameCn;
	}

	public void setNameCn(String nameCn) {
		this.nameCn = nameCn;
	}

	public String getNameEn() {
		return nameEn;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	public List<ZoneConfig> getZoneList() {
		return zoneList;
	}

	public void setZoneList(List<ZoneConfig> zoneList) {
		this.zoneList = zoneList;
	}
}
