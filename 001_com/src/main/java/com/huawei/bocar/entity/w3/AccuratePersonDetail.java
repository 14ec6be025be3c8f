/*
 * Serializable bean carrying one person's detail from an exact lookup: account, mobile code,
 * employee number, a notes field and English and last names. Every field is a String with a plain
 * getter and setter and no validation.
 */
package com.huawei.bocar.entity.w3;

import java.io.Serializable;

public class AccuratePersonDetail implements Serializable, Cloneable{

	/**
	 * A fixed serialVersionUID keeps serialized instances compatible across field-compatible
	 * changes.
	 */
	private static final long serialVersionUID = 6789853122905376868L;
	
	private String w3Account;
	private String person_Mobile_Code;
	private String employee_Number;
	private String person_Notes_Cn;
	private String english_Name;
	private String last_Name;
	
	/**
	 * The accessors keep the field's underscores and casing. Bean-based mappers therefore see
	 * properties named like person_Mobile_Code, and input keys must match that spelling exactly.
	 */
	public String getPerson_Mobile_Code() {
		return person_Mobile_Code;
	}
	public void setPerson_Mobile_Code(String person_Mobile_Code) {
		this.person_Mobile_Code = person_Mobile_Code;
	}
	/**
	 * Unlike the underscored fields, this one maps to the plain property name w3Account.
	 */
	public String getW3Account() {
		return w3Account;
	}
	public void setW3Account(String w3Account) {
		this.w3Account = w3Account;
	}
	public String getEmployee_Number() {
		return employee_Number;
	}
	public void setEmployee_Number(String employee_Number) {
		this.employee_Number = employee_Number;
	}
	public String getPerson_Notes_Cn() {
		return person_Notes_Cn;
	}
	public void setPerson_Notes_Cn(String person_Notes_Cn) {
		this.person_Notes_Cn = person_Notes_Cn;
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
}
