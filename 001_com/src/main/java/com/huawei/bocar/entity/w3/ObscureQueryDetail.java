/*
 * Serializable bean for one result of a fuzzy person query: employee number, notes, department,
 * and last and English names. Each field has a plain getter and setter.
 */
package com.huawei.bocar.entity.w3;

import java.io.Serializable;

public class ObscureQueryDetail implements Serializable, Cloneable{

	private static final long serialVersionUID = 4496972900799873349L;

	private String employee_Number;

	/**
	 * These names are lower-case after the first underscore (person_notes_cn, last_name,
	 * english_name), while AccuratePersonDetail capitalises them. Case-sensitive mappers treat the
	 * two as different properties.
	 */
	private String person_notes_cn;

	/**
	 * The department field appears only in this bean. It has no account or mobile code.
	 */
	private String dept;

	private String last_name;

	private String english_name;

	public String getLast_name() {
		return last_name;
	}
	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}
	public String getEmployee_Number() {
		return employee_Number;
	}
	public void setEmployee_Number(String employee_Number) {
		this.employee_Number = employee_Number;
	}
	public String getPerson_notes_cn() {
		return person_notes_cn;
	}
	public void setPerson_notes_cn(String person_notes_cn) {
		this.person_notes_cn = person_notes_cn;
	}
	public String getDept() {
		return dept;
	}
	public void setDept(String dept) {
		this.dept = dept;
	}
	public String getEnglish_name() {
		return english_name;
	}
	public void setEnglish_name(String english_name) {
		this.english_name = english_name;
	}
}
