// Stand-in for the maker's mjet framework (com.huawei.mjet): the options of one sign-in.
package com.huawei.mjet.login.multiform.model;

public class MPLoginSetting {
    private boolean autoLogin;
    private boolean saveUserAndPassword;
    private boolean showProgressDialog = true;
    private boolean rsaPassword;

    public boolean isAutoLogin() { return autoLogin; }
    public void setAutoLogin(boolean autoLogin) { this.autoLogin = autoLogin; }
    public boolean isSaveUserAndPassword() { return saveUserAndPassword; }
    public void setSaveUserAndPassword(boolean save) { this.saveUserAndPassword = save; }
    public boolean isShowProgressDialog() { return showProgressDialog; }
    public void setShowProgressDialog(boolean show) { this.showProgressDialog = show; }
    public boolean isRSAPassword() { return rsaPassword; }
    public void setRSAPassword(boolean rsaPassword) { this.rsaPassword = rsaPassword; }
}
