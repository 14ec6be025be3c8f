package com.huawei.it.iadmin.midl;

import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

import java.util.HashMap;
import java.util.Map;

/**
 * Client contract for the runtime's login service. initEx prepares it with the app's values
 * (appName, appVersion, buildCode, uniportal); loginWithNamePwd signs in. Both report to the
 * IMBusAccessCallback binder a result map with "code" ("200" on success) and "msg" (the user as
 * JSON, or the error text).
 */
public interface LoginBundleService {

    String SERVICES_ALISA = "LoginBundle";

    void initExAsync(Callback<Object> callback, Map<String, Object> initMap, IBinder resultBinder);

    void loginWithNamePwd(String name, String password, IBinder resultBinder);

    void loginWithNamePwdAsync(Callback<Object> callback, String name, String password, IBinder resultBinder);

    /**
     * Turns each method into a named call on the login service through MBusAccess.
     */
    class Proxy implements LoginBundleService {
        private static final Proxy sProxy = new Proxy();
        private final String mServicesAlias = SERVICES_ALISA;

        private Proxy() {
        }

        public static Proxy asInterface() {
            return sProxy;
        }

        @Override
        public void initExAsync(Callback<Object> callback, Map<String, Object> initMap, IBinder resultBinder) {
            MBusAccess.getInstance().callService(mServicesAlias, "initEx", callback, initMap, resultBinder);
        }

        @Override
        public void loginWithNamePwd(String name, String password, IBinder resultBinder) {
            try {
                MBusAccess.getInstance().callServiceSync(mServicesAlias, "loginWithNamePwd", name, password, resultBinder);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
                // A call that fails (e.g. the login service is unreachable) is reported to the
                // result binder as a login failure, so the caller does not wait for a reply.
                Map<String, String> result = new HashMap<String, String>();
                result.put("code", "MLN08");
                result.put("msg", e.getMessage());
                result.put("type", "login");
                try {
                    IMBusAccessCallback.Stub.asInterface(resultBinder).onResult(new CallbackResults(result));
                } catch (RemoteException re) {
                    LogTools.getInstance().e(getClass().getSimpleName(), re.getMessage(), re);
                }
            }
        }

        @Override
        public void loginWithNamePwdAsync(Callback<Object> callback, String name, String password, IBinder resultBinder) {
            MBusAccess.getInstance().callService(mServicesAlias, "loginWithNamePwd", callback, name, password, resultBinder);
        }
    }
}
