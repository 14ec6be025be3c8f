/*
 * Serializable holder for one person record, so it can travel as an Intent extra, as the search
 * result does. Each field starts as an empty string, so its getter returns "" unless a setter
 * stored something else, including null.
 */
package com.huawei.it.iadmin.midnight;

import java.io.Serializable;

public class MidnightDirectManager implements Serializable {
	/**
	 * Used by the activity as the supervisor number on submit and saved to preferences after
	 * success.
	 */
	private String employee_Number = "";
	private String dept = "";
	private String dept_Code = "";
	private String last_name = "";
	private String person_notes_eng_name = "";
	/**
	 * Shown in the job-number field with all whitespace removed, followed by the employee number.
	 */
	private String english_name = "";
	private String person_notes_cn = "";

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

}
