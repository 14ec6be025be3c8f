/*
 * Carries the department names and type entries offered for selection, along with a status flag
 * and message.
 */
package com.huawei.it.iadmin.complainbundle.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeptAndTypeVO {

    //部门名称，多个用,隔开
    public String deptName = "";
    //二级长类型数组
    public List<String> type = new ArrayList<>();
    public String flag = "";
    public String msg = "";

    /**
     * 获取所有部门列表
     */
    public List<String> getDeptNames() {
        return TextUtils.isEmpty(deptName) ? null : Arrays.asList(TextUtils.split(deptName, ","));
    }

    /**
     * 根据部门名称选择类型
     * split :|  must be \ convert.
     */
    public String getTypeByDeptName(String name) {
        // Returns null when deptName is empty, whatever name is. Otherwise it returns the part of
        // name before the first '|', so "Admin|X" gives "Admin". The bar is escaped because split
        // treats its argument as a regular expression.
        return TextUtils.isEmpty(deptName) ? null : TextUtils.split(name, "\\|")[0];
    }
}
