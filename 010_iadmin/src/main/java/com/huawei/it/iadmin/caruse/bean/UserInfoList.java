/*
 * Extends CommonVo with a list of employee records that starts empty rather than null.
 */
package com.huawei.it.iadmin.caruse.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfoList extends CommonVo implements Serializable {

    public ArrayList<UserInfoVO> employeeInfoList = new ArrayList<UserInfoVO>();

}
