package com.huawei.it.iadmin.utils;

import android.content.Context;
import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.huawei.it.iadmin.midl.EDMBundle;
import com.huawei.it.iadmin.util.IUtility;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * EDMimageloader到底的实现类
 */
public class EdmImageloader extends BaseImageDownloader {
    public static final String BASE64_SCHEME = "edm:";
    public static final String BASE64_URI_PREFIX = BASE64_SCHEME + "//";
    public static final String BASE64_DATA_PREFIX = "base64,";
    private final String SERVICE_PLATFORM = "iadmin";
    private EDMBundle edmBundle;
    Context context;
    /**
     * Computed once at class load from the external storage directory. It ends with a separator so
     * file names can be appended directly.
     */
    public static String EDMFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "EDMFile" + File.separator;
    /**
     * Written by the callback thread and read by the polling loop, hence volatile.
     */
    volatile String path;
    volatile boolean loadSuccess = false;
    public EdmImageloader(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The timeouts are passed to the base downloader and apply only to the URIs it handles.
     */
    public EdmImageloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
        this.context = context;
    }

    @Override
    public InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        if (imageUri.startsWith(BASE64_URI_PREFIX)) {
            return getStreamFormBase64(imageUri, extra);
        } else {
            return super.getStreamFromOtherSource(imageUri, extra);
        }
    }

    /**
     * @description 从EDM下载文档并转化为输入流
     */
    protected synchronized InputStream getStreamFormBase64(String imageUri, Object extra) {
        String base64Data = imageUri.substring(imageUri.indexOf(BASE64_DATA_PREFIX) + BASE64_DATA_PREFIX.length());

        // The request entity is built from fixed values, so every edm URI asks for the same
        // document and version.
        final HashMap<String, Object> entity = new HashMap<String, Object>();
        entity.put("docVersion", "V1");
        entity.put("docId", "R1S129D0980830672015073009564383727");
        entity.put("threadCount", 2);

        // This is the requested save target; the stream below opens whatever filePath the callback
        // reports instead.
        String EDMSavePath = EDMFilePath + "test.txt";

        String edmTokenUrl = IUtility.getEDMUrl(SERVICE_PLATFORM);
        // The proxy is fetched once and reused by later requests on this instance.
        if (edmBundle == null) {
            edmBundle = EDMBundle.Proxy.asInterface();
        }
        loadSuccess = false;
        path = null;
        edmBundle.edmDownloadFile(context, edmTokenUrl,
                entity, EDMSavePath, new IMBusAccessCallback.Stub() {
                    @Override
                    public void onResult(CallbackResults callbackResults) throws RemoteException {
                        // Any callback ends the wait, but path is set only for status 1 or 2.
                        // Both fields are reset at the start of each request.
                        loadSuccess = true;
                        if (callbackResults != null) {
                            Map<String, Object> edmResultMap = (Map<String, Object>) callbackResults
                                    .getResults()[0];

                            if (edmResultMap != null) {
                                int statusEDM = (Integer) edmResultMap.get("status");
                                long fileSize = (Long) edmResultMap.get("fileSize");
                                Map<String, Object> edmParam = (Map<String, Object>) edmResultMap
                                        .get("param");
                                // Status 1 or 2 with a filePath is the only result the poller can
                                // turn into a stream.
                                if (statusEDM == 1 || statusEDM == 2) {
                                    path = (String) edmResultMap.get("filePath");

                                }
                            }
                        }
                    }
                });
        // 每200毫秒检查一次下载结果，最多等待3秒
        int sleepCount=0;
        // Each pass without a result sleeps 200 ms. After the 15th sleep, sleepCount reaches 3000
        // and the loop ends with null, so the wait is about 3 s.
        while (true){
            if(!loadSuccess){
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    // The interrupt flag is restored so the loader thread still sees the
                    // interruption.
                    return null;
                }
                sleepCount += 200;
                if(sleepCount < 3000){
                    continue;
                }else{
                    break;
                }
            }
            if(loadSuccess){
                if(!TextUtils.isEmpty(path)){
                    File f=new File(path);
                    FileInputStream edmFis = null;
                    try {
                        edmFis = new FileInputStream(f);
                        if(edmFis != null){
                            // The caller receives an open stream and must close it.
                            return edmFis;
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        break;
                    }
                } else {
                    // A callback without a usable path ends the wait at once with null.
                    break;
                }
            }
        }
        return null;
    }

}
