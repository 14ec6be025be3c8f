package com.huawei.it.iadmin.midl;

// GENERATE AUTOMATICALLY, DO NOT MODIFY!
/**
 * Resources file.
 */
public final class R {
    /**
     * string resource ids
     */
    public final static class string {
        public final static int app_name = 2131099667;
    }
}
