/*
 * Contact record (work number, name, address, phone, sex, photo, remarks, contact number and two
 * timestamps) that extends ParentBean and maps to and from Android ContentValues through
 * IBeanContentValuesMapper. bean2values writes this object, including the inherited id, under the
 * key constants declared here, and values2bean reads the same keys into a new Contacts. A key
 * changed in one method must therefore also change in the other. Dates are stored as epoch
 * milliseconds.
 */
package com.huawei.bocar.entity;

import android.content.ContentValues;

import com.huawei.bocar.db.IBeanContentValuesMapper;

import java.io.Serializable;
import java.util.Date;

public class Contacts extends ParentBean implements
		IBeanContentValuesMapper<Contacts>, Serializable {
	private static final long serialVersionUID = 2717264358416288540L;
	/**
	 * These constants are the ContentValues keys, each spelled the same as its field.
	 */
	public static final String WORKNO = "workNo";
	public static final String PHOTO = "photo";
	public static final String NAME = "name";
	public static final String ADDRESS = "address";
	public static final String PHONE = "phone";
	public static final String SEX = "sex";
	public static final String CONTACTSNO = "contactsNo";
	public static final String REMARKS = "remarks";
	public static final String UPDATED = "updated";
	public static final String INSERTD = "insertd";

	private String workNo;
	private String name;
	private String address;
	private String phone;
	private String contactsNo;
	private String sex;
	private String photo;
	private String remarks;
	private Date insertd;
	private Date updated;

	@Override
	public ContentValues bean2values() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", this.id);
		contentValues.put(WORKNO, this.getWorkNo());
		contentValues.put(NAME, this.getName());
		contentValues.put(ADDRESS, this.getAddress());
		contentValues.put(PHONE, this.getPhone());
		contentValues.put(SEX, this.getSex());
		contentValues.put(PHOTO, this.getPhoto());
		contentValues.put(REMARKS, this.getRemarks());
		contentValues.put(CONTACTSNO, this.getContactsNo());
		// updated and insertd must be set beforehand, since getTime() is called on each; a Date of
		// 1500 ms is stored as the long 1500.
		contentValues.put(UPDATED, this.getUpdated().getTime());
		contentValues.put(INSERTD, this.getInsertd().getTime());
		return contentValues;
	}

	@Override
	public Contacts values2bean(ContentValues contentValues) {
		Contacts bean = new Contacts();
		bean.setId(contentValues.getAsInteger("id"));
		bean.setWorkNo(contentValues.getAsString(WORKNO));
		bean.setName(contentValues.getAsString(NAME));
		bean.setAddress(contentValues.getAsString(ADDRESS));
		bean.setPhone(contentValues.getAsString(PHONE));
		bean.setSex(contentValues.getAsString(SEX));
		bean.setPhoto(contentValues.getAsString(PHOTO));
		bean.setRemarks(contentValues.getAsString(REMARKS));
		bean.setContactsNo(contentValues.getAsString(CONTACTSNO));
		bean.setUpdated(new Date(contentValues.getAsLong(UPDATED)));
		bean.setInsertd(new Date(contentValues.getAsLong(INSERTD)));
		return bean;
	}

	public Contacts() {
		super();
	}

	public String getContactsNo() {
		return contactsNo;
	}

	public void setContactsNo(String contactsNo) {
		this.contactsNo = contactsNo;
	}

	public String getWorkNo() {
		return workNo;
	}

	public void setWorkNo(String workNo) {
		this.workNo = workNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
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

	@Override
	public String toString() {
		return "Contacts [workNo=" + workNo + ", name=" + name + ", address="
				+ address + ", phone=" + phone + ", contactsNo=" + contactsNo
				+ "]";
	}

}
