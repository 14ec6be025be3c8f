/*
 * Holds a submitted evaluation with the same ids, scores, text and time as Eval, but its tags are
 * EvalTagAnalysis objects instead of maps. Accessors read or replace single fields with no checks,
 * and toString renders every field.
 */
package com.huawei.bocar.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class EvalSubmit implements Serializable{
    /**
     * Changing this number stops previously serialized EvalSubmit objects from deserializing.
     */
    private static final long serialVersionUID = -8656756439004532007L;
    /**
     * Integer fields start as null, and toString then prints the text null, for example id=null.
     */
    private Integer id;

    /**
     * 外部申请单id
     */
    private Integer orderApplyId;

    /**
     * 驱动分配id
     */
    private Integer orderAllotId;

    /**
     * 服务评分
     */
    private Integer gradeService;

    /**
     * 司机评分
     */
    private Integer gradeDriver;

    /**
     * 司机ID
     */
    private Integer driverId;

    /**
     * 分配单号/出车交接单号
     */
    private String workNo;

    /**
     * 评价主体(APP/后台)
     */
    private String module;


    /**
     * 评价内容
     */
    private String content;

    /**
     * 评价时间
     */
    private Date insertd;

    /**
     * 配置的评价标签
     */
    private List<EvalTagAnalysis> evaluateList;




    /**
     * Returns the stored list reference, so edits through it change this object; each element
     * wraps one EvalTagDetailAnalysis label.
     */
    public List<EvalTagAnalysis> getEvaluateList() {
        return evaluateList;
    }

    public void setEvaluateList(List<EvalTagAnalysis> evaluateList) {
        this.evaluateList = evaluateList;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getOrderApplyId() {
        return orderApplyId;
    }

    public void setOrderApplyId(Integer orderApplyId) {
        this.orderApplyId = orderApplyId;
    }

    public Integer getOrderAllotId() {
        return orderAllotId;
    }

    public void setOrderAllotId(Integer orderAllotId) {
        this.orderAllotId = orderAllotId;
    }

    public Integer getGradeService() {
        return gradeService;
    }

    public void setGradeService(Integer gradeService) {
        this.gradeService = gradeService;
    }

    public Integer getGradeDriver() {
        return gradeDriver;
    }

    public void setGradeDriver(Integer gradeDriver) {
        this.gradeDriver = gradeDriver;
    }

    public Integer getDriverId() {
        return driverId;
    }

    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getInsertd() {
        return insertd;
    }

    public void setInsertd(Date insertd) {
        this.insertd = insertd;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the others printed bare, so a null workNo
        // prints as workNo='null'. The tag list prints through each EvalTagAnalysis element's
        // toString, which falls back to Object's class-name-and-hash form.
        return "EvalSubmit{" +
                "id=" + id +
                ", orderApplyId=" + orderApplyId +
                ", orderAllotId=" + orderAllotId +
                ", gradeService=" + gradeService +
                ", gradeDriver=" + gradeDriver +
                ", driverId=" + driverId +
                ", workNo='" + workNo + '\'' +
                ", module='" + module + '\'' +
                ", content='" + content + '\'' +
                ", insertd=" + insertd +
                ", evaluateList=" + evaluateList +
                '}';
    }
}
