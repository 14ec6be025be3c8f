// Stand-in for the maker's iDesk VPN client SDK (com.huawei.idesk.sdk): there is no VPN gateway here; the VPN API: it stays offline
// (status 0) and every sign-in to the gateway fails with -1.
package com.huawei.idesk.sdk.server;

public class IVpnApiService {
    private IVpnCallBack callBack;

    public int getVPNStatus() {
        return 0;
    }

    public void setCallBack(IVpnCallBack callBack) {
        this.callBack = callBack;
    }

    public void setFileEnable(String deviceId, String encryptedFileDir, boolean loginGateway) {
    }

    public void initEnv(String packagePath) {
    }

    public void initFsmEnv(String encryptedFileDir) {
    }

    public int initWithoutLogin(String userName, String password, String gateway, String packagePath) {
        if (callBack != null) {
            callBack.statusNotify(0, -1);
        }
        return -1;
    }
}
