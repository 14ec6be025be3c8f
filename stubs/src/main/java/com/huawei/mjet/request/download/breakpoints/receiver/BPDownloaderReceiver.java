// Stand-in for the maker's mjet framework (com.huawei.mjet): writes the answer of one part of a download into the
// file at the part's start and reports the bytes, the end, a pause (cancel) or an error.
package com.huawei.mjet.request.download.breakpoints.receiver;

import android.content.Context;

import com.huawei.mjet.request.download.model.DownloadInfo;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.receiver.AbsDownloadReceiver;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.LogTools;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class BPDownloaderReceiver extends AbsDownloadReceiver {
    public interface IDownloadReceiveListener {
        void downloading(int completeSize);

        void onFinish(DownloadInfo info);

        void onError(DownloadInfo info, String message);

        void onPause(DownloadInfo info);
    }

    private final Context context;
    private final DownloadInfo info;
    private final LoadInfo loadInfo;
    private final IDownloadReceiveListener listener;

    public BPDownloaderReceiver(Context context, DownloadInfo info, LoadInfo loadInfo,
            IDownloadReceiveListener listener, IHttpErrorHandler errorHandler) {
        this.context = context;
        this.info = info;
        this.loadInfo = loadInfo;
        this.listener = listener;
    }

    @Override
    public MPHttpResult receiveHttpResult(MPHttpMethod connection, MPHttpResult httpResult) {
        int code = httpResult.getResponseCode();
        if (connection == null || (code != 200 && code != 206)) {
            info.setErrorCode(code);
            listener.onError(info, httpResult.getResult());
            return httpResult;
        }
        try {
            InputStream in = connection.getInputStream();
            RandomAccessFile file = new RandomAccessFile(loadInfo.getSavePath(), "rwd");
            try {
                file.seek(info.getStartPos() + info.getCompleteSize());
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (isCanceled()) {
                        listener.onPause(info);
                        return httpResult;
                    }
                    file.write(buf, 0, n);
                    info.setCompleteSize(info.getCompleteSize() + n);
                    listener.downloading(n);
                }
            } finally {
                file.close();
                in.close();
                connection.disconnect();
            }
            listener.onFinish(info);
        } catch (IOException e) {
            LogTools.e(LOG_TAG, e);
            info.setErrorCode(MPErrorMsgEnum.IOEXCEPTION.code);
            listener.onError(info, MPErrorMsgEnum.getErrorMsg(context, MPErrorMsgEnum.IOEXCEPTION));
        }
        return httpResult;
    }
}
