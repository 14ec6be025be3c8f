/*
 * A flat record of one employee's profile, all as strings. It holds names in Chinese and English,
 * telephone, email, birthday, gender, marital and nationality codes. Unlike the neighbouring
 * beans, it does not implement Serializable.
 */
package com.huawei.it.iadmin.caruse.bean;

public class UserInfoVO {

    public String position;

    /**
     * 英文全名
     */
    public String surnameEN;

    /**
     * 中文名
     */
    public String givenNameCN;

    /**
     * 中文全名
     */
    public String surnameCN;

    /**
     * 出生日期
     */
    public String birthday;

    /**
     * 手机号
     */
    public String tel;

    /**
     * 性别
     */
    public String gender;

    /**
     * 婚姻状态码
     */
    public String maritalStatus;

    /**
     * 国籍码
     */
    public String nationality;

    /**
     * 国籍名称
     */
    public String nationalityName;

    /**
     * 邮箱
     */
    public String email;

    /**
     * 英文名的缩写
     */
    public String givenNameEN;


}
