/*
 * Collects what is sent for one evaluation: an assignment id, the chosen rate id, the selected tag
 * labels, the comment text, an anonymity flag, the employee number, image document ids and a
 * language. Each field has a plain getter and setter, and the nested EdmVO class holds a single
 * edmId string.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.bean;

import java.util.List;

public class AppraiseSubInfoBean {
    private String assignmentId;
    private String rateId;
    private List<String> tagLables;
    /**
     * Only this field starts as an empty string, so a bean whose setCommentDetail is never called
     * still returns non-null text; all other fields start null.
     */
    private String commentDetail ="";
    /**
     * Kept as a string, not a boolean; the setter stores whatever text it is given.
     */
    private String isanonymous;
    private String empNo;
    private List<String> imgDocIdList;
    private String lang;

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Both list fields are stored and returned by reference, not copied.
     */
    public List<String> getImgDocIdList() {
        return imgDocIdList;
    }

    public void setImgDocIdList(List<String> imgDocIdList) {
        this.imgDocIdList = imgDocIdList;
    }

    public String getAssignmentId() {
        return assignmentId;
    }

    public void setAssignmentId(String assignmentId) {
        this.assignmentId = assignmentId;
    }

    public String getRateId() {
        return rateId;
    }

    public void setRateId(String rateId) {
        this.rateId = rateId;
    }

    public List<String> getTagLables() {
        return tagLables;
    }

    public void setTagLables(List<String> tagLables) {
        this.tagLables = tagLables;
    }

    public String getCommentDetail() {
        return commentDetail;
    }

    public void setCommentDetail(String commentDetail) {
        this.commentDetail = commentDetail;
    }

    public String getIsanonymous() {
        return isanonymous;
    }

    public void setIsanonymous(String isanonymous) {
        this.isanonymous = isanonymous;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    /**
     * Static nested class that holds one id and uses nothing from the enclosing bean.
     */
    public static class EdmVO{
        private String edmId;

        public String getEdmId() {
            return edmId;
        }

        public void setEdmId(String edmId) {
            this.edmId = edmId;
        }
    }
}
