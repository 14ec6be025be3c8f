// Stand-in for the maker's trace library class com.huawei.s00308600.asfactory.AARApi (not in the first commit): plain, local.
package com.huawei.s00308600.asfactory;

import android.content.Context;

public class AARApi {
    private static final AARApi INSTANCE = new AARApi();

    public static AARApi getInstance() {
        return INSTANCE;
    }

    /** Keeps the trace service ids (null ids stay 0). */
    public void init(Context context, String env, String baiduKey, Long boocarServiceId, Long driverServiceId) {
        AARConfig.boocarServiceId = boocarServiceId == null ? 0 : boocarServiceId;
        AARConfig.driverServiceId = driverServiceId == null ? 0 : driverServiceId;
    }
}
