package com.huawei.it.iadmin.activity.tr.weather;

import android.os.Message;

/**
 * A handler message that carries the result of a weather request: arg1 1111 when a result
 * was got, 1112 when not; the result itself is read with getResult().
 */
public class CIMSMessage {
    public static final int SUCCESS = 1111;
    public static final int FAIL = 1112;

    private final Message message;
    private Object result;

    public CIMSMessage(Message message) {
        this.message = message;
    }

    public Object getResult() {
        return result;
    }

    void send(Object result) {
        this.result = result;
        message.arg1 = result != null ? SUCCESS : FAIL;
        message.sendToTarget();
    }
}
