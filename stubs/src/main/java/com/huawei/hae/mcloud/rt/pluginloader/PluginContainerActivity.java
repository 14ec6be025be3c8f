// Stand-in for the maker's APK plug-in loader class com.huawei.hae.mcloud.rt.pluginloader.PluginContainerActivity (not served): the activity slot that would show a bundle activity.
package com.huawei.hae.mcloud.rt.pluginloader;

import android.app.Activity;

/** Activity slot of the loader. */
public class PluginContainerActivity extends Activity {
}
