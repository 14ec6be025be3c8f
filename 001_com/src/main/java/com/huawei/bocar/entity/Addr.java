/*
 * Holds one saved address and converts it to and from Android ContentValues through
 * IBeanContentValuesMapper. bean2values flattens this object, including the id inherited from
 * ParentBean, and values2bean builds a new Addr from such values, so both must use the same key
 * constants. Timestamps are stored as epoch milliseconds.
 */
package com.huawei.bocar.entity;

import android.content.ContentValues;

import com.huawei.bocar.db.IBeanContentValuesMapper;

import java.io.Serializable;
import java.util.Date;

public class Addr extends ParentBean implements
		IBeanContentValuesMapper<Addr>, Serializable {

	private static final long serialVersionUID = -1567320508211185583L;

	/**
	 * LAT holds the key "posLon" and LNG holds "posLat". bean2values writes posLat under LAT, and
	 * values2bean reads LAT back into posLat, so a round trip keeps each coordinate in its own
	 * field even though the stored keys are crossed.
	 */
	public static final String LAT = "posLon";
	public static final String LNG = "posLat";
	public static final String CITY = "city";
	
	public static final String WORK_NO = "workNo";
	public static final String NAME = "name";
	public static final String ADDR = "addr";
	public static final String UPDATED = "updated";
	public static final String INSERTD = "insertd";

	private String name;
	private String addr;
	private Double posLon;
	private Double posLat;
	private Integer city;
	private String workNo;
	private Date insertd;
	private Date updated;

	@Override
	public ContentValues bean2values() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", this.id);
		contentValues.put(LAT, this.getPosLat());
		contentValues.put(LNG, this.getPosLon());
		contentValues.put(CITY, this.getCity());
		contentValues.put(WORK_NO, this.getWorkNo());
		contentValues.put(NAME, this.getName());
		contentValues.put(ADDR, this.getAddr());
		contentValues.put(CITY, this.getCity());
		// updated and insertd must both be set before this call, since getTime() is called on
		// each; a Date of 1000 ms is stored as the long 1000.
		contentValues.put(UPDATED, this.getUpdated().getTime());
		contentValues.put(INSERTD, this.getInsertd().getTime());
		return contentValues;
	}

	@Override
	public Addr values2bean(ContentValues contentValues) {
		Addr bean = new Addr();
		bean.setId(contentValues.getAsInteger("id"));
		bean.setPosLat(contentValues.getAsDouble(LAT));		
		bean.setPosLon(contentValues.getAsDouble(LNG));
		bean.setCity(contentValues.getAsInteger(CITY));
		bean.setName(contentValues.getAsString(NAME));
		bean.setAddr(contentValues.getAsString(ADDR));
		bean.setCity(contentValues.getAsInteger(CITY));
		bean.setWorkNo(contentValues.getAsString(WORK_NO));
		bean.setUpdated(new Date(contentValues.getAsLong(UPDATED)));
		bean.setInsertd(new Date(contentValues.getAsLong(INSERTD)));
		return bean;
	}

	/**
	 * Leaves the coordinates, city, work number and both dates null, so the dates must be set
	 * before bean2values is called.
	 */
	public Addr(String name, String addr) {
		super();
		this.name = name;
		this.addr = addr;
	}

	public Addr() {
		super();
	}

	public Integer getCity() {
		return city;
	}

	public void setCity(Integer city) {
		this.city = city;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getPosLon() {
		return posLon;
	}

	public void setPosLon(Double posLon) {
		this.posLon = posLon;
	}

	public Double getPosLat() {
		return posLat;
	}

	public void setPosLat(Double posLat) {
		this.posLat = posLat;
	}

	public String getWorkNo() {
		return workNo;
	}

	public void setWorkNo(String workNo) {
		this.workNo = workNo;
	}

	public Date getUpdated() {
		return updated;
	}

	public void setUpdated(Date updated) {
		this.updated = updated;
	}

	public Date getInsertd() {
		return insertd;
	}

	public void setInsertd(Date insertd) {
		this.insertd = insertd;
	}

}
