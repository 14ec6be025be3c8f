// Stand-in for the maker's mjet framework (com.huawei.mjet): a runnable of a download that can be cancelled.
package com.huawei.mjet.request.download.thread;

public abstract class AbsDownloadRunnable implements Runnable {
    private volatile boolean canceled;
    private Object downloader;

    public void bindDownloader(Object downloader) {
        this.downloader = downloader;
    }

    public Object getBindDownloader() {
        return downloader;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** The address a POST download goes to. */
    protected String getRequestUrl(String url) {
        return url;
    }
}
