// Stand-in for the maker's APK plug-in loader class com.huawei.hae.mcloud.rt.pluginloader.utils.Resource (not served): named by PluginUtils only as an unused local's type.
package com.huawei.hae.mcloud.rt.pluginloader.utils;

public class Resource {
}
