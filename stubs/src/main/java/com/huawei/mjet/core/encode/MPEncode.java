// Stand-in for the maker's mjet framework (com.huawei.mjet): AES encryption of locally kept values
// (AES/ECB/PKCS5Padding, key = first 16 bytes of SHA-256 of the key text, Base64 text).
package com.huawei.mjet.core.encode;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MPEncode {
    private static byte[] crypt(int mode, String key, byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(key).getBytes("UTF-8"));
        byte[] k = new byte[16];
        System.arraycopy(digest, 0, k, 0, 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"));
        return cipher.doFinal(data);
    }

    /** Encrypts a value for local storage; null stays null, a failure gives "". */
    public static String getAESEncryptLocal(String key, String value) {
        if (value == null) {
            return null;
        }
        try {
            return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, key, value.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** Decrypts a value that getAESEncryptLocal made; null stays null, a failure gives "". */
    public static String getAESDecryptLocal(String key, String value) {
        if (value == null) {
            return null;
        }
        try {
            return new String(crypt(Cipher.DECRYPT_MODE, key, Base64.decode(value, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Decrypts Base64 text (base64 true) or raw text bytes. */
    public static byte[] getAESDecrypt(String key, String value, boolean base64) throws Exception {
        byte[] data = base64 ? Base64.decode(value, Base64.NO_WRAP) : value.getBytes("UTF-8");
        return crypt(Cipher.DECRYPT_MODE, key, data);
    }
}
