/*
 * Contract for pluggable backends that start a file upload and cancel one by task id.
 */
package com.huawei.it.img;

import android.content.Context;
import android.os.IBinder;

public interface EdmUploader {

    void startEdmUpload(Context context, String filePath, IBinder mBinder);

    void cancel(String taskId);
}
