/*
 * Maps one row of the guide_purpose table through ORMLite annotations. Each row holds a marked
 * city's Chinese and English names, a display counter and a purpose id, and rows are keyed by city
 * code; beyond getters and setters, only toString adds behaviour.
 */
package com.huawei.it.iadmin.traveldiscovery.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/*
 * 标记城市
 */
@DatabaseTable(tableName = "guide_purpose")
public class PurposeVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * These strings are the column names used in the annotations below, so queries should name
     * columns with them rather than with the field names; CITY_NAME_EN is spelled cityNameEN while
     * the field is cityNameEn.
     */
    public static final String SHOW_COUNT = "showCount";
    public static final String PURPOSE_ID = "purposeId";
    public static final String CITY_NAME_CN = "cityNameCn";
    public static final String CITY_CODE = "cityCode";
    public static final String CITY_NAME_EN = "cityNameEN";
    public static final String COUNTRY_CODE = "countryCode";

    @DatabaseField(columnName = SHOW_COUNT)
    private int showCount; // 显示次数

    @DatabaseField(columnName = PURPOSE_ID)
    private int purposeId; // 标记ID

    @DatabaseField(columnName = CITY_NAME_CN)
    private String cityNameCn;  // 城市名(中文)

    /**
     * As the ORMLite id, cityCode identifies the row, so it must be set before the object is
     * stored, and two objects with the same code refer to the same row.
     */
    @DatabaseField(columnName = CITY_CODE, id = true)
    private String cityCode; // 城市代码  // id

    @DatabaseField(columnName = CITY_NAME_EN)
    private String cityNameEn;  // 城市名(英文)

    /**
     * Without a DatabaseField annotation this value is not mapped to any column, even though
     * COUNTRY_CODE is defined, so it is held only in memory and in Java serialization.
     */
    private String countryCode; // 国家code

    public String getCityNameCn() {
        return cityNameCn;
    }

    public void setCityNameCn(String cityNameCn) {
        this.cityNameCn = cityNameCn;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityNameEn() {
        return cityNameEn;
    }

    public void setCityNameEn(String cityNameEn) {
        this.cityNameEn = cityNameEn;
    }

    public int getPurposeId() {
        return purposeId;
    }

    public void setPurposeId(int purposeId) {
        this.purposeId = purposeId;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public String toString() {
        return "cityName: " + cityNameCn;
    }

}
