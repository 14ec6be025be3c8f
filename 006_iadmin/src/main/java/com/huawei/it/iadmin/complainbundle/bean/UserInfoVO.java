/*
 * Holds the applicant's name fields and department code, which SubmitComplainVO.setUserInfo
 * copies.
 */
package com.huawei.it.iadmin.complainbundle.bean;

public class UserInfoVO {

    public String last_Name;
    public String name;
    public String person_Notes_Cn;

    public String dept_Code;

}
