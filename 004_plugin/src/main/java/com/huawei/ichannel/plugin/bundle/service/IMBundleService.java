/*
 * Declares what the plugin exposes through its service: launching its main screen, building
 * intents for its two activities, and supplying four fragments.
 */
package com.huawei.ichannel.plugin.bundle.service;

import android.content.Intent;
import android.support.v4.app.Fragment;

public interface IMBundleService {
    String SERVICES_ALISA = "IMBundle";
    void startPluginActivity();;

    Intent getPluginActivityIntent();
    
    Intent getMainActivityIntent();
    
    Fragment getPluginFragment1();
    Fragment getPluginFragment2();
    Fragment getPluginFragment3();
    Fragment getPluginFragment4();

}
