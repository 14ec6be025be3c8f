/*
 * Fetches the details of one complaint or advice task by its task UID and hands the parsed
 * ComplainDetailsVO, or an error, to an OnResponseListener.
 */
package com.huawei.it.iadmin.complainbundle.model;

import android.content.Context;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.complainbundle.Utils.IUrlUtil;
import com.huawei.it.iadmin.complainbundle.bean.ComplainDetailsVO;
import com.huawei.mjet.utility.NetworkUtils;

public class ComplainOrAdviceDetailsService {

    public void loadData(Context context, String taskUID, final OnResponseListener listener) {
        boolean connectivityAvailable = NetworkUtils.isConnectivityAvailable(context);
        // Offline requests stop here before showProgress, so no hideProgress is owed.
        if (!connectivityAvailable) {
            listener.OnNetWorkError();
            return;
        } else {
            listener.showProgress();

            RequestParams requestParams = new RequestParams();
            requestParams.add("taskUid", taskUID);
            requestParams.add("lang", "");

            // The request passes an expiry of 1209600000 ms, which is 14 days.
            HttpUtils.create(context)
                    .setUrl(IUrlUtil.GET_COMPLAIN_OR_ADVICE_DETAILS)
                    .setParams(requestParams)
                    .setExpired(1209600000L)
                    .setMethod(HttpRequest.Method.GET)
                    .setCallback(new ObjectCallback<ComplainDetailsVO>() {
                        @Override
                        public void onResponse(int status, String msg, ComplainDetailsVO complainOrAdviceDetailsVO) {
                            // Called before the branch, so every response closes the progress
                            // shown above, whether it succeeds or not.
                            listener.hideProgress();
                            if (status == SUCCESS && complainOrAdviceDetailsVO != null) {
                                listener.OnSuccess(complainOrAdviceDetailsVO);
                            } else {
                                // A failed status or a null body is reported the same way as
                                // having no connection.
                                listener.OnNetWorkError();
                            }
                        }
                    }).execute();

        }

    }

    /**
     * Extends LoadingListener, so one object receives both the progress and the result callbacks.
     */
    public interface OnResponseListener extends LoadingListener {
        void OnSuccess(ComplainDetailsVO complainOrAdviceDetailsVO);

        void OnNetWorkError();
    }

    interface LoadingListener {
        void showProgress();

        void hideProgress();
    }

}
