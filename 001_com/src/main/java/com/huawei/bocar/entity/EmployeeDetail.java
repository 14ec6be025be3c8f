/*
 * Holds one employee's directory record as a flat set of string fields: identity, department
 * levels l0 to l6 with their codes and names, location, contact numbers and contract location.
 * Each getter returns its field as stored and each setter overwrites it. There is no validation,
 * conversion or cross-field check, so null, empty or malformed values pass through unchanged.
 * Dates are kept as strings, so any parsing or ordering happens in calling code. The class is
 * Serializable with a fixed serialVersionUID.
 */
package com.huawei.bocar.entity;

import java.io.Serializable;

/**
 * 员工详情
 * 
 */
public class EmployeeDetail implements Serializable, Cloneable {

	/**
	 * Kept fixed so that serialized instances stay readable when fields are added compatibly;
	 * changing the number makes Java serialization reject previously written forms with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -1781165932372791394L;

	private String coa_Combination;

	private String dept_Code;

	/**
	 * Both effective dates, like start_Date, are plain strings, so compareTo orders them character
	 * by character. That matches date order only if every value uses the same zero-padded format.
	 */
	private String effective_End_Date;
	private String effective_Start_Date;

	/**
	 * Stored as a string, so leading zeros are kept and no numeric range applies.
	 */
	private String employee_Number;
	/**
	 * Levels l0 through l6 each pair a department code with its name. Separate setters fill each
	 * half, so nothing here keeps a level's code and name consistent or requires one level to be
	 * filled before another.
	 */
	private String l0_Dept_Code;
	private String l0_Name;
	private String l1_Dept_Code;
	private String l1_Name;
	private String l2_Dept_Code;
	private String l2_Name;
	private String l3_Dept_Code;
	private String l3_Name;
	private String l4_Dept_Code;
	private String l4_Name;
	private String l5_Dept_Code;
	private String l5_Name;
	private String l6_Dept_Code;
	private String l6_Name;
	private String last_Name;

	/**
	 * The two area strings are independent; no code here relates them to person_Location or
	 * location_country.
	 */
	private String location_first_area;

	private String location_second_area;

	/**
	 * Kept as a string like the other fields, so this class does no numeric offset arithmetic.
	 */
	private String person_Difference_Time;

	private String person_Location;

	private String person_Mail;

	private String person_Name_Index;

	private String person_Notes_Cn;

	private String person_Notesid;

	private String short_Name;

	private String start_Date;

	/**
	 * Held apart from dept_Code and the numbered levels; no method here derives it from them, so
	 * callers must set it themselves.
	 */
	private String upper_Dept_Code;

	private String upper_Name;

	/**
	 * 合同工作地点代码：员工所属公司代码
	 */
	private String contract_Location_Code;

	/**
	 * 合同工作地点：员工所属公司名称
	 */
	private String contract_Location_Name;

	/**
	 * 邮寄地址国家。默认取值于员工所属分公司
	 */
	private String location_country;

	/**
	 * 公司英文名称
	 */
	private String english_Name;

	/**
	 * 用户帐号
	 */
	private String name;

	/**
	 * 性别
	 */
	private String sex;

	/**
	 * 岗位编码
	 */
	private String person_Internal_Code;

	/**
	 * 电话，分机号码（5位）
	 */
	private String person_Phone_Code;

	/**
	 * 传真
	 */
	private String person_Fax_Code;
	/**
	 * 移动办公电话
	 */
	private String person_Mobile_Code;

	/**
	 * 移动电话
	 */
	private String person_Travel_Code;

	/**
	 * 即时通讯
	 */
	private String person_Viop;
	/**
	 * 办公地点楼层
	 */
	private String person_Room;

	/**
	 * house_number 房间号
	 */
	private String person_Zip_Code;

	/**
	 * 备注(中文)
	 */
	private String person_notes_eng_name;

	/**
	 * 备注(英文）
	 */
	private String person_Other;

	/**
	 * 语言
	 */
	private String language;
	/**
	 * 无用
	 */
	private String errorInfo;

	/**
	 * Under the JavaBeans naming rule the property read from getPerson_Mobile_Code is
	 * person_Mobile_Code, matching the field. Bean-based mapping depends on these exact getter and
	 * setter names, so renaming one changes the property that tools see.
	 */
	public String getPerson_Mobile_Code() {
		return person_Mobile_Code;
	}

