package com.huawei.it.iadmin.vo;

/**
 * Names are split into surname and given name, once in English and once in Chinese.
 */
public class EmployeeInfo {
	//职务
	public String position;
	//电话
	public String tel;
	//姓(英文)
	public String surnameEN;
	//名(英文)
	public String givenNameEN;
	//姓(中文)
	public String surnameCN;
	//名(中文)
	public String givenNameCN;
}
