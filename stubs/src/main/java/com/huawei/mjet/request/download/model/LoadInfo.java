// Stand-in for the maker's mjet framework (com.huawei.mjet): one file to download.
package com.huawei.mjet.request.download.model;

import java.util.Map;

public class LoadInfo {
    private int id;
    private String urlstring;
    private Map<String, String> params;
    private String requestType = "GET";
    private String savePath;
    private String checkStreamMD5;
    private long fileSize;
    private long completeSize;
    private int downloadStatus;

    public String getUrlstring() { return urlstring; }
    public Map<String, String> getParams() { return params; }
    public String getRequestType() { return requestType; }
    public String getSavePath() { return savePath; }
    public String getCheckStreamMD5() { return checkStreamMD5; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public long getCompleteSize() { return completeSize; }
    public void setCompleteSize(long completeSize) { this.completeSize = completeSize; }
    public int getDownloadStatus() { return downloadStatus; }
    public void setDownloadStatus(int downloadStatus) { this.downloadStatus = downloadStatus; }
}
