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
    public void setUrlstring(String urlstring) { this.urlstring = urlstring; }
    public Map<String, String> getParams() { return params; }
    public void setParams(Map<String, String> params) { this.params = params; }
    public String getRequestType() { return requestType; }
    public void setRequestType(String requestType) { this.requestType = requestType; }
    public String getSavePath() { return savePath; }
    public void setSavePath(String savePath) { this.savePath = savePath; }
    public String getCheckStreamMD5() { return checkStreamMD5; }
    public void setCheckStreamMD5(String checkStreamMD5) { this.checkStreamMD5 = checkStreamMD5; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public long getCompleteSize() { return completeSize; }
    public void setCompleteSize(long completeSize) { this.completeSize = completeSize; }
    public int getDownloadStatus() { return downloadStatus; }
    public void setDownloadStatus(int downloadStatus) { this.downloadStatus = downloadStatus; }
}
