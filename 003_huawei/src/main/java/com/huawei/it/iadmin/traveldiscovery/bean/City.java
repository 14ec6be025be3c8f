/*
 * A serializable value object that pairs a city's Chinese and English names and codes with its
 * country, plus mutable status fields such as an error message and an entry flag. All fields are
 * public, and there is no logic.
 */
package com.huawei.it.iadmin.traveldiscovery.bean;

import java.io.Serializable;

public class City implements Serializable {
    public boolean isFirstRelated = false;                              // 是否是第一次发布
    public String entryType;

    public String cityNameCn;
    public String cityNameEn;
    public String countryNameCn;
    public String countryNameEn;
    public String countryCode;
    public String cityCode;

    public int state;                                                   // 当前城市发布状态
    public int progress;                                                // 当前发布城市进度

    public String errorMsg;
    public boolean isHasEntry;


}
