package com.huawei.ichannel.plugin;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
