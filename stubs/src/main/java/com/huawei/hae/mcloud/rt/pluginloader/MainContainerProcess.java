// Stand-in for the maker's APK plug-in loader class com.huawei.hae.mcloud.rt.pluginloader.MainContainerProcess (not served): the loader's main-process service; hosts nothing here.
package com.huawei.hae.mcloud.rt.pluginloader;

/** Main-process service slot. */
public class MainContainerProcess extends PluginContainerService {
}
