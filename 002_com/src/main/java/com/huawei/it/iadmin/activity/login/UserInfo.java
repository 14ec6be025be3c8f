/*
 * Serializable holder for a user's name, type, English name, Chinese name and job number, read and
 * written through plain getters and setters.
 */
package com.huawei.it.iadmin.activity.login;

import java.io.Serializable;

/**
 * 存储用户信息的实体类
 */
public class UserInfo implements Serializable {

    /**
     * Each field starts as an empty string, so a getter returns "" rather than null until its
     * setter stores another value.
     */
    private String userName = "";
    private String userType = "";
    private String userNameEN = ""; //英文用户名
    private String userNameZH = ""; //中文用户名
    private String jobNumber = ""; //工号

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserNameEN() {
        return userNameEN;
    }

    public void setUserNameEN(String userNameEN) {
        this.userNameEN = userNameEN;
    }

    public String getUserNameZH() {
        return userNameZH;
    }

    public void setUserNameZH(String userNameZH) {
        this.userNameZH = userNameZH;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

}
