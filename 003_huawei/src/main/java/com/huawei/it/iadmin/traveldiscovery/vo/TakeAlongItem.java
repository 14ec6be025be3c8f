/*
 * Serializable holder for one take-along entry: goods name and description, a route between two
 * cities, weight and volume text, status, bounty tags and attachments. It has no logic beyond
 * getters and setters, and every field stays null until set. The route is stored twice, as the
 * fromCityCode/toCityCode strings and as the fromCityVO/toCityVO objects, and nothing here keeps
 * the two in step, so code that changes one must change the other itself.
 */
package com.huawei.it.iadmin.traveldiscovery.vo;

import java.io.Serializable;
import java.util.List;

public class TakeAlongItem implements Serializable {

    private String acceptBy;
    private String fromCityCode;
    private String gtId;
    private String toCityCode;
    /**
     * The view count is kept as a string, so any arithmetic on it needs parsing first.
     */
    private String viewNums;
    /**
     * Attachments here are plain strings, unlike the EdmVo objects QuestionVo uses.
     */
    private List<String> iAdminAttachmentList;
    private String flowStatus;
    /**
     * Weight and volume are each held as separate En and Cn strings, with no conversion or
     * consistency check between the two.
     */
    private String volumeEn;
    private String cancelReason;
    private List<String> bountyTagList;
    private String weightEn;
    private String volumeCn;
    private String goodsDesc;
    private String goodsName;
    private String weightCn;
    /**
     * The expected date is a plain string, and this class enforces no format on it.
     */
    private String expectDate;
    private String createBy;
    /**
     * Java serialization of this item also serializes both CityVo objects, so it fails with
     * NotSerializableException if CityVo does not implement Serializable.
     */
    private CityVo toCityVO;
    private CityVo fromCityVO;

    public String getViewNums() {
        return viewNums;
    }

    public void setViewNums(String viewNums) {
        this.viewNums = viewNums;
    }

    public String getAcceptBy() {
        return acceptBy;
    }

    public void setAcceptBy(String acceptBy) {
        this.acceptBy = acceptBy;
    }

    public String getFromCityCode() {
        return fromCityCode;
    }

    public void setFromCityCode(String fromCityCode) {
        this.fromCityCode = fromCityCode;
    }

    public String getGtId() {
        return gtId;
    }

    public void setGtId(String gtId) {
        this.gtId = gtId;
    }

    public String getToCityCode() {
        return toCityCode;
    }

    public void setToCityCode(String toCityCode) {
        this.toCityCode = toCityCode;
    }

    public List<String> getIAdminAttachmentList() {
        // Returns the stored list itself, not a copy, so changes the caller makes to it also
        // change this item.
        return iAdminAttachmentList;
    }

    public void setIAdminAttachmentList(List<String> iAdminAttachmentList) {
        this.iAdminAttachmentList = iAdminAttachmentList;
    }

    public String getFlowStatus() {
        return flowStatus;
    }

    public void setFlowStatus(String flowStatus) {
        this.flowStatus = flowStatus;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public List<String> getBountyTagList() {
        // The bounty tag list is likewise returned by reference, and it is null until
        // setBountyTagList is called.
        return bountyTagList;
    }

    public void setBountyTagList(List<String> bountyTagList) {
        this.bountyTagList = bountyTagList;
    }

    public String getVolumeEn() {
        return volumeEn;
    }

    public void setVolumeEn(String volumeEn) {
        this.volumeEn = volumeEn;
    }

    public String getWeightEn() {
        return weightEn;
    }

    public void setWeightEn(String weightEn) {
        this.weightEn = weightEn;
    }

    public String getVolumeCn() {
        return volumeCn;
    }

    public void setVolumeCn(String volumeCn) {
        this.volumeCn = volumeCn;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getWeightCn() {
        return weightCn;
    }

    public void setWeightCn(String weightCn) {
        this.weightCn = weightCn;
    }

    public String getExpectDate() {
        return expectDate;
    }

    public void setExpectDate(String expectDate) {
        this.expectDate = expectDate;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public CityVo getFromCityVO() {
        return fromCityVO;
    }

    public void setFromCityVO(CityVo fromCityVO) {
        this.fromCityVO = fromCityVO;
    }

    public CityVo getToCityVO() {
        return toCityVO;
    }

    public void setToCityVO(CityVo toCityVO) {
        this.toCityVO = toCityVO;
    }
}
