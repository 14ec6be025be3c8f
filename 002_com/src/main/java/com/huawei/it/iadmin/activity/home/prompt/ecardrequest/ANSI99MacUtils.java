/*
 * Encrypts and decrypts with Triple-DES in ECB mode with PKCS5 padding, after the key bytes are
 * repeated cyclically to exactly 24 bytes. Each call builds a new Cipher, so the two methods share
 * no state.
 */
package com.huawei.it.iadmin.activity.home.prompt.ecardrequest;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple-DES (DESede/ECB/PKCS5Padding) with the key exchanged with the e-card server; a key
 * shorter than 24 bytes is repeated to fill them.
 */
public class ANSI99MacUtils {

    private static SecretKeySpec key(byte[] key) {
        byte[] k = new byte[24];
        for (int i = 0; i < k.length; i++) {
            // A 16-byte key becomes bytes 0 to 15 followed by bytes 0 to 7 again. An empty key
            // throws ArithmeticException from i % 0, and a longer key is cut to its first 24
            // bytes.
            k[i] = key[i % key.length];
        }
        return new SecretKeySpec(Arrays.copyOf(k, 24), "DESede");
    }

    public static byte[] tEncryptDES(byte[] key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(key));
        return cipher.doFinal(data);
    }

    public static byte[] tDecryptDES(byte[] key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(key));
        // Data whose padding or length does not match fails with a GeneralSecurityException, which
        // goes to the caller.
        return cipher.doFinal(data);
    }
}
