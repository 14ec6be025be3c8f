/*
 * A serializable record of one take-along request. It holds the route as city codes and as CityVo
 * objects, the goods name and description, volume and weight as Chinese and English text, the
 * expected date, creator, reward tags, flow status, attachments, cancel reason, acceptor and view
 * count. Access is through plain getters and setters with no checks, so nulls and any text pass
 * straight through. The list adapter reads the goods name, description, expected date, reward tags
 * and flow status.
 */
package com.huawei.it.iadmin.traveldiscovery.bean;

import com.huawei.it.iadmin.traveldiscovery.vo.CityVo;

import java.io.Serializable;
import java.util.List;

public class TakeAlongItem implements Serializable {
    private String fromCityCode;
    private String toCityCode;
    private String goodsName;
    private String goodsDesc;
    /**
     * Each measure is kept twice, as separate Chinese and English strings, and nothing keeps the
     * pairs consistent.
     */
    private String volumeCn;
    private String weightCn;
    private String volumeEn;
    private String weightEn;
    /**
     * Plain text rather than a date type. The list adapter inserts it unchanged into the
     * expect_date_label string.
     */
    private String expectDate;
    private String createBy;
    /**
     * Full city objects kept alongside the codes above, and no code here keeps the two in step.
     */
    private CityVo fromCityVO;
    private CityVo toCityVO;
    /**
     * The list adapter shows at most the first two entries.
     */
    private List<String> bountyTagList;
    /**
     * A string code. The list adapter compares it with "20" and "30", ignoring case, to choose a
     * status colour, and passes it to StatusUtils for the label text.
     */
    private String flowStatus;
    private String gtId;
    private List<String> iAdminAttachmentList;
    private String cancelReason;
    private String acceptBy;
    /**
     * Stored as text, so it has to be parsed before any arithmetic.
     */
    private String viewNums;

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

    /**
     * The accessors spell the field with a capital I, so the bean-style property name differs from
     * the field name.
     */
    public List<String> getIAdminAttachmentList() {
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
        return bountyTagList;
    }

    /**
     * The list is stored by reference, so later changes to the caller's list show through this
     * getter.
     */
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
