/*
 * Adds and strips a fixed scheme prefix that marks QR code text for this app, and tests for that
 * prefix.
 */
package com.huawei.it.iadmin.util;

public class QRCodeStringUtils {
    private static final String SCHEME = "iAdminQRCode://";

    /**
     * iadmin二维码编码
     * @param content
     * @return
     */
    public static String wrap(String content) {
        return SCHEME + content;
    }

    public static String crop(String content) {
        if (isIAdminQRCodeString(content)) {
            // Example: wrap("x1") followed by crop returns "x1". The match is exact and
            // case-sensitive, so any other text throws IllegalArgumentException, and null content
            // throws NullPointerException.
            return content.substring(SCHEME.length());
        } else {
            throw new IllegalArgumentException(String.format("Content [%1$s] doesn't have expected scheme [%2$s]", content, SCHEME));
        }
    }

    public static boolean isIAdminQRCodeString(String content) {
        return content.startsWith(SCHEME);
    }
}
