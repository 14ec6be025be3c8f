/*
 * Unchecked exception for parse failures, optionally carrying a message.
 */
package com.huawei.it.http.e;

/**
 * 解析异常
 */
public class ParseException extends RuntimeException {
    public ParseException() {
    }

    public ParseException(String detailMessage) {
        super(detailMessage);
    }
}
