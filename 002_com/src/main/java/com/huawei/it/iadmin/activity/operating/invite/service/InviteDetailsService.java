/*
 * Fetches three views of one user's invite activity: the invite detail, the list of invited users
 * and a top list. Each static method posts the same two parameters, w3Account and activityType, to
 * its own endpoint and passes the parsed result to the listener interface declared for it at the
 * end of the class. With no network connectivity a method shows a short toast and sends nothing.
 * The listener is called only on success, so callers get no failure signal of any kind.
 */
package com.huawei.it.iadmin.activity.operating.invite.service;

import android.content.Context;
import android.widget.Toast;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.operating.invite.bean.ChartBean;
import com.huawei.it.iadmin.activity.operating.invite.bean.InviteDetailVo;
import com.huawei.it.iadmin.activity.operating.invite.bean.InviteTopListVo;
import com.huawei.it.iadmin.activity.operating.invite.bean.InviteUserListVo;
import com.huawei.it.iadmin.activity.operating.invite.bean.SuccessFullInvitationBean;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.mjet.utility.NetworkUtils;

import java.util.List;

public class InviteDetailsService {

    public static void getInviteUserInfolData(final Context context, String w3Account, String activityType, final OnRequestInviteDetaiDataListener listener){
        // When offline the listener is never invoked, so a caller waiting on it (for example, to
        // hide a spinner) stays waiting.
        if (!NetworkUtils.isConnectivityAvailable(context)){
            Toast.makeText(context, R.string.iadmin_request_error, Toast.LENGTH_SHORT).show();
        }else {
            RequestParams params=new RequestParams();
            params.add("w3Account", w3Account);
            params.add("activityType", activityType);

            // The request uses POST, and only the two fields added above go into its params.
            HttpUtils.create(context).setUrl(IUrlUtil.GET_INVITE_DETAIL).setMethod(HttpRequest.Method.POST)
                    .setParams(params).setCallback(new ObjectCallback<InviteDetailVo>() {
                @Override
                public void onResponse(int code, String exception, InviteDetailVo inviteDetailVo) {
                    // A transport failure (non-zero code), an empty body or any returnCode other
                    // than "100" (compared ignoring case) is dropped silently, with no toast and
                    // no callback.
                    if (code == 0 && inviteDetailVo != null) {
                        if ("100".equalsIgnoreCase(inviteDetailVo.returnCode)) {
                            // The whole response object is passed on here, while the other two
                            // methods pass only a list field taken from their response.
                            listener.onRequestData(inviteDetailVo);
                        }
                    }

                }

            }).execute();

        }
    }
    
    public static void getInviteUserListData(final Context context, String w3Account, String activityType, final OnRequestInviteUserListDataListener listener){
        // Same offline rule as the first method: a toast, no request and no callback.
        if (!NetworkUtils.isConnectivityAvailable(context)){
            Toast.makeText(context, R.string.iadmin_request_error, Toast.LENGTH_SHORT).show();
        }else {
            RequestParams params=new RequestParams();
            params.add("w3Account", w3Account);
            params.add("activityType", activityType);

            HttpUtils.create(context).setUrl(IUrlUtil.GET_INVITE_USER_LIST).setMethod(HttpRequest.Method.POST)
                    .setParams(params).setCallback(new ObjectCallback<InviteUserListVo>() {
                @Override
                public void onResponse(int code, String exception, InviteUserListVo inviteUserListVo) {
                    // Same success filter as above: code 0, a non-null body and returnCode "100".
                    if (code == 0 && inviteUserListVo != null) {
                        if ("100".equalsIgnoreCase(inviteUserListVo.returnCode)) {
                            // Only the inviteUserList field reaches the listener; the rest of the
                            // response is discarded.
                            listener.onRequestData(inviteUserListVo.inviteUserList);
                        }
                    }

                }

            }).execute();

        }
    }
    
    public static void getInviteTopList(Context context,String w3Account,String activityType,final OnRequestChartDataListener listener){
        if (!NetworkUtils.isConnectivityAvailable(context)){
            Toast.makeText(context, R.string.iadmin_request_error, Toast.LENGTH_SHORT).show();
        }else {
            RequestParams params=new RequestParams();
            params.add("w3Account", w3Account);
            params.add("activityType", activityType);

            HttpUtils.create(context).setUrl(IUrlUtil.GET_INVITE_TOPLIST).setMethod(HttpRequest.Method.POST)
                    .setParams(params).setCallback(new ObjectCallback<InviteTopListVo>() {
                @Override
                public void onResponse(int code, String exception, InviteTopListVo inviteTopListObj) {
                    // Same success filter as above: code 0, a non-null body and returnCode "100".
                    if (code == 0 && inviteTopListObj != null) {
                        if ("100".equalsIgnoreCase(inviteTopListObj.returnCode)) {
                            // The inviteTopList field is handed over as a list of ChartBean, the
                            // type this method's listener expects.
                            listener.onRequestData(inviteTopListObj.inviteTopList);
                        }
                    }

                }

            }).execute();

        }
    }
    
    /**
     * Callback for getInviteUserInfolData, the only one of the three that receives the full
     * response object.
     */
    public interface OnRequestInviteDetaiDataListener{
        void onRequestData(InviteDetailVo inviteDetailVo);
    }
    
    
    /**
     * Callback for getInviteUserListData; receives the inviteUserList field of a successful
     * response.
     */
    public interface OnRequestInviteUserListDataListener{
        void onRequestData(List<SuccessFullInvitationBean> inviteUserList);
    }
    
    /**
     * Callback for getInviteTopList; receives the inviteTopList field of a successful response.
     */
    public interface OnRequestChartDataListener{
        void onRequestData(List<ChartBean> chartBeanList);
    }
    
}
