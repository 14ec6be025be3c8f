// Stand-in for the maker's mjet framework (com.huawei.mjet): the framework's request error codes and their messages.
package com.huawei.mjet.request.error;

import android.content.Context;

public enum MPErrorMsgEnum {
    NO_NETWORK(4931, "Sorry, network disconnected."),
    UNKNOWHOST_EXCEPTION(4932, "Sorry, the server cannot be found."),
    SOCKET_TIMEOUT(4933, "Sorry, the request timed out."),
    SSL_EXCEPTION(4934, "Sorry, the secure connection failed."),
    IOEXCEPTION(4935, "Sorry, please try again later."),
    UNKNOW_EXCEPTION(4936, "Sorry, please try again later."),
    SERVER_EXCEPTION(4937, "Sorry, the server is busy, please try again later."),
    FAILED_CHECK_FILE_MD5(4938, "Sorry, the downloaded file is damaged.");

    public final int code;
    private final String message;

    MPErrorMsgEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static String getErrorMsg(Context context, MPErrorMsgEnum error) {
        return error.message + "(" + error.code + ")";
    }
}
