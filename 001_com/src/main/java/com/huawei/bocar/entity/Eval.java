/*
 * Carries one trip evaluation: ids linking it to an application and an allocation, service and
 * driver scores, free text, selected tag maps, a time span, fee strings and an odometer reading.
 * Each accessor reads or replaces a single field with no checks, so any field may be null. Lists
 * and Date objects are stored and returned as the same references, so callers that change them
 * change this object.
 */
package com.huawei.bocar.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Eval implements Serializable{
    /**
     * Changing this number stops previously serialized Eval objects from being read back.
     */
    private static final long serialVersionUID = -8656756439004532007L;
    /**
     * Boxed Integer ids and grades stay null until set; unboxing a null one into int in calling
     * code throws NullPointerException.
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
    private List<Map<String, Integer>> evaluateList;

    /**
     * 租赁申请
     */
    private String type;

    /**
     * 开始时间
     */
    private Date startTime;

    /**
     * 结束时间
     */
    private Date endTime;

    /**
     * 过路过桥费用
     */
    private String tolls;

    /**
     * 包装费用
     */
    private String packingFee;

    /**
     * 其他费用
     */
    private String otherFee;

    /**
     * 评价
     */
    private Integer grade;

    /**
     * The obdOdometer field is declared below these accessors, which Java allows because methods
     * can use a field wherever it is declared in the class.
     */
    public Double getObdOdometer() {
        return obdOdometer;
    }

    public void setObdOdometer(Double obdOdometer) {
        this.obdOdometer = obdOdometer;
    }

    /**
     * app端obd里程信息
     */
    private Double obdOdometer;

    /**
     * grade is held apart from gradeService and gradeDriver; none of these accessors computes one
     * from the others.
     */
    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored Date itself; Date is mutable, so changing it through this reference also
     * changes startTime here.
     */
    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    /**
     * The fees are strings, so nothing here parses or sums them. A caller adding tolls, packingFee
     * and otherFee must parse each one and handle null or empty strings first.
     */
    public String getTolls() {
        return tolls;
    }

    public void setTolls(String tolls) {
        this.tolls = tolls;
    }

    public String getPackingFee() {
        return packingFee;
    }

    public void setPackingFee(String packingFee) {
        this.packingFee = packingFee;
    }

    public String getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(String otherFee) {
        this.otherFee = otherFee;
    }

    /**
     * Returns the list held by this object, not a copy, so adding or removing maps through it
     * changes this evaluation's tags.
     */
    public List<Map<String, Integer>> getEvaluateList() {
        return evaluateList;
    }

    public void setEvaluateList(List<Map<String, Integer>> evaluateList) {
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
}
