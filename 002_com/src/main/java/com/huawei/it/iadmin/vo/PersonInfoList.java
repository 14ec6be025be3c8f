/*
 * Serializable holder for employee records; the list starts empty instead of null.
 */
package com.huawei.it.iadmin.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonInfoList extends CommonVo implements Serializable {
	public ArrayList<PersonInfoVo>employeeInfoList = new ArrayList<PersonInfoVo>();

}
