// Stand-in for the maker's APK plug-in loader class com.huawei.hae.mcloud.rt.pluginloader.SignatureUtils (not served): reads the signing certificates of an APK.
package com.huawei.hae.mcloud.rt.pluginloader;

import android.content.pm.Signature;

import java.io.File;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/** The certificates that sign an APK's manifest (null when unsigned or unreadable). */
public class SignatureUtils {
    public static Signature[] collectCertificates(File apk) {
        try (JarFile jar = new JarFile(apk, true)) {
            JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
            if (entry == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            try (InputStream in = jar.getInputStream(entry)) {
                while (in.read(buf) > 0) {
                    // reading the whole entry makes the certificates available
                }
            }
            Certificate[] certs = entry.getCertificates();
            if (certs == null) {
                return null;
            }
            List<Signature> list = new ArrayList<Signature>();
            for (Certificate c : certs) {
                list.add(new Signature(c.getEncoded()));
            }
            return list.toArray(new Signature[0]);
        } catch (Exception e) {
            return null;
        }
    }
}