	/**
	 * Stores the given reference, null included; because String is immutable, later changes in the
	 * caller cannot alter the stored value.
	 */
	public void setPerson_Mobile_Code(String person_Mobile_Code) {
		this.person_Mobile_Code = person_Mobile_Code;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPerson_Travel_Code() {
		return person_Travel_Code;
	}

	public void setPerson_Travel_Code(String person_Travel_Code) {
		this.person_Travel_Code = person_Travel_Code;
	}

	public String getPerson_Phone_Code() {
		return person_Phone_Code;
	}

	/**
	 * Accepts any string, including one that is not the five-digit extension described on the
	 * field, because nothing here checks length or digits.
	 */
	public void setPerson_Phone_Code(String person_Phone_Code) {
		this.person_Phone_Code = person_Phone_Code;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public String getPerson_Fax_Code() {
		return person_Fax_Code;
	}

	public void setPerson_Fax_Code(String person_Fax_Code) {
		this.person_Fax_Code = person_Fax_Code;
	}

	/**
	 * When a name begins with a letter followed by a digit, the JavaBeans rule lowercases the
	 * first letter. So getL5_Dept_Code maps to property l5_Dept_Code, the same spelling as the
	 * field.
	 */
	public String getL5_Dept_Code() {
		return l5_Dept_Code;
	}

	public void setL5_Dept_Code(String l5_Dept_Code) {
		this.l5_Dept_Code = l5_Dept_Code;
	}

	public String getL0_Name() {
		return l0_Name;
	}

	public void setL0_Name(String l0_Name) {
		this.l0_Name = l0_Name;
	}

	public String getEffective_Start_Date() {
		return effective_Start_Date;
	}

	public void setEffective_Start_Date(String effective_Start_Date) {
		this.effective_Start_Date = effective_Start_Date;
	}

	public String getL3_Dept_Code() {
		return l3_Dept_Code;
	}

	public void setL3_Dept_Code(String l3_Dept_Code) {
		this.l3_Dept_Code = l3_Dept_Code;
	}

	public String getPerson_Internal_Code() {
		return person_Internal_Code;
	}

	public void setPerson_Internal_Code(String person_Internal_Code) {
		this.person_Internal_Code = person_Internal_Code;
	}

	public String getPerson_notes_eng_name() {
		return person_notes_eng_name;
	}

	public void setPerson_notes_eng_name(String person_notes_eng_name) {
		this.person_notes_eng_name = person_notes_eng_name;
	}

	public String getPerson_Difference_Time() {
		return person_Difference_Time;
	}

	public void setPerson_Difference_Time(String person_Difference_Time) {
		this.person_Difference_Time = person_Difference_Time;
	}

	public String getPerson_Notes_Cn() {
		return person_Notes_Cn;
	}

	public void setPerson_Notes_Cn(String person_Notes_Cn) {
		this.person_Notes_Cn = person_Notes_Cn;
	}

	public String getL2_Name() {
		return l2_Name;
	}

	public void setL2_Name(String l2_Name) {
		this.l2_Name = l2_Name;
	}

	public String getShort_Name() {
		return short_Name;
	}

	public void setShort_Name(String short_Name) {
		this.short_Name = short_Name;
	}

	public String getPerson_Location() {
		return person_Location;
	}

	public void setPerson_Location(String person_Location) {
		this.person_Location = person_Location;
	}

	public String getEffective_End_Date() {
		return effective_End_Date;
	}

	public void setEffective_End_Date(String effective_End_Date) {
		this.effective_End_Date = effective_End_Date;
	}

	public String getPerson_Mail() {
		return person_Mail;
	}

	public void setPerson_Mail(String person_Mail) {
		this.person_Mail = person_Mail;
	}

	/**
	 * The name field is separate from last_Name, short_Name and english_Name; no method here
	 * builds one from another.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPerson_Notesid() {
		return person_Notesid;
	}

	public void setPerson_Notesid(String person_Notesid) {
		this.person_Notesid = person_Notesid;
	}

	public String getLocation_second_area() {
		return location_second_area;
	}

	public void setLocation_second_area(String location_second_area) {
		this.location_second_area = location_second_area;
	}

	public String getUpper_Name() {
		return upper_Name;
	}

	public void setUpper_Name(String upper_Name) {
		this.upper_Name = upper_Name;
	}

	public String getPerson_Viop() {
		return person_Viop;
	}

	public void setPerson_Viop(String person_Viop) {
		this.person_Viop = person_Viop;
	}

	public String getPerson_Room() {
		return person_Room;
	}

	public void setPerson_Room(String person_Room) {
		this.person_Room = person_Room;
	}

	public String getL6_Name() {
		return l6_Name;
	}

	public void setL6_Name(String l6_Name) {
		this.l6_Name = l6_Name;
	}

	public String getCoa_Combination() {
		return coa_Combination;
	}

	public void setCoa_Combination(String coa_Combination) {
		this.coa_Combination = coa_Combination;
	}

	public String getL4_Name() {
		return l4_Name;
	}

	public void setL4_Name(String l4_Name) {
		this.l4_Name = l4_Name;
	}

	public String getEnglish_Name() {
		return english_Name;
	}

	public void setEnglish_Name(String english_Name) {
		this.english_Name = english_Name;
	}

	public String getDept_Code() {
		return dept_Code;
	}

	public void setDept_Code(String dept_Code) {
		this.dept_Code = dept_Code;
	}

	public String getEmployee_Number() {
		return employee_Number;
	}

	public void setEmployee_Number(String employee_Number) {
		this.employee_Number = employee_Number;
	}

	public String getL0_Dept_Code() {
		return l0_Dept_Code;
	}

	public void setL0_Dept_Code(String l0_Dept_Code) {
		this.l0_Dept_Code = l0_Dept_Code;
	}

	public String getL2_Dept_Code() {
		return l2_Dept_Code;
	}

	public void setL2_Dept_Code(String l2_Dept_Code) {
		this.l2_Dept_Code = l2_Dept_Code;
	}

	public String getUpper_Dept_Code() {
		return upper_Dept_Code;
	}

	public void setUpper_Dept_Code(String upper_Dept_Code) {
		this.upper_Dept_Code = upper_Dept_Code;
	}

	public String getL1_Name() {
		return l1_Name;
	}

	public void setL1_Name(String l1_Name) {
		this.l1_Name = l1_Name;
	}

	public String getLocation_country() {
		return location_country;
	}

	public void setLocation_country(String location_country) {
		this.location_country = location_country;
	}

	public String getL4_Dept_Code() {
		return l4_Dept_Code;
	}

	public void setL4_Dept_Code(String l4_Dept_Code) {
		this.l4_Dept_Code = l4_Dept_Code;
	}

	public String getStart_Date() {
		return start_Date;
	}

	public void setStart_Date(String start_Date) {
		this.start_Date = start_Date;
	}

	public String getContract_Location_Code() {
		return contract_Location_Code;
	}

	public void setContract_Location_Code(String contract_Location_Code) {
		this.contract_Location_Code = contract_Location_Code;
	}

	public String getL5_Name() {
		return l5_Name;
	}

	public void setL5_Name(String l5_Name) {
		this.l5_Name = l5_Name;
	}

	public String getL1_Dept_Code() {
		return l1_Dept_Code;
	}

	public void setL1_Dept_Code(String l1_Dept_Code) {
		this.l1_Dept_Code = l1_Dept_Code;
	}

	public String getContract_Location_Name() {
		return contract_Location_Name;
	}

	public void setContract_Location_Name(String contract_Location_Name) {
		this.contract_Location_Name = contract_Location_Name;
	}

	public String getPerson_Name_Index() {
		return person_Name_Index;
	}

	public void setPerson_Name_Index(String person_Name_Index) {
		this.person_Name_Index = person_Name_Index;
	}

	public String getPerson_Other() {
		return person_Other;
	}

	public void setPerson_Other(String person_Other) {
		this.person_Other = person_Other;
	}

	public String getLocation_first_area() {
		return location_first_area;
	}

	public void setLocation_first_area(String location_first_area) {
		this.location_first_area = location_first_area;
	}

	public String getLast_Name() {
		return last_Name;
	}

	public void setLast_Name(String last_Name) {
		this.last_Name = last_Name;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getL6_Dept_Code() {
		return l6_Dept_Code;
	}

	public void setL6_Dept_Code(String l6_Dept_Code) {
		this.l6_Dept_Code = l6_Dept_Code;
	}

	public String getPerson_Zip_Code() {
		return person_Zip_Code;
	}

	public void setPerson_Zip_Code(String person_Zip_Code) {
		this.person_Zip_Code = person_Zip_Code;
	}

	public String getL3_Name() {
		return l3_Name;
	}

	public void setL3_Name(String l3_Name) {
		this.l3_Name = l3_Name;
	}
}
