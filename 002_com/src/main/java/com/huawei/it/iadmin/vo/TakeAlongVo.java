/*
 * Describes one take-along request to carry goods between two cities. The route is held both as
 * city codes and as CityVo objects. The goods have a name, a description, weight and volume in
 * Chinese and English, tags and attachments. The request also records its deadline, creator,
 * acceptor, flow status, cancel reason and view count. The private fields are reached through
 * getters and setters that store and return values unchanged, without checks or copies, and any
 * field not set stays null.
 */
package com.huawei.it.iadmin.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 顺带业务数据
 *
 */
public class TakeAlongVo implements  Serializable {

	// 出发地点
	private String fromCityCode;
	// 目的地
	private String toCityCode;
	// 出发地点
	private CityVo fromCityVO;
	// 目的地
	private CityVo toCityVO;
	// 物品数量
	private String weightCn;
	// 物品体积单位
	private String volumeCn;
	// 顺带物品描述
	private String goodsDesc;
	// 物品种类名称
	private String goodsName;
	/**
	 * Holds the same list object passed to the setter, so later changes to that list also show up
	 * here.
	 */
	private List<String> bountyTagList;

	// 发布人姓名
	private String createBy;
	// 截止日期
	private String expectDate;

	/**
	 * English versions of volumeCn and weightCn; each language is set separately, and nothing
	 * keeps the two in step.
	 */
	private String volumeEn;
	private String weightEn;

	private List<String> iAdminAttachmentList;

	// 本单顺带ID
	private String gtId;
	
	// 接受者
	private String acceptBy;
	// 当前状态
	private String flowStatus;
	// 取消原因
	private String cancelReason;
	//浏览人数
	private String viewNums;
	

	
	/**
	 * The view count is a string, so callers must parse it before doing any arithmetic.
	 */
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

	/**
	 * Setting a CityVo does not update the matching city code field, and setting a code does not
	 * update the CityVo.
	 */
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
