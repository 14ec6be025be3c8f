/*
 * Finds image URLs in an HTML string, downloads each one to a cache folder on background threads,
 * and rewrites the content so every downloaded URL points to its local copy. The constructor does
 * the parsing, and nothing is fetched until downloadFile() is called. URLs come from two sources:
 * CSS url(...) references matched by a regex, and img sources that Html.fromHtml reports to an
 * ImageGetter. Queued items, the worker list and entryContent are shared between the caller and
 * the workers, and each access goes through the FileDownloader instance lock. The callback gets
 * the rewritten content when the last worker ends, or at once if no image was found.
 */
package com.huawei.it.iadmin.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;

import com.huawei.it.iadmin.log.LogTool;
import com.huawei.mjet.system.MJet;
import com.huawei.mjet.utility.Commons;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileDownloader {

    private static final String    TAG              = FileDownloader.class.getSimpleName();

    /**
     * Reset to 0 when the first URL is found, so after parsing it equals the number of URLs. For
     * example, three URLs give 1, 2, 3. If nothing is found it stays 30 and realImageCount stays
     * -1.
     */
    private int                    mImageCount      = 30;

    //正则解析实际的图片数
    private int                    realImageCount   = -1;

    /**
     * URLs in the order they were found. Duplicates are kept, so a URL that appears twice is
     * queued twice.
     */
    private List<String>           imageList        = new ArrayList<String>();

    private Context                mContext;

    private Queue<FileItem>        downQueue        = new LinkedList<FileItem>();

    private List<FileDownThread>   downThreads      = new ArrayList<FileDownThread>();

    /**
     * Starts as the constructor's content. Each successful download replaces its URL in this text,
     * and the callback receives the result.
     */
    private String                 entryContent     = "";

    private OnNewContentCallback   onNewContentCallback;

    public FileDownloader(Context context, String content, OnNewContentCallback newContentCallback) {
        mContext = context;
        entryContent = content;
        onNewContentCallback = newContentCallback;

        imageList.clear();

        parseImageFromHtml(content);
    }

    private void parseImageFromHtml(String html) {

        if (!TextUtils.isEmpty(html)) {
            // 单独用正则匹配图片路径(background:url)
            parseStyleImgFromHtml(html);

            // Called only so the ImageGetter sees each img source on this thread. The returned
            // Spanned and the null drawables are thrown away.
            Html.fromHtml(html, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String url) {

                    LogTool.i(TAG, "EntryDownloader.imageGetter.url=" + url + ",@thread=" + Thread.currentThread());

                    parseImageFromStr(url);

                    return null;
                }
            }, null);
        }

    }

    private void parseStyleImgFromHtml(String html) {
        //<body style="background:url();background-size:xxxx px xxxx px;">
        // <div style="margin:ypx xpx 0px 0px;" >

        if (!TextUtils.isEmpty(html)) {

            // Optional quotes on both sides, with a lazy group that stops at the first closing
            // parenthesis. For example, url('a.png') and url("a.png") both give a.png.
            Pattern patten = Pattern.compile("url\\(['\"]?(.*?)['\"]?\\)");

            Matcher matcher = patten.matcher(html);

            while (matcher.find()) {

                String imgUrl = matcher.group(1);

                parseImageFromStr(imgUrl);
            }
        }
    }

    /**
     * Empty or null URLs are ignored and do not change either counter.
     */
    private void parseImageFromStr(String url) {
        if (!TextUtils.isEmpty(url)) {
            imageList.add(url);

            if (realImageCount == -1) {
                mImageCount = 0;
            }

            mImageCount++;

            realImageCount = mImageCount;

            LogTool.i(TAG, "EntryDownloader.parseImageFromHtml.html.mImageCount=" + mImageCount);
        }
    }

    public void downloadFile() {
        if (imageList.isEmpty()) {
            // With no images, the callback runs right away on the calling thread with the
            // unchanged content.
            onNewContentCallback.onCallback(entryContent);
        } else {
            // Workers poll under this same lock, so none of them can take an item until every URL
            // has been queued.
            synchronized (this) {
                FileItem downloadItem = null;
                for (String url : imageList) {

                    String savePath = getImgSavePath(mContext, url, false);

                    downloadItem = new FileItem(url, savePath);

                    downloadFile(downloadItem);

                }
            }
        }

    }

    private static String getImgSavePath(Context mContext, String url, boolean isGuidePicPath) {
        String sSavePath = "";
        if (isGuidePicPath) {
            sSavePath = getDiskCacheDir(mContext, "discoeryDetailI") + File.separator + getUrlHashCode(url);
        }
        else {
            sSavePath = getDiskCacheDir(mContext, "imagedownload") + File.separator + getUrlHashCode(url);
        }

        if (url.length() > 4) {
            sSavePath += url.substring(url.length() - 4);
        }

        return sSavePath;
    }

    private static String getUrlHashCode(String url) {
        return String.valueOf(url.hashCode());
    }

    public static File getDiskCacheDir(Context context, String uniqueName) {

        String cachePath = null;
        // Uses the external cache when external storage is mounted or cannot be removed, and the
        // internal cache otherwise. The folder is not created here.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        }
        else {
            cachePath = context.getCacheDir().getPath();
        }

        return new File(cachePath + File.separator + uniqueName);
    }

    private void downloadFile(FileItem fileItem) {
        downQueue.offer(fileItem);

        // Starts a worker only while at most one exists, so no more than two run. For example, the
        // first call starts worker 1, the second starts worker 2, and later calls only queue their
        // item.
        if (downThreads.size() <= 1) {
            FileDownThread downloadThread = new FileDownThread();
            downThreads.add(downloadThread);

            downloadThread.start();
        }
    }

    /**
     * Each worker drains the shared queue one item at a time. When it finds the queue empty, it
     * removes itself and, if it was the last one, delivers the content.
     */
    private class FileDownThread extends Thread {
        private boolean isStopThread = false;

        @Override
        public void run() {
            byte[] buff = new byte[1024];
            InputStream in = null;
            OutputStream output = null;

            FileItem fileItem = null;
            // isStopThread is set only when poll returns null.
            while (!interrupted() && !this.isStopThread) {
                synchronized (FileDownloader.this) {
                    fileItem = downQueue.poll();
                }
                if (fileItem == null) {
                    isStopThread = true;
                    break;
                }

                try {

                    URL u = null;
                    try {
                        u = new URL(fileItem.url);
                        HttpURLConnection urlCon = (HttpURLConnection) u.openConnection();
                        urlCon.setDoInput(true);
                        // 5 s to connect and 3 s per read. A timeout lands in the catch below and
                        // skips that image.
                        urlCon.setConnectTimeout(5000);
                        urlCon.setReadTimeout(3000);
                        // The SSO cookie and the device id go only to the app's own server.
                        if (fileItem.url.startsWith(IUrlUtil.getNetworkUrl() + "/")) {
                            String cookie = Commons.getSSOCookie(mContext);
                            urlCon.setRequestProperty("Cookie", cookie);

                            urlCon.setRequestProperty("uuid", Commons.getPhoneUid(mContext));
                        }
                        // These headers go to every host, unlike the cookie and uuid above.
                        urlCon.setRequestProperty("client", Commons.getVersionName(mContext));
                        urlCon.setRequestProperty("lang", Commons.getLanguage(mContext));
                        urlCon.setRequestProperty("mjet", MJet.SDK_CODE.RELEASE);

                        urlCon.setRequestMethod("GET");
                        urlCon.setInstanceFollowRedirects(true);
                        urlCon.connect();
                        in = urlCon.getInputStream();
                        File file = new File(fileItem.savePath);
                        // Creates the cache folder on first use.
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }

                        if (!file.exists()) {
                            file.createNewFile();
                        }

                        // FileOutputStream truncates the file, so an earlier copy at the same path
                        // is overwritten.
                        output = new FileOutputStream(file);
                        int temp = 0;
                        while ((temp = in.read(buff)) != -1) {
                            output.write(buff, 0, temp);
                        }
                        output.flush();

                        String savePathFile = "file://" + fileItem.savePath;
                        synchronized (FileDownloader.this) {
                            entryContent = entryContent.replace(fileItem.url, savePathFile);
                        }

                    } catch (Exception e) {
                        // Any failure leaves that URL unchanged in the content, and the loop moves
                        // on to the next item.
                        e.printStackTrace();
                    }

                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            // The callback runs on this worker thread while the lock is held, and only after the
            // last worker has removed itself.
            synchronized (FileDownloader.this) {
                downThreads.remove(this);

                if (downThreads.size() < 1) {
                    onNewContentCallback.onCallback(entryContent);
                }
            }

            this.interrupt();
        }
    }

    /**
     * Pairs a remote URL with the local path it is saved to.
     */
    private class FileItem {
        String url;
        String savePath;

        FileItem(String u, String sPath) {
            url = u;
            savePath = sPath;
        }
    }
}
