/*
 * Plain holder for one stock-check list row: its number, type and creation date, all strings with
 * plain getters and setters and no checks.
 */
package com.huawei.it.iadmin.assets.bean;

/**
 * 固定资产盘点列表数据对象
 */
public class AssetsCheckListBean {
    private  String assetCountNo; //盘点单号
    private  String assetCountType; //盘点类型
    /**
     * Kept as a string, not parsed, so whatever date format is supplied is stored as is.
     */
    private  String createDate;//创建日期

    public String getAssetCountNo() {
        return assetCountNo;
    }

    public void setAssetCountNo(String assetCountNo) {
        this.assetCountNo = assetCountNo;
    }

    public String getAssetCountType() {
        return assetCountType;
    }

    public void setAssetCountType(String assetCountType) {
        this.assetCountType = assetCountType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
