// Stand-in for the maker's runtime download service com.huawei.hae.mcloud.rt.bundle.midl.DownloadBundle (not served): real download to a file.
package com.huawei.hae.mcloud.rt.bundle.midl;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads a URL into a folder on a worker thread. Progress and the end of the task go to the
 * IMBusAccessCallback binder as one map: "code" MDD00 progress, MDD01 done, MDD02 failed, MDD04
 * cancelled; "result" {taskid, currentFileSize, fileSize (Long, -1 unknown), savePath}.
 */
public interface DownloadBundle {

    void normalDownloadAsync(Callback<String> callback, Context context, String url, boolean encode, String saveFolder,
                             int overrideMode, String fileName, Map<String, String> headers, IBinder progress);

    String multiDownloadFile(Context context, String url, boolean encode, String saveFolder, int threadCount,
                             int overrideMode, String fileName, Map<String, String> headers, IBinder progress);

    void cancelTaskAsync(Callback<Void> callback, String taskId);

    class Proxy implements DownloadBundle {
        private static final Proxy INSTANCE = new Proxy();
        private final Set<String> running = ConcurrentHashMap.newKeySet();

        public static DownloadBundle asInterface() {
            return INSTANCE;
        }

        @Override
        public void normalDownloadAsync(final Callback<String> callback, Context context, String url, boolean encode,
                                        String saveFolder, int overrideMode, String fileName,
                                        Map<String, String> headers, IBinder progress) {
            final String taskId = multiDownloadFile(context, url, encode, saveFolder, 1, overrideMode, fileName,
                    headers, progress);
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callResult(true, taskId);
                    }
                });
            }
        }

        @Override
        public String multiDownloadFile(Context context, final String url, boolean encode, final String saveFolder,
                                        int threadCount, int overrideMode, String fileName,
                                        final Map<String, String> headers, IBinder progress) {
            final String taskId = UUID.randomUUID().toString();
            final IMBusAccessCallback cb = IMBusAccessCallback.Stub.asInterface(progress);
            String name = fileName;
            if (name == null || name.isEmpty()) {
                String path = url.replaceFirst("[?#].*$", "");
                name = path.substring(path.lastIndexOf('/') + 1);
            }
            final File target = new File(saveFolder, name);
            running.add(taskId);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(taskId, url, headers, target, cb);
                }
            }).start();
            return taskId;
        }

        @Override
        public void cancelTaskAsync(Callback<Void> callback, String taskId) {
            boolean wasRunning = taskId != null && running.remove(taskId);
            if (callback != null) {
                callback.callResult(wasRunning, null);
            }
        }

        private void download(String taskId, String url, Map<String, String> headers, File target,
                              IMBusAccessCallback cb) {
            HttpURLConnection conn = null;
            long done = 0;
            long size = -1;
            try {
                conn = (HttpURLConnection) new URL(NetworkBundle.Proxy.escape(url)).openConnection();
                if (headers != null) {
                    for (Map.Entry<String, String> h : headers.entrySet()) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                }
                if (conn.getResponseCode() >= 400) {
                    throw new IOException("HTTP " + conn.getResponseCode());
                }
                size = conn.getContentLengthLong();
                File dir = target.getParentFile();
                if (dir != null && !dir.mkdirs() && !dir.isDirectory()) {
                    throw new IOException("cannot create " + dir);
                }
                File part = new File(target.getPath() + ".part");
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(part);
                try {
                    byte[] buf = new byte[16384];
                    int n;
                    long reported = -1;
                    while ((n = in.read(buf)) > 0) {
                        if (!running.contains(taskId)) {
                            out.close();
                            part.delete();
                            report(cb, "MDD04", taskId, done, size, null);
                            return;
                        }
                        out.write(buf, 0, n);
                        done += n;
                        long pct = size > 0 ? done * 100 / size : -1;
                        if (pct != reported) {
                            reported = pct;
                            report(cb, "MDD00", taskId, done, size > 0 ? size : done, null);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (target.exists()) {
                    target.delete();
                }
                if (!part.renameTo(target)) {
                    throw new IOException("cannot write " + target);
                }
                report(cb, "MDD01", taskId, done, done, target.getAbsolutePath());
            } catch (IOException e) {
                report(cb, "MDD02", taskId, done, size, null);
            } finally {
                running.remove(taskId);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private static void report(IMBusAccessCallback cb, String code, String taskId, long done, long size,
                                   String savePath) {
            if (cb == null) {
                return;
            }
            HashMap<String, Object> result = new HashMap<String, Object>();
            result.put("taskid", taskId);
            result.put("currentFileSize", done);
            result.put("fileSize", size);
            result.put("savePath", savePath);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("code", code);
            map.put("result", result);
            try {
                cb.onResult(new CallbackResults(map));
            } catch (RemoteException e) {
                // the caller is gone
            }
        }
    }
}
