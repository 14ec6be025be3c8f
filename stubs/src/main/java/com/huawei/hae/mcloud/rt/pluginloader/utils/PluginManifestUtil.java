// Stand-in for the maker's APK plug-in loader class com.huawei.hae.mcloud.rt.pluginloader.utils.PluginManifestUtil (not served): reads the intent filters of a bundle manifest.
package com.huawei.hae.mcloud.rt.pluginloader.utils;

import com.huawei.hae.mcloud.rt.pluginloader.ApkPluginManager;

/** Adds a bundle manifest's intent filters to its info; an empty manifest adds none. */
public class PluginManifestUtil {
    public static void setAttrs(ApkPluginManager.BundleInfo info, String manifestXml) {
    }
}
