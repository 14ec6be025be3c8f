// Stand-in for the maker's mjet framework (com.huawei.mjet): one thread's part (bytes startPos..endPos) of a download.
package com.huawei.mjet.request.download.model;

public class DownloadInfo {
    private int id;
    private String loadKey;
    private int threadId;
    private String url;
    private long startPos;
    private long endPos;
    private long completeSize;
    private int downloadStatus;
    private int errorCode;

    public String getLoadKey() { return loadKey; }
    public void setLoadKey(String loadKey) { this.loadKey = loadKey; }
    public int getThreadId() { return threadId; }
    public void setThreadId(int threadId) { this.threadId = threadId; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public long getStartPos() { return startPos; }
    public void setStartPos(long startPos) { this.startPos = startPos; }
    public long getEndPos() { return endPos; }
    public void setEndPos(long endPos) { this.endPos = endPos; }
    public long getCompleteSize() { return completeSize; }
    public void setCompleteSize(long completeSize) { this.completeSize = completeSize; }
    public int getDownloadStatus() { return downloadStatus; }
    public void setDownloadStatus(int downloadStatus) { this.downloadStatus = downloadStatus; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
}
