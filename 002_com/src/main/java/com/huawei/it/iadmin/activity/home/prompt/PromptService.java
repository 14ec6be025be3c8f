/*
 * Fetches two kinds of home-screen prompt data over HTTP and passes the outcome to listeners
 * supplied by the caller. Each request method first checks connectivity, then builds a
 * RequestParams. It wraps the listener in an ObjectCallback that sends a zero return code with a
 * non-null body to the success method, and anything else to OnFailed. Both listener types inherit
 * OnFailed from OnLoadingListener, so one failure handler can serve either request.
 */
package com.huawei.it.iadmin.activity.home.prompt;

import android.content.Context;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.mjet.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class PromptService {
    private final static String TAG = PromptService.class.getSimpleName();

    /**
     * Base callback holding the failure path that both response listeners share.
     */
    public interface OnLoadingListener {
        void OnFailed();
    }

    public interface OnResponseListener<T> extends OnLoadingListener {
        void OnSuccess(List<T> result);
    }

    public  interface OnEcardResponseListener<T> extends OnLoadingListener {
        void OnEcardSuccess(T ecard);
    }

    /**
     * Sends no parameters. On success the listener receives only the remindCfg field of the parsed
     * EcardRemind, not the wrapper object.
     */
    public void requestEcardData(Context context, final OnEcardResponseListener listener) {
        // With no connection the user sees a toast and the method returns at once, so neither the
        // success method nor OnFailed is called.
        if (!NetworkUtils.isConnectivityAvailable(context)) {
            ToastUtil.showToast(context, context.getString(R.string.iadmin_request_error));
            return;
        }

        RequestParams params = new RequestParams();
        ObjectCallback<EcardRemind> callback = new ObjectCallback<EcardRemind>() {
            @Override
            public void onResponse(int rtnCode, String rtnMsg, EcardRemind ecardRemind) {
                // Both conditions must hold: a zero code with a null body still goes to OnFailed
                // and is logged.
                if (rtnCode == 0 && ecardRemind != null) {
                    listener.OnEcardSuccess(ecardRemind.remindCfg);
                } else {
                    listener.OnFailed();
                    LogTool.d(TAG, TAG + " 请求失败");
                }
            }
        };

        HttpUtils.create(context).setUrl(IUrlUtil.CARD_REMIND).setParams(params).setCallback(callback).execute();
    }

    public void requestMrCarData(Context context, final OnResponseListener listener) {
        if (!NetworkUtils.isConnectivityAvailable(context)) {
            ToastUtil.showToast(context, context.getString(R.string.iadmin_request_error));
            return;
        }

        RequestParams params = new RequestParams();
        // The server identifies the user by the employee number stored in preferences.
        params.add("empNo", IPreferences.getJobNumber());
        ObjectCallback<ParkingPromptList> callback = new ObjectCallback<ParkingPromptList>() {
            @Override
            public void onResponse(int rtnCode, String rtnMsg, ParkingPromptList parkingPromptList) {
                if (rtnCode == 0 && parkingPromptList != null) {

                    listener.OnSuccess(parkingPromptList.result);

                } else {
                    listener.OnFailed();
                    LogTool.d(TAG, TAG + " 请求失败");
                }
            }
        };
        // Builds the request from the application instance rather than the context passed in.
        HttpUtils.create(ContainerApp.getInstance()).setUrl(IUrlUtil.PROMPT_REMAINING).setParams(params).setCallback(callback).execute();

    }

    private List<String> initTestData() {
        List<String> datas = new ArrayList<>();
        datas.add("222");
        datas.add("22");
        datas.add("2");
        datas.add("44");
        return datas;
    }

}
