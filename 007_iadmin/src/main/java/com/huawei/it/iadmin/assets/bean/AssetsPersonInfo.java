/*
 * Serializable record of one person who can own assets, holding employee number, department,
 * several name forms and two cpa fields. Every field starts as an empty string, so getters return
 * "" rather than null unless a setter is passed null. Both owner adapters build their rows from
 * the English name, employee number and department.
 */
package com.huawei.it.iadmin.assets.bean;

import java.io.Serializable;

/**
 * 固定资产所有人信息对象
 */
public class AssetsPersonInfo implements Serializable{
	/**
	 * Placed after the English name in SearchOwnerJobNumberAdapter rows; left empty, the row text
	 * ends in a space.
	 */
	private String employee_Number= "";
	/**
	 * Shown in the department TextView of both owner adapters.
	 */
	private String dept= "";
	private String dept_Code= "";
	private String last_name= "";
	private String person_notes_eng_name= "";
	/**
	 * Used as the row's name in both owner adapters.
	 */
	private String english_name= "";
	private String person_notes_cn= "";
	private String cpa_ccu_code= "";
	private String cpa_upper_limit= "";

	public String getEmployee_Number() {
		return employee_Number;
	}
	public void setEmployee_Number(String employee_Number) {
		this.employee_Number = employee_Number;
	}
	public String getDept() {
		return dept;
	}
	public void setDept(String dept) {
		this.dept = dept;
	}
	public String getDept_Code() {
		return dept_Code;
	}
	public void setDept_Code(String dept_Code) {
		this.dept_Code = dept_Code;
	}
	public String getLast_name() {
		return last_name;
	}
	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}
	public String getPerson_notes_eng_name() {
		return person_notes_eng_name;
	}
	public void setPerson_notes_eng_name(String person_notes_eng_name) {
		this.person_notes_eng_name = person_notes_eng_name;
	}
	public String getEnglish_name() {
		return english_name;
	}
	public void setEnglish_name(String english_name) {
		this.english_name = english_name;
	}
	public String getPerson_notes_cn() {
		return person_notes_cn;
	}
	public void setPerson_notes_cn(String person_notes_cn) {
		this.person_notes_cn = person_notes_cn;
	}
	public String getCpa_upper_limit() {
		return cpa_upper_limit;
	}
	public void setCpa_upper_limit(String cpa_upper_limit) {
		this.cpa_upper_limit = cpa_upper_limit;
	}
	public String getCpa_ccu_code() {
		return cpa_ccu_code;
	}
	public void setCpa_ccu_code(String cpa_ccu_code) {
		this.cpa_ccu_code = cpa_ccu_code;
	}

	
}
