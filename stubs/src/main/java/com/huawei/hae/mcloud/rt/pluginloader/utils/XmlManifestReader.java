// Stand-in for the maker's APK plug-in loader class com.huawei.hae.mcloud.rt.pluginloader.utils.XmlManifestReader (not served): decodes an APK's binary manifest.
package com.huawei.hae.mcloud.rt.pluginloader.utils;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Text of a bundle APK's manifest. Bundles are built into this app, so none is decoded: "". */
public class XmlManifestReader {
    public static String getManifestXMLFromAPK(ZipFile apk, ZipEntry manifest) {
        return "";
    }
}
