/*
 * A serializable record for one selectable city, holding codes, names in several forms, country
 * data, a hot flag kept as a string and an int checked marker. It has only public fields, and
 * toString is the only method. Nothing here validates or normalises values, so any field may be
 * null.
 */
package com.huawei.it.iadmin.traveldiscovery.bean;

import java.io.Serializable;

public class CityItem implements Serializable {
    public String cityCode;                                             // 城市code
    public String cityName;
    public String cityNameEn;
    public String cityShortName;
    public String cityPinYin;
    public String cityThreeCode;                                        // 城市3code

    /**
     * Kept as a string rather than a boolean, so callers compare text to read it.
     */
    public String isHot;                                                // 是否热门城市
    public String countryCode;

    public String countryNameCn;                                        // 国家中文名称
    public String countryNameEn;                                        // 国家英文名称
    public String countryShortName;                                     // 国家简称

    /**
     * An int rather than a boolean, and nothing here limits it to particular values.
     */
    public int isChecked;

    @Override
    public String toString() {
        // Prints every field except countryNameEn, and labels countryNameCn as countryName.
        return "CityItem{" +
                "cityCode='" + cityCode + '\'' +
                ", cityName='" + cityName + '\'' +
                ", cityNameEn='" + cityNameEn + '\'' +
                ", cityShortName='" + cityShortName + '\'' +
                ", cityPinYin='" + cityPinYin + '\'' +
                ", cityThreeCode='" + cityThreeCode + '\'' +
                ", isHot='" + isHot + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", countryName='" + countryNameCn + '\'' +
                ", countryShortName='" + countryShortName + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
