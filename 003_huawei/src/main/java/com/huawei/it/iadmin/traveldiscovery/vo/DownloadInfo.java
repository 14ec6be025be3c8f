package com.huawei.it.iadmin.traveldiscovery.vo;

import java.io.Serializable;

/**
 * Download state of a guide (GuideVo.downloadInfo).
 */
public class DownloadInfo implements Serializable {
}
