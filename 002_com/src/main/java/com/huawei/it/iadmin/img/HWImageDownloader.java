package com.huawei.it.iadmin.img;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;

import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.midl.EDMBundle;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.mjet.utility.Commons;
import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * 自定义UIL图片加载器， 增加对小e协议头的支持
 * 
 */
public class HWImageDownloader extends BaseImageDownloader
{
    private static final String TAG = HWImageDownloader.class.getSimpleName();
    /**EDM获取token的路径*/
    private static final String DEFAULT_TOKEN_URL_PATH = "/mcloud/mag/ProxyForText/iadmin/dispatch/soa/GetTokenServlet/1";
    /**EDM服务网址*/
    private String edmTokenUrl;
    /**EDM返回错误信息格式*/
    private static final String ERROR_EDM_RETURN_FAIL = "EDM return code: %1$s, return message: %2$s";

    public HWImageDownloader(Context context)
    {
        // The default token URL is the network base from IUrlUtil followed by the fixed
        // GetTokenServlet path.
        this(context, IUrlUtil.getNetworkUrl() + DEFAULT_TOKEN_URL_PATH);
    }

    public HWImageDownloader(Context context, String edmTokenUrl)
    {
        super(context);
        this.edmTokenUrl = edmTokenUrl;
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException
    {
        // 如果imageUri小e协议头，则使用小e协议头
        if (imageUri.startsWith("edm://"))
        {
            return getStreamFromEdm(imageUri.substring("edm://".length()), extra);
        }
        // 内部下载， 需要设置COOKIE
        else if (imageUri.startsWith("internal://"))
        {
            return getStreamFromInternal(imageUri.substring("internal://".length()), extra);
        }
        else
        {
            return super.getStreamFromOtherSource(imageUri, extra);
        }

    }

    /**
     * 带登录信息请求头下载内部图片，最多跟随5次重定向.
     */
    private InputStream getStreamFromInternal(String imageUri, Object extra) throws IOException
    {
        // Only this first connection gets the cookie, uuid, client, lang, method and timeout
        // settings below. Redirect targets are opened with createConnection alone.
        HttpURLConnection conn = createConnection(imageUri, extra);

        // 添加cookie
        conn.setRequestProperty("Cookie", Commons.getSSOCookie(context));
        conn.setRequestProperty("uuid", Commons.getPhoneUid(context));
        conn.setRequestProperty("client", Commons.getVersionName(context));
        conn.setRequestProperty("lang", Commons.getLanguage(context));
        // Only on API level 13 or lower is the connection also marked for output.
        if (Build.VERSION.SDK_INT <= 13)
        {
            conn.setDoOutput(true);
        }
        // 设置HttpURLConnection属性
        conn.setDoInput(true);
        conn.setRequestMethod("GET");
        // These timeouts (2 s to connect, 10 s to read) apply to the first request only.
        conn.setConnectTimeout(2000);
        conn.setReadTimeout(10000);

        int redirectCount = 0;
        // Integer division sorts out the 3xx codes, so 302 / 100 gives 3. After five hops the loop
        // stops even if the sixth response is still a redirect, and that response is then handled
        // below.
        while (conn.getResponseCode() / 100 == 3 && redirectCount < 5)
        {
            String location = conn.getHeaderField("Location");
            conn.disconnect();
            conn = createConnection(location, extra);
            redirectCount++;
        }
        InputStream imageStream;
        try
        {
            // If the request fails, the error body is drained and closed before the exception is
            // rethrown.
            imageStream = conn.getInputStream();
        }
        catch (IOException e)
        {
            // Read all data to allow reuse connection
            IoUtils.readAndCloseStream(conn.getErrorStream());
            throw e;
        }

        // shouldBeProcessed, from the base class, decides whether the final response is usable. If
        // it is not, the stream is closed and the status code goes into the IOException.
        if (!shouldBeProcessed(conn))
        {
            IoUtils.closeSilently(imageStream);
            throw new IOException("Image request failed with response code " + conn.getResponseCode());
        }

        // The stream is wrapped in a 32 KB buffer (32 * 1024 = 32768 bytes). getContentLength
        // gives -1 when the server sends no length.
        return new ContentLengthInputStream(new BufferedInputStream(imageStream, 32 * 1024), conn.getContentLength());
    }

    /**
     * Returns null on every failure: an EDM error code, a flag other than 99, a missing stream, or
     * an interrupt. It waits with no time limit, so the calling thread stays blocked until the
     * callback runs.
     */
    private InputStream getStreamFromEdm(String imageUrl, Object extra)
    {
        InputStream inputStream = null;
        try
        {
            // 根据下载短文件的小e协议去下载
            // 请求EDM地址生成EDM请求参数map
            @SuppressWarnings("unchecked")
            HashMap<String, Object> paramMap = (extra != null && extra instanceof HashMap) ? (HashMap<String, Object>) extra : new HashMap<String, Object>();
            // When extra is a HashMap, that same map is filled in and sent. The caller's map
            // therefore ends up holding docId, tokenUrl, filePath and docVersion.
            paramMap.put("docId", imageUrl);
            paramMap.put("tokenUrl", edmTokenUrl);
            // The download target is the app cache directory with a trailing separator.
            paramMap.put("filePath", context.getCacheDir()
                .getAbsolutePath() + File.separator);
            paramMap.put("docVersion", "V1");

            // 从edm下载
            final InputStream[] imageStream = new InputStream[] { null };
            
            //下载返回图片流，异步回调，这里等待回调结果
            final Object lock = new Object();
            // One-element arrays let the anonymous callback hand results back to the waiting
            // thread. needLock stays true until the callback finishes, so a notify that comes
            // before the wait is not lost.
            final boolean[] needLock = new boolean[]{true};

            // The byte count comes from available(), which is what can be read without blocking.
            // It may be less than the full image size.
            final int[] contentLength = new int[]{0};
            EDMBundle.Proxy.asInterface().downloadStream(context, paramMap, new IMBusAccessCallback.Stub()
            {
                @Override
                @SuppressWarnings("unchecked")
                public void onResult(CallbackResults result) throws RemoteException
                {
                    try
                    {
                    // A null result map, a code other than "0", or a flag other than 99 leaves
                    // imageStream[0] null. The waiting thread then returns null.
                    HashMap<String, Object> retuenMap = (HashMap<String, Object>) result.getResults()[0];
                    if (retuenMap != null)
                    {
                        String code = (String) retuenMap.get("code");
                        String message = (String) retuenMap.get("message");

                        if ("0".equals(code))
                        {
                            HashMap<String, Object> remap = (HashMap<String, Object>) retuenMap.get("result");
                            int flag = (Integer) remap.get("flag");
                            
                            if(flag == 99){
                                imageStream[0] = (InputStream) remap.get("stream");
                                try
                                {
                                    contentLength[0] = imageStream[0].available();
                                }
                                catch (IOException e)
                                {
                                    LogTool.e(TAG, "edm img stream available error", e);
                                }
                            }else{
                                LogTool.e(TAG, "get Stream fail");
                            }
                        }
                        else
                        {
                            LogTool.e(TAG, String.format(ERROR_EDM_RETURN_FAIL, code, message));
                        }
                    }

                    }
                    finally
                    {
                    // This runs in finally, so the waiting thread is released even when parsing
                    // the result throws, for example on a cast or a missing "result" entry.
                    synchronized (lock)
                    {
                        needLock[0] = false;
                        lock.notify();
                    }
                    }

                }
            });
            synchronized (lock)
            {
                // The flag is checked in a loop so that a spurious wakeup does not end the wait
                // early.
                while (needLock[0])
                {
                    lock.wait();
                }
            }
            
            if (imageStream[0] != null)
            {
                inputStream = new ContentLengthInputStream(new BufferedInputStream(imageStream[0], 32 * 1024), contentLength[0]);
            }

        }
        catch (InterruptedException e)
        {
            LogTool.e(TAG, "Thread wait error", e);
            // The interrupt status is restored and the method returns null.
            Thread.currentThread().interrupt();
        }
        

        return inputStream;
    }

}
