/*
 * Log-encryption hook: encrypt delegates to IZipUtil.certificateEncrypt and returns null if that
 * throws; crash exits the whole application.
 */
package com.huawei.it.iadmin.utils;

import com.huawei.android.common.log.IEncryptLog;
import com.huawei.it.iadmin.ContainerApp;

public class LogEncryptImpl implements IEncryptLog {

    @Override
    public byte[] encrypt(String data) {
        byte[] encrypdata = null;
        try {

            encrypdata = IZipUtil.certificateEncrypt(data);

        }
        catch (Exception e) {

        }
        return encrypdata;
    }

    @Override
    public void crash() {
        ContainerApp.getInstance().exit();
    }

}
