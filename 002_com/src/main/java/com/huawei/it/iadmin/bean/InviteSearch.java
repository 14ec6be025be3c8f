/*
 * Represents one meeting member returned by a search, with employee number, department, names and
 * a flag for selection. Every string field starts as an empty string rather than null, so a fresh
 * instance can have string methods called on it. isCheck starts false and is changed only through
 * setIsCheck.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;

/**
 *          
 * 会议 会成员 实体类
 *
 */
public class InviteSearch implements Serializable {
	private String employee_Number="";//工号
	private String dept="";//部门
	private String dept_Code="";//部门编号
	private String last_name="";//姓名
	private String person_notes_eng_name="";//英文昵称
	private String english_name="";//英文全名
	private String person_notes_cn="";//中文昵称
	/**
	 * Selection state for this member, kept beside the searched data and read through isCheck
	 * rather than a getIsCheck getter.
	 */
	private boolean isCheck=false;
	public void setIsCheck(boolean isCheck){
		this.isCheck=isCheck;
	}
	public boolean isCheck(){
		return isCheck;
	}
	
	public String getEmployee_Number() {
		return employee_Number;
	}
	/**
	 * Setters store whatever they are given, so passing null replaces the empty-string default
	 * with null.
	 */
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
