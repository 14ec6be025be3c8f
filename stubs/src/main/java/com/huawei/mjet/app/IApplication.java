// Stand-in for the maker's mjet framework (com.huawei.mjet): an Application that keeps the stack of open activities.
package com.huawei.mjet.app;

import android.app.Activity;

public interface IApplication {
    void addActivityToStack(Activity activity);

    void removeActivityFromStack(Activity activity);
}
