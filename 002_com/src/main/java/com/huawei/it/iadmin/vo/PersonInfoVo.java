package com.huawei.it.iadmin.vo;

import java.util.ArrayList;

public class PersonInfoVo {

	public String surnameEN = "";// 姓（英文）
	public String givenNameEN = "";// 名字（英文）
	public String surnameCN = "";// 姓（中文）
	public String givenNameCN = "";// 名字（中文）
	public String nationalityName = "";// 国籍（中文）
	public String nationality = "";// 国籍（英文）
	public String gender = ""; // 性别 1:男 0：女
	public String tel = "";// 手机号
	public String email = "";// 邮箱
	public String position = "";// 职务 角色
	/**
	 * Unlike the string fields above, these two lists start null rather than empty.
	 */
	public ArrayList<CertificateInfoList>certificateInfoList;
	public ArrayList<WorkPlacenfoList>baseLocationList;
	
}
