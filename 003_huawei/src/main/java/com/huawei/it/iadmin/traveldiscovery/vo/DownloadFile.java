package com.huawei.it.iadmin.traveldiscovery.vo;

/**
 * 实体类
 * 
 */
public class DownloadFile {
    /**唯一标示**/
    public int downloadID;
    /**下载状态**/
    public int downloadState;
    /**下载大小**/
    public int downloadSize;
    /**文件总大小**/
    public int totalSize;
}
