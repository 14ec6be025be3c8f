package com.huawei.it.iadmin.utils;

import android.os.Environment;

import com.huawei.it.iadmin.ContainerApp;

/**
 * @description 环境变量 路径信息
 */

public interface EnvironmentUtils {

    // 表情保存路径
    String MoviePath = Environment.getExternalStorageDirectory().getPath() + "/huawei/"
            + ContainerApp.getInstance().getPackageName() + "/emotion";
}
