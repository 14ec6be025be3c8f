// Stand-in for the maker's APK plug-in loader class com.huawei.hae.mcloud.rt.pluginloader.PluginContainerProcess (not served): a service slot in a plug-in process; hosts nothing here.
package com.huawei.hae.mcloud.rt.pluginloader;

/** Service slot of a plug-in process. */
public class PluginContainerProcess extends PluginContainerService {
}
