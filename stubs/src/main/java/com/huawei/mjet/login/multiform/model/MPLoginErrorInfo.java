// Stand-in for the maker's mjet framework (com.huawei.mjet): why a sign-in was refused.
package com.huawei.mjet.login.multiform.model;

public class MPLoginErrorInfo {
    private final int errorCode;
    private final String errorMessage;

    public MPLoginErrorInfo(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
