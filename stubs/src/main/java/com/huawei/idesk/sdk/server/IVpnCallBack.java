// Stand-in for the maker's iDesk VPN client SDK (com.huawei.idesk.sdk): there is no VPN gateway here; the VPN's status and log callback.
package com.huawei.idesk.sdk.server;

public interface IVpnCallBack {
    void statusNotify(int status, int errorCode);

    void writeLog(String log, int level);
}
