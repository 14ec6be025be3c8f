/*
 * Plain holder for a user's profile: names in English and Chinese, nationality in two forms,
 * gender, marital status, phone, email, position and birthday.
 */
package com.huawei.it.iadmin.vo;

/**
 * 获取用户信息封装类
 *
 */
public class UserInfoVO {

    public String surnameEN;
    public String givenNameEN;
    public String surnameCN;
    public String givenNameCN;
    public String nationality;
    public String nationalityName;
    public String gender;// 性别
    public String maritalStatus;// 婚否
    
    public String tel;//手机号
    public String email;//邮箱
    public String position;
    public String birthday;

    
}
