// Stand-in for the maker's APK plug-in loader class com.huawei.hae.mcloud.rt.pluginloader.PluginClassLoader (not served): the class loader of a bundle APK.
package com.huawei.hae.mcloud.rt.pluginloader;

import android.content.Context;
import android.content.Intent;

import dalvik.system.DexClassLoader;

import java.io.File;

/** Loads a bundle APK's classes; keeps its native library path. */
public class PluginClassLoader extends DexClassLoader {
    private String nativeLibPath;
    private Intent routerIntent;

    public PluginClassLoader(Context context, String packageName, String apkPath, String dexOutputDir,
                             ClassLoader parent) {
        super(apkPath, dexOutputDir, null, parent);
    }

    public void addLibPath(String path) {
        nativeLibPath = nativeLibPath == null ? path : nativeLibPath + File.pathSeparator + path;
    }

    public String getNativeLibPath() {
        return nativeLibPath;
    }

    public void setRouterIntent(Intent intent) {
        this.routerIntent = intent;
    }
}
