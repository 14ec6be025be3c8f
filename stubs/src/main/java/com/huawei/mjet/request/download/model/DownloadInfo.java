// Stand-in for the maker's mjet framework (com.huawei.mjet): one thread's part (bytes startPos..endPos) of a download.
package com.huawei.mjet.request.download.model;

public class DownloadInfo {
    private int id;
    private int threadId;
    private String url;
    private long startPos;
    private long endPos;
    private long completeSize;
    private int downloadStatus;
    private int errorCode;

    public int getThreadId() { return threadId; }
    public String getUrl() { return url; }
    public long getStartPos() { return startPos; }
    public long getEndPos() { return endPos; }
    public long getCompleteSize() { return completeSize; }
    public void setCompleteSize(long completeSize) { this.completeSize = completeSize; }
    public int getDownloadStatus() { return downloadStatus; }
    public void setDownloadStatus(int downloadStatus) { this.downloadStatus = downloadStatus; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
}
