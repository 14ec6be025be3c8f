/*
 * Starts EDM image uploads and cancels them through the EDM bundle's remote interface. Each
 * instance holds a document type and a token URL, taken either from IUtility's "iadmin" settings
 * or from the constructor. startEdmUpload puts these and the file path into a parameter map for an
 * asynchronous upload, and the result goes to the supplied binder callback.
 */
package com.huawei.it.iadmin.img;

import android.content.Context;
import android.os.IBinder;

import com.huawei.it.iadmin.midl.EDMBundle;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.img.EdmUploader;

import java.util.HashMap;

/**
 * 描述：EDM图片上传类
 *
 */
public class EdmImageUploader implements EdmUploader
{

    private String tokenUrl;
    
    private String docType;

    public EdmImageUploader()
    {
        super();
        this.tokenUrl = IUtility.getEDMUrl("iadmin");
        this.docType = IUtility.getEDMDocType("iadmin");
    }

    /**
     * The arguments come docType first, then tokenUrl, which is the reverse of the field order.
     */
    public EdmImageUploader(String docType, String tokenUrl)
    {
        super();
        this.docType = docType;
        this.tokenUrl = tokenUrl;
    }

    @Override
    public void startEdmUpload(Context ctx, String filePath, IBinder callback)
    {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("filePath", filePath);
        paramMap.put("docType", docType);
        paramMap.put("tokenUrl", tokenUrl);

        EDMBundle.Proxy.asInterface().uploadAsync(null, ctx, paramMap, callback);
    }
    
    @Override
    public void cancel(String taskId)
    {
        EDMBundle.Proxy.asInterface().cancelAsync(null, taskId);
    }
}
