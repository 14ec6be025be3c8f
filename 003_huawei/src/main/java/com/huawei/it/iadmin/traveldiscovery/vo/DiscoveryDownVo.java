/*
 * Plain holder for one class's server update time, local download date, state and counts, plus its
 * EntryVo list.
 */
package com.huawei.it.iadmin.traveldiscovery.vo;

import com.huawei.it.iadmin.bean.EntryVo;

import java.util.List;

public class DiscoveryDownVo {
    public String id;
    public String className;
    public String updateTime; // 服务器上最后更新时间
    public String downloadDate; // 本地软件自动下载时间
    public int downloadState;// 本地数据下载状态
    public int downloadSize; // 已下载大小
    public int fileSize; // 总文件数目
    public List<EntryVo> entryVoList;
}
