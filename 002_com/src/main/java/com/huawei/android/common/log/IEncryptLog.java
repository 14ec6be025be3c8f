/*
 * Callback that encodes log text into the bytes written, and is told of crashes.
 */
package com.huawei.android.common.log;

public interface IEncryptLog {

    public byte[] encrypt(String msg);

    public void crash();
}
