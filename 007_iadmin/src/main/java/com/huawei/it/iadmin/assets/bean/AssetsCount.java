/*
 * Holds one asset of a stock-check sign-off: identifying strings, a photo with its upload state,
 * and an int result flag meant to be compared with the two constants. Access is only through plain
 * getters and setters with no validation.
 */
package com.huawei.it.iadmin.assets.bean;

/**
 * 资产盘点签发明细
 */
public class AssetsCount {
	public static final int ASSETS_RESULT_RIGHT=1;//结果相符
	public static final int ASSETS_RESULT_ROSE=2; //盘盈
	private String assetCountNo; //盘点单号
	private String assetNumber; //资产编号
    private String assetDescription; //资产描述
    private String currentHandler; //当前处理人
    private String assetPhoto; //资产返回图片
	/**
	 * Read through isUpPhoto and written through setUpPhoto, the usual boolean property pair; it
	 * starts false.
	 */
	private boolean isUpPhoto;//是否上传
	/**
	 * Starts at 0, which matches neither ASSETS_RESULT_RIGHT (1) nor ASSETS_RESULT_ROSE (2) until
	 * set, and the setter accepts any int.
	 */
	private int assetsResultFlag=0;
	public boolean isUpPhoto() {
		return isUpPhoto;
	}
	public void setUpPhoto(boolean isUpPhoto) {
		this.isUpPhoto = isUpPhoto;
	}
	public String getAssetCountNo() {
		return assetCountNo;
	}
	public void setAssetCountNo(String assetCountNo) {
		this.assetCountNo = assetCountNo;
	}
	public String getAssetNumber() {
		return assetNumber;
	}
	public void setAssetNumber(String assetNumber) {
		this.assetNumber = assetNumber;
	}
	public String getAssetDescription() {
		return assetDescription;
	}
	public void setAssetDescription(String assetDescription) {
		this.assetDescription = assetDescription;
	}
	public String getCurrentHandler() {
		return currentHandler;
	}
	public void setCurrentHandler(String currentHandler) {
		this.currentHandler = currentHandler;
	}
	public String getAssetPhoto() {
		return assetPhoto;
	}
	public void setAssetPhoto(String assetPhoto) {
		this.assetPhoto = assetPhoto;
	}

	public int getAssetsResultFlag() {
		return assetsResultFlag;
	}
	public void setAssetsResultFlag(int assetsResultFlag) {
		this.assetsResultFlag = assetsResultFlag;
	}
}
