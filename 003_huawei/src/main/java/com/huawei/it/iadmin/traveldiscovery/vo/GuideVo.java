/*
 * Plain holder for one guide: its id, update time, name, city and country fields, status, an int
 * progress, an image URL and a DownloadInfo.
 */
package com.huawei.it.iadmin.traveldiscovery.vo;

/**
 * 指南Vo
 */
public class GuideVo {
    public String id;

    public String updateTime;

    public String guideName;
    
    public String cityCode;

    public String status;

    public int progress;

    public DownloadInfo downloadInfo;

    public String imgUrl;

    public String cityName;
    
    public String countryCode;

    public String countryChName;
}
