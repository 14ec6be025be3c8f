// Stand-in for the maker's mjet framework (com.huawei.mjet): SDK constants.
package com.huawei.mjet.system;

public class MJet {
    public static class SDK_CODE {
        public static final String RELEASE = "1";
    }
}
