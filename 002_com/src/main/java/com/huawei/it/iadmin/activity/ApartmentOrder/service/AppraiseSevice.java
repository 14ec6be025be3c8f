/*
 * Submits an accommodation comment and reports the outcome to an Android Handler.
 * submitAppraiseInfo checks connectivity, stores the uploaded image ids on the bean, flattens the
 * bean into RequestParams through initCommentJsonObject and POSTs it. The response is mapped to
 * Handler message codes: 0 when "result" is "10", 1 when it is "100", and 2 when the transport
 * fails or the body is null. Any other result value, or a missing "result", sends no message at
 * all.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.service;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ApartmentOrder.bean.AppraiseSubInfoBean;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.mjet.utility.NetworkUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppraiseSevice {

    /**
     * Log tag used when the server returns result "100".
     */
    private static final String TAG = "FoodCommentPresenter";

    /**
     * The bean is changed in place before the request is built, and the handler must be non-null
     * because every reported outcome goes through it.
     */
    public void submitAppraiseInfo(final Context context, AppraiseSubInfoBean appraiseSubInfoBean, List<String> emdIdList, final Handler handler) {
        // When offline, only a toast is shown and the handler receives nothing, so a caller
        // waiting for a message gets no reply.
        if (!NetworkUtils.isConnectivityAvailable(context)) {
            Toast.makeText(context, R.string.iadmin_request_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Must happen before initCommentJsonObject, which reads the image id list back from the
        // bean.
        appraiseSubInfoBean.setImgDocIdList(emdIdList);
        HttpUtils
                .create(context)
                .setUrl(IUrlUtil.SUBMIT_ACCOM_COMMENT)
                .setParams(initCommentJsonObject(appraiseSubInfoBean))
                .setMethod(HttpRequest.Method.POST)
                .setCallback(new JSONCallback() {
                    @Override
                    public void onResponse(int code, String message, JSONObject obj) {
                        if (code == 0 && obj != null) {
                            try {
                                // String.valueOf makes a numeric 10 and the string "10" compare
                                // the same; if "result" is absent, obj.get throws and the catch
                                // leaves the handler without a message.
                                String returnCode = String.valueOf(obj.get("result"));
                                if ("10".equals(returnCode)) {
                                    handler.sendEmptyMessage(0);
                                } else if ("100".equals(returnCode)) {
                                    LogTool.d(TAG, String.valueOf(obj.opt("returnMessage")));
                                    handler.sendEmptyMessage(1);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Covers every nonzero code as well as code 0 with a null body.
                            handler.sendEmptyMessage(2);
                        }
                    }
                })
                .execute();
    }

    /**
     * Copies the bean's fields into request parameters; if anything throws, the method returns
     * null and that null is what submitAppraiseInfo passes to setParams.
     */
    private RequestParams initCommentJsonObject(AppraiseSubInfoBean appraiseSubInfoBean) {
        RequestParams requestParams = null;
        try {
            String commentDetail = appraiseSubInfoBean.getCommentDetail();
            String rateId = appraiseSubInfoBean.getRateId();
            String assignmentId = appraiseSubInfoBean.getAssignmentId();
            String isanonymous = appraiseSubInfoBean.getIsanonymous();
            String empNo = appraiseSubInfoBean.getEmpNo();
            String lang = appraiseSubInfoBean.getLang();
            requestParams = new RequestParams();
            requestParams.add("assignmentId", assignmentId);
            requestParams.add("commentDetail", commentDetail);
            requestParams.add("empNo", empNo);
            requestParams.add("isanonymous", isanonymous);
            requestParams.add("rateId", rateId);
            requestParams.add("lang", lang);
            // Tags are joined with commas, for example ["clean","quiet"] becomes "clean,quiet";
            // the emptiness check also means an empty first tag leaves no comma, so ["","quiet"]
            // becomes "quiet".
            String tagStr = new String();
            List<String> tagLables = appraiseSubInfoBean.getTagLables();
            if (tagLables != null && tagLables.size() > 0) {
                for (String tag : tagLables) {
                    if (TextUtils.isEmpty(tagStr)) {
                        tagStr = tagStr.concat(tag);
                    } else {
                        tagStr = tagStr.concat("," + tag);
                    }
                }
            }

            // Sent as an empty string when the bean has no tags.
            requestParams.add("tagLables", tagStr);

            // image document ids are joined with '|'
            List<String> imgDocIdList = appraiseSubInfoBean.getImgDocIdList();
            // edm starts empty and stays empty for a null or empty list; for ["d1","d2"] the loop
            // builds "d1|d2|".
            String docId = "";
            String edm = docId;
            if (imgDocIdList != null && !imgDocIdList.isEmpty()) {
                for (int i = 0; i < imgDocIdList.size(); i++) {
                    docId = imgDocIdList.get(i);
                    edm = edm + docId + "|";
                }
                // Drops the trailing pipe, giving "d1|d2"; the loop ran at least once, so the
                // length is at least 1.
                edm = edm.substring(0, edm.length() - 1);
            }
            requestParams.add("imgDocIdList", edm);
        } catch (Exception e) {
            e.printStackTrace();
            requestParams = null;
        }
        return requestParams;
    }

}
