/*
 * Plain holder for one employee's number, names, and the l3 name and code pair, with getters and
 * setters and no checks. Unlike AssetsPersonInfo its fields have no defaults, so unset ones read
 * as null, and it does not implement Serializable.
 */
package com.huawei.it.iadmin.assets.bean;

public class EmployeeInfo {

	private String employee_Number;
	private String english_Name;
	private String last_Name;
	/**
	 * l3_Name and l3_Dept_Code have separate setters, and nothing keeps the pair matching.
	 */
	private String l3_Name;
	private String l3_Dept_Code;
	public String getEmployee_Number() {
		return employee_Number;
	}
	public void setEmployee_Number(String employee_Number) {
		this.employee_Number = employee_Number;
	}
	public String getEnglish_Name() {
		return english_Name;
	}
	public void setEnglish_Name(String english_Name) {
		this.english_Name = english_Name;
	}
	public String getLast_Name() {
		return last_Name;
	}
	public void setLast_Name(String last_Name) {
		this.last_Name = last_Name;
	}
	public String getL3_Name() {
		return l3_Name;
	}
	public void setL3_Name(String l3_Name) {
		this.l3_Name = l3_Name;
	}
	public String getL3_Dept_Code() {
		return l3_Dept_Code;
	}
	public void setL3_Dept_Code(String l3_Dept_Code) {
		this.l3_Dept_Code = l3_Dept_Code;
	}

}
