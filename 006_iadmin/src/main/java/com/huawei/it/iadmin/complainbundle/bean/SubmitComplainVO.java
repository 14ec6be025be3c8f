/*
 * Collects a complaint or suggestion before it is submitted. Applicant details are copied from a
 * UserInfoVO, the form fields are held as strings, and attachment ids are joined into one string.
 * clearComplain and clearSuggestion null out the fields that belong only to one kind of
 * submission.
 */
package com.huawei.it.iadmin.complainbundle.bean;

import java.util.List;

public class SubmitComplainVO {
    public String appId; //申请人英文名
    public String appName;//申请人中文名
    public String deptName; //申请人部门名字
    public String deptCode; //申请人部门代码
    public String creator; //申请人英文

    public String desc; //详情
    public String compDeptName; //投诉部门
    public String handDeptName; //建议部门
    public String telPhone;//联系方式
    public String propType; //建议类别
    public String compType;//投诉类别
    public String occurDate;//发生日期
    public String attackment;//附件
    public String feedbackCate;
    public List<String> imagePaths;

    /**
     * creator and appId both take person_Notes_Cn, and vo must not be null.
     */
    public void setUserInfo(UserInfoVO vo) {
        this.creator = vo.person_Notes_Cn;
        appId = vo.person_Notes_Cn;
        appName = vo.last_Name;
        deptName = vo.name;
        deptCode = vo.dept_Code;
    }


    /**
     * Joins the three parts with hyphens exactly as given, with no zero padding or validation, so
     * single-digit months stay single-digit.
     */
    public String getOccurDate(String year, String month, String day) {
        StringBuilder builder = new StringBuilder();
        builder.append(year).append("-").append(month).append("-").append(day);
        return builder.toString();
    }

    public void clearComplain() {
        compDeptName = null;
        compType = null;
        occurDate = null;
    }


    public void clearSuggestion() {
        handDeptName = null;
        propType = null;
    }

    /**
     * Adds the literal suffix "^iAdmin^V1^^" to each id and puts "@#" between entries but not
     * after the last one. For example, ["a","b"] gives "a^iAdmin^V1^^@#b^iAdmin^V1^^", and an
     * empty list gives an empty string.
     */
    public void setAttackment(List<String> docIds) {
        StringBuilder builder = new StringBuilder();
        int len = docIds.size();
        for (int i = 0; i < len; i++) {
           builder.append(docIds.get(i)).append("^iAdmin^V1^^");
            if(i<len-1)
               builder.append("@#");
        }
        attackment = builder.toString();
    }
}
