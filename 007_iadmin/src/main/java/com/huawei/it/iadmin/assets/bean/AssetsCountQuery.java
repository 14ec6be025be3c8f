/*
 * Holds one asset's entry in a stock-check submission: asset and verification numbers, loss
 * details, place, handler, date and photo. Every value is a String with a plain getter and setter,
 * no default and no check, so any field left unset stays null. AssetsCountQueryList gathers these
 * entries under a single check number.
 */
package com.huawei.it.iadmin.assets.bean;

/**
 * 资产盘点申请接口明细数据
 * */

public class AssetsCountQuery {
	private String assetNumber;//资产编号
	private String assetCountVerification;//前端提供的验证号
	private String accidentPlace;//意外事故方式
	private String assetLostReason;//资产盘亏原因
	private String countLocation;//盘点地点
	private String currentHandler;//当前责任人
	/**
	 * A String, not a date type, so the format the caller builds is passed on unchanged.
	 */
	private String countDate;//盘点日期
	/**
	 * Photo content and its file name are set separately, and nothing here keeps the two in step.
	 */
	private String assetPhoto;//资产照片
	private String assetPhotoName;//盘点图片名称
	public String getAssetNumber() {
		return assetNumber;
	}
	public void setAssetNumber(String assetNumber) {
		this.assetNumber = assetNumber;
	}
	public String getAssetCountVerification() {
		return assetCountVerification;
	}
	public void setAssetCountVerification(String assetCountVerification) {
		this.assetCountVerification = assetCountVerification;
	}
	public String getAccidentPlace() {
		return accidentPlace;
	}
	public void setAccidentPlace(String accidentPlace) {
		this.accidentPlace = accidentPlace;
	}
	public String getAssetLostReason() {
		return assetLostReason;
	}
	public void setAssetLostReason(String assetLostReason) {
		this.assetLostReason = assetLostReason;
	}
	public String getCountLocation() {
		return countLocation;
	}
	public void setCountLocation(String countLocation) {
		this.countLocation = countLocation;
	}
	public String getCurrentHandler() {
		return currentHandler;
	}
	public void setCurrentHandler(String currentHandler) {
		this.currentHandler = currentHandler;
	}
	public String getCountDate() {
		return countDate;
	}
	public void setCountDate(String countDate) {
		this.countDate = countDate;
	}
	public String getAssetPhoto() {
		return assetPhoto;
	}
	public void setAssetPhoto(String assetPhoto) {
		this.assetPhoto = assetPhoto;
	}
	public String getAssetPhotoName() {
		return assetPhotoName;
	}
	public void setAssetPhotoName(String assetPhotoName) {
		this.assetPhotoName = assetPhotoName;
	}

}
