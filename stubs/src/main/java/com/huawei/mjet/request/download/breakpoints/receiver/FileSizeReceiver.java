// Stand-in for the maker's mjet framework (com.huawei.mjet): reads the size of the file to download from the answer
// to a one-byte range request (Content-Range, else Content-Length) into the LoadInfo.
package com.huawei.mjet.request.download.breakpoints.receiver;

import android.content.Context;

import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.receiver.AbsDownloadReceiver;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.receiver.MPHttpResult;

import java.util.List;
import java.util.Map;

public class FileSizeReceiver extends AbsDownloadReceiver {
    public interface FileSizeGetListener {
        void successGetFileSize(long fileSize);

        void failedGetFileSize(int errorCode, String message);
    }

    private final Context context;
    private final LoadInfo loadInfo;
    private final FileSizeGetListener listener;

    public FileSizeReceiver(Context context, LoadInfo loadInfo, IHttpErrorHandler errorHandler,
            FileSizeGetListener listener) {
        this.context = context;
        this.loadInfo = loadInfo;
        this.listener = listener;
    }

    @Override
    public MPHttpResult receiveHttpResult(MPHttpMethod connection, MPHttpResult httpResult) {
        long size = -1;
        int code = httpResult.getResponseCode();
        if (connection != null && (code == 200 || code == 206)) {
            Map<String, List<String>> headers = connection.getHeaderFields();
            String range = header(headers, "Content-Range");
            String length = header(headers, "Content-Length");
            try {
                if (range != null && range.contains("/")) {
                    size = Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
                } else if (length != null) {
                    size = Long.parseLong(length.trim());
                }
            } catch (NumberFormatException e) {
                size = -1;
            }
            connection.disconnect();
        }
        if (listener != null && !isCanceled()) {
            if (size >= 0) {
                loadInfo.setFileSize(size);
                listener.successGetFileSize(size);
            } else {
                listener.failedGetFileSize(code != 200 && code != 206 ? code : MPErrorMsgEnum.SERVER_EXCEPTION.code,
                        httpResult.getResult() != null ? httpResult.getResult()
                                : MPErrorMsgEnum.getErrorMsg(context, MPErrorMsgEnum.SERVER_EXCEPTION));
            }
        }
        return httpResult;
    }

    private static String header(Map<String, List<String>> headers, String name) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }
}
