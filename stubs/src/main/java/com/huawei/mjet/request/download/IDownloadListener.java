// Stand-in for the maker's mjet framework (com.huawei.mjet): hears how a download goes (key = url with parameters).
package com.huawei.mjet.request.download;

public interface IDownloadListener {
    void downloadProgress(String key, int progress, long fileSize);

    void downloadSuccess(String key);

    void downloadFailure(String key, int errorCode, String message);

    void downloadCanceled(String key);
}
