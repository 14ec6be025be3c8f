// Stand-in for the maker's mjet framework (com.huawei.mjet): one saved crash message.
package com.huawei.mjet.core.crash;

public class CrashInfo {
    private String id;
    private String msg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
