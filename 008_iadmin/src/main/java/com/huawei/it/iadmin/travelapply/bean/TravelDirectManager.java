/*
 * Serializable bean for one employee record with the direct manager's names, department and
 * approval fields, all held as text. Each field has an independent getter and setter, so this
 * class never keeps related values in step, such as the two English-name fields.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;

public class TravelDirectManager implements Serializable{
	
	/**
	 * Fields default to "", so an unset value reads back as an empty string; nothing here enforces
	 * the eight-character lengths the comments mention.
	 */
	private String employee_Number = "";//工号，8位
    private String dept = "";//部门名称
    private String dept_Code = "";//部门代码，8位
    private String last_name = "";
    private String person_notes_eng_name = "";//直接上级的姓名_英文
    private String english_name = "";//直接上级名称（直接上级姓名_英文）
    private String person_notes_cn = "";//当前用户的姓名_英文
    private String cpa_ccu_code = "";
    /**
     * The limit is stored as a string, not a number, so any comparison needs the caller to parse
     * it, and "" means unset.
     */
    private String cpa_upper_limit = "";//审批限额（旧）

    public TravelDirectManager() {
    }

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
