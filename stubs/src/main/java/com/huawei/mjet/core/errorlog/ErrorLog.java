// Stand-in for the maker's mjet framework (com.huawei.mjet): one saved error log.
package com.huawei.mjet.core.errorlog;

public class ErrorLog {
    private int id;
    private String errorType;
    private String errorlog;
    private String clientId;
    private String networkType;
    private String userId;
    private String logType;
    private int errorCount;
    private String errorOccurDate;
    private String traceId;

    public String getErrorType() { return errorType; }
    public void setErrorType(String errorType) { this.errorType = errorType; }
    public String getErrorlog() { return errorlog; }
    public void setErrorlog(String errorlog) { this.errorlog = errorlog; }
    public String getClientId() { return clientId; }
    public void setClientId(String clientId) { this.clientId = clientId; }
    public String getNetworkType() { return networkType; }
    public void setNetworkType(String networkType) { this.networkType = networkType; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getLogType() { return logType; }
    public void setLogType(String logType) { this.logType = logType; }
    public int getErrorCount() { return errorCount; }
    public void setErrorCount(int errorCount) { this.errorCount = errorCount; }
    public String getErrorOccurDate() { return errorOccurDate; }
    public void setErrorOccurDate(String errorOccurDate) { this.errorOccurDate = errorOccurDate; }
    public String getTraceId() { return traceId; }
    public void setTraceId(String traceId) { this.traceId = traceId; }
}
