// Stand-in for the maker's iDesk VPN client SDK (com.huawei.idesk.sdk): there is no VPN gateway here; the SDK's entry points.
package com.huawei.idesk.sdk;

import android.content.Context;
import android.provider.Settings;

import com.huawei.idesk.sdk.server.IVpnApiService;

public class IDeskService {
    public static class DeviceInfo {
        private final String deviceId;

        DeviceInfo(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceId() {
            return deviceId;
        }
    }

    public static IVpnApiService iDeskVpnApi(Context context) {
        return new IVpnApiService();
    }

    public static DeviceInfo iDeskDeviceInfo(Context context) {
        return new DeviceInfo(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
