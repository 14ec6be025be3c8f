// Stand-in for the maker's mjet framework (com.huawei.mjet): the app's framework settings, fixed at
// internet (uniportal) sign-in with auto login on.
package com.huawei.mjet.system;

public class AppConfiguration {
    private static final AppConfiguration INSTANCE = new AppConfiguration();
    private static boolean encryptAllRequest = false;

    private final int appType = 1;
    private final String associateWithW3 = "not_bind";
    private final boolean supportAutoLogin = true;
    private final String autoLoginFail = "true";
    private final int debugMode = 0;

    public static AppConfiguration getInstance() {
        return INSTANCE;
    }

    public static void setEncryptAllRequest(boolean encrypt) {
        encryptAllRequest = encrypt;
    }

    /** 1: internet (uniportal), 2: multi-role, 3: intranet. */
    public int getAppType() {
        return appType;
    }

    public String getAssociateWithW3() {
        return associateWithW3;
    }

    public boolean isSupportAutoLogin() {
        return supportAutoLogin;
    }

    public String getAutoLoginFail() {
        return autoLoginFail;
    }

    public int getDebugMode() {
        return debugMode;
    }
}
