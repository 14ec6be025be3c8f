/*
 * Holds an employee's number, surname and English given name.
 */
package com.huawei.it.iadmin.vo;

public class PersonInfo extends CommonVo {
	//工号
	public String employee_Number;
	//姓
	public String last_Name;
	//名
	public String english_Name;

}
