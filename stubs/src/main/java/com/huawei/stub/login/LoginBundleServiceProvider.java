// Stand-in for the maker's login bundle (the runtime's sign-in service, bus alias "LoginBundle"). initEx
// keeps the app's values and answers "200"; loginWithNamePwd signs in through com.huawei.login.LoginUtils
// and the mjet login managers (which accept the accounts of stubs/accounts.properties) and reports the
// result map to the caller's IMBusAccessCallback binder.
package com.huawei.stub.login;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hae.mcloud.rt.mbus.access.BaseServiceProvider;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.huawei.login.LoginUtils;
import com.huawei.mjet.utility.LogTools;

import java.util.HashMap;
import java.util.Map;

public class LoginBundleServiceProvider extends BaseServiceProvider {
    private static final String TAG = "LoginBundle";
    private final Context context;
    private final Map<String, Object> initValues = new HashMap<String, Object>();

    public LoginBundleServiceProvider(Context context) {
        this.context = context;
    }

    static void send(IBinder binder, Map<String, String> result) {
        IMBusAccessCallback callback = IMBusAccessCallback.Stub.asInterface(binder);
        if (callback == null) {
            return;
        }
        try {
            callback.onResult(new CallbackResults(result));
        } catch (RemoteException e) {
            LogTools.e(TAG, e);
        }
    }

    public void initEx(Map<String, Object> initMap, IBinder resultBinder) {
        if (initMap != null) {
            initValues.putAll(initMap);
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("code", "200");
        result.put("msg", "");
        result.put("type", "init");
        send(resultBinder, result);
    }

    public void loginWithNamePwd(String name, String password, final IBinder resultBinder) {
        LoginUtils.loginOnUIThread(context, new LoginBundleDeal(context) {
            @Override
            protected void reply(Map<String, String> result) {
                send(resultBinder, result);
            }
        }, name, password);
    }
}
