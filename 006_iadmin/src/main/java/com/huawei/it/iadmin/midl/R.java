package com.huawei.it.iadmin.midl;

/** application resources*/

public final class R
{
    public static final class string
    {
        public static final int app_name = 0x7f060012;
    }
}
