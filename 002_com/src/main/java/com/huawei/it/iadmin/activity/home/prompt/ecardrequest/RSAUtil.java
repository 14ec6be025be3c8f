package com.huawei.it.iadmin.activity.home.prompt.ecardrequest;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * The RSA half of the e-card key exchange: a fresh key pair whose public key (Base64) is sent to
 * the server, and the decryption of the server's answer with the private key.
 */
public class RSAUtil {
    private static final String PUBLIC_KEY = "RSAPublicKey";
    private static final String PRIVATE_KEY = "RSAPrivateKey";

    public static Map<String, Object> genKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        Map<String, Object> keyMap = new HashMap<String, Object>(2);
        keyMap.put(PUBLIC_KEY, pair.getPublic());
        keyMap.put(PRIVATE_KEY, pair.getPrivate());
        return keyMap;
    }

    public static String getPublicKey(Map<String, Object> keyMap) {
        return encodeBase64(((java.security.Key) keyMap.get(PUBLIC_KEY)).getEncoded());
    }

    public static String getPrivateKey(Map<String, Object> keyMap) {
        return encodeBase64(((java.security.Key) keyMap.get(PRIVATE_KEY)).getEncoded());
    }

    public static byte[] decodeBase64(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    private static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Decrypts Base64 data with a Base64 PKCS#8 private key, block by block (128 bytes a block). */
    public static String decryptByPrivateKey(String data, String privateKey) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(decodeBase64(privateKey)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] in = decodeBase64(data);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int off = 0; off < in.length; off += 128) {
            out.write(cipher.doFinal(in, off, Math.min(128, in.length - off)));
        }
        return out.toString("UTF-8");
    }
}
