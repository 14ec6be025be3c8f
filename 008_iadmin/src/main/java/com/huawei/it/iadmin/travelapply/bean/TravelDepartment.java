/*
 * Plain serializable bean for one department record, made of five text codes and names; each field
 * has its own getter and setter, with no validation and no link between fields.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;

//根据DP查询开支部门List<TravelDepartment>
public class TravelDepartment implements Serializable{
	
	/**
	 * Every field starts as the empty string, so a getter returns "" rather than null until a
	 * setter is given null; nothing in this class checks the eight-character lengths noted beside
	 * the fields.
	 */
	private String coa_Combination = "";//开支部门，8位
    private String hrCode = "";//责任HR部门，8位
    private String dept_Code = "";//公务部门，8位
    private String hrName = "";//责任HR部门名称
    private String coaCode = "";//DP，8位
    

	public TravelDepartment() {
		super();
	}

	public String getCoa_Combination() {
		return coa_Combination;
	}

	public void setCoa_Combination(String coa_Combination) {
		this.coa_Combination = coa_Combination;
	}

	public String getHrCode() {
		return hrCode;
	}

	public void setHrCode(String hrCode) {
		this.hrCode = hrCode;
	}

	public String getDept_Code() {
		return dept_Code;
	}

	public void setDept_Code(String dept_Code) {
		this.dept_Code = dept_Code;
	}

	public String getHrName() {
		return hrName;
	}

	public void setHrName(String hrName) {
		this.hrName = hrName;
	}

	public String getCoaCode() {
		return coaCode;
	}

	public void setCoaCode(String coaCode) {
		this.coaCode = coaCode;
	}

}
