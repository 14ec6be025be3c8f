/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, using the UTF-8 bytes of
 * the password directly as the key and Base64 text for the ciphertext. Both methods return null
 * when any step throws and log the elapsed time either way. decrypt reverses encrypt only when it
 * is given the same password.
 */
package com.huawei.it.http.cache.util;

import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.huawei.mjet.utility.LogTools;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 数据加解密工具类
 *
 */
public class AESUtils {
    private static final String TAG = AESUtils.class.getSimpleName();

    /**
     * 数据加密
     *
     * @param data
     * 将要进行加密的数据
     * @param psw
     * 数据加密使用的密码
     * @return
     * 加密处理之后的数据，如果加密失败，返回null。
     */
    public static String encrypt(String data, String psw) {
        // Below API level 8 nothing is done, and the input string comes back unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            long beginTime = System.currentTimeMillis();
            try {
                // The password bytes become the key as they are, so they must be 16, 24 or 32
                // bytes long for AES; any other length makes cipher.init throw and the method
                // return null.
                byte[] raw = psw.getBytes("UTF-8");
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
                // Base64.DEFAULT wraps the output into lines; decrypt decodes with the same flag,
                // so it accepts them.
                data = Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.DEFAULT);
            } catch (Throwable t) {
                data = null;
                Log.e(TAG, t.getMessage(), t);
                LogTools.e(TAG, "数据加密失败");
            }
            long endTime = System.currentTimeMillis();
            if (data != null) {
                Log.d(TAG, "加密成功，耗时：" + (endTime - beginTime) + "ms");
            } else {
                Log.d(TAG, "加密失败，耗时：" + (endTime - beginTime) + "ms");
            }
        }
        return data;
    }

    /**
     * 数据解密
     *
     * @param data
     * 将要进行解密的数据
     * @param psw
     * 数据解密使用的密码
     * @return
     * 解密处理之后的数据，如果返回为空，表示数据解密失败，需要再次重试。
     */
    public static String decrypt(String data, String psw) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            long beginTime = System.currentTimeMillis();
            // The original input is kept because data is overwritten with null on failure, and the
            // failure log still needs the ciphertext.
            String temp = data;
            try {
                byte[] raw = psw.getBytes("UTF-8");
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                byte[] encrypted1 = Base64.decode(data, Base64.DEFAULT);
                byte[] original = cipher.doFinal(encrypted1);
                data = new String(original, "UTF-8");
            } catch (Throwable e) {
                data = null;
                Log.e(TAG, e.getMessage(), e);
                LogTools.e(TAG, "数据解密失败：" + temp);
            }
            long endTime = System.currentTimeMillis();
            if(data != null) {
                Log.d(TAG, "解密成功，耗时：" + (endTime - beginTime) + "ms");
            } else {
                Log.d(TAG, "解密失败，耗时：" + (endTime - beginTime) + "ms");
            }
        }
        return data;
    }
}
