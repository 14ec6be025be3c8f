// Stand-in for the maker's mjet framework (com.huawei.mjet): string helpers.
package com.huawei.mjet.utility;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Map;

public class StringUtils {
    public static boolean isEmptyOrNull(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    /** The string resource of that name, or the default when the app has none. */
    public static String getStringFromRes(Context context, String name, String defaultValue) {
        int id = CR.getStringsId(context, name);
        return id != 0 ? context.getString(id) : defaultValue;
    }

    public static String getParamValueOfUrl(String url, String name) {
        try {
            return Uri.parse(url).getQueryParameter(name);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getUrlWithParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }

    /** true when the file's MD5 (hex) equals md5, or no MD5 is given. */
    public static boolean checkDownloadFileMD5Str(String path, String md5) {
        if (isEmptyOrNull(md5)) {
            return true;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(path);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    digest.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString().equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        }
    }
}
