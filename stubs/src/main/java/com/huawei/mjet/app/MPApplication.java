// Stand-in for the maker's mobile framework class com.huawei.mjet.app.MPApplication (not served): the bundles' Application base.
package com.huawei.mjet.app;

import android.app.Application;

/** Application base of a bundle; the bus creates it on the container's context. */
public class MPApplication extends Application {
}
