/*
 * Fetches accommodation comment tag labels and the comment history of one accommodation from the
 * server, handing the parsed lists to caller-supplied listeners. Both static methods build a
 * RequestParams, pass the same expiry value of 1209600000 to HttpUtils and execute the request
 * asynchronously. Each response goes to an ObjectCallback: result code 0 with a non-null body
 * calls the listener, code -1 shows a request-error toast, and any other outcome is silently
 * dropped.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.service;

import android.content.Context;
import android.widget.Toast;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ApartmentOrder.bean.AppraiseOrderInfoBean;
import com.huawei.it.iadmin.activity.ApartmentOrder.bean.DataListBean;
import com.huawei.it.iadmin.activity.ApartmentOrder.bean.EvalutesListBean;
import com.huawei.it.iadmin.activity.ApartmentOrder.bean.HistoryCommentBean;
import com.huawei.it.iadmin.utils.IUrlUtil;

import java.util.List;

public class AppraiseLabelSevice {

    /**
     * Sends a GET with only "lang" and, on success, passes DataListBean.dataList to onRequestData.
     * The listener is not told about failures, so callers waiting on it must not assume a reply.
     */
    public static void GetAccommodationAppraiseLabelData(final Context context, String lang, final OnRequestDataListener listener) {
        RequestParams params = new RequestParams();
        params.add("lang", lang);
        HttpUtils.create(context)
                .setUrl(IUrlUtil.GET_ACCOM_COMMENT_TAG)
                .setParams(params)
                .setMethod(HttpRequest.Method.GET)
                .setExpired(1209600000L)
                .setCallback(new ObjectCallback<DataListBean>() {
                    @Override
                    public void onResponse(int code, String message, DataListBean obj) {
                        // Code 0 with a null body matches neither branch, so neither the listener
                        // nor a toast fires.
                        if (code == 0 && obj != null) {
                            listener.onRequestData(obj.dataList);
                        } else if (code == -1) {
                            Toast.makeText(context, R.string.iadmin_request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .execute();

    }

    /**
     * Sends a POST with "accomId" and "lang", then delivers EvalutesListBean.historyCommentList to
     * onRequestLabelData under the same success and failure rules as the label request.
     */
    public static void GetAllEvaluatesData(final Context context, String lang, String accomId, final OnRequestAllEvaluatesDataListener onRequestAllEvaluatesDataListener ) {
        RequestParams params = new RequestParams();
        params.add("accomId", accomId);
        params.add("lang", lang);
        HttpUtils.create(context)
                .setUrl(IUrlUtil.GET_ACCOM_HISTORY_COMMENT_LIST)
                .setParams(params)
                .setExpired(1209600000L)
                .setMethod(HttpRequest.Method.POST)
                .setCallback(new ObjectCallback<EvalutesListBean>() {
                    @Override
                    public void onResponse(int code, String message, EvalutesListBean obj) {
                        if (code == 0 && obj != null) {
                            onRequestAllEvaluatesDataListener.onRequestLabelData(obj.historyCommentList);
                        } else if (code == -1) {
                            Toast.makeText(context, R.string.iadmin_request_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .execute();
    }


    /**
     * Receives the tag label list, which may be null if the server omitted dataList.
     */
    public interface OnRequestDataListener {
        void onRequestData(List<AppraiseOrderInfoBean> data);
    }

    /**
     * Receives the history comment list for one accommodation.
     */
    public interface OnRequestAllEvaluatesDataListener {
        void onRequestLabelData(List<HistoryCommentBean> data);
    }

}
