/*
 * Builds a Gson JsonObject from an AppraiseSubInfoBean with the same fields and the same joining
 * rules as the RequestParams builder in AppraiseSevice, but without "lang". The class is marked
 * deprecated, and its only method is private.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.service;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.huawei.it.iadmin.activity.ApartmentOrder.bean.AppraiseSubInfoBean;

import java.util.List;

import org.json.JSONException;

@Deprecated
public class AppraiseSevices {

    private static final String TAG = "FoodCommentPresenter";

    /**
     * Tags are joined with commas and image ids with pipes; for example tags ["a","b"] give "a,b"
     * and ids ["x","y"] give "x|y". A null or empty list gives an empty string.
     */
    private JsonObject initCommentJsonObject(AppraiseSubInfoBean appraiseSubInfoBean) throws JSONException {
        String commentDetail = appraiseSubInfoBean.getCommentDetail();
        String rateId = appraiseSubInfoBean.getRateId();
        String assignmentId = appraiseSubInfoBean.getAssignmentId();
        String isanonymous = appraiseSubInfoBean.getIsanonymous();
        String empNo = appraiseSubInfoBean.getEmpNo();
        JsonObject requestJsonObject = new JsonObject();
        requestJsonObject.addProperty("assignmentId", assignmentId);
        requestJsonObject.addProperty("commentDetail", commentDetail);
        requestJsonObject.addProperty("empNo", empNo);
        requestJsonObject.addProperty("isanonymous", isanonymous);
        requestJsonObject.addProperty("rateId", rateId);
        String tagStr = new String();
        List<String> tagLables = appraiseSubInfoBean.getTagLables();
        if (tagLables != null && tagLables.size() > 0){
            for (String tag : tagLables) {
                if (TextUtils.isEmpty(tagStr)) {
                    tagStr = tagStr.concat(tag);
                }else {
                    tagStr = tagStr.concat("," + tag);
                }
            }
        }

        requestJsonObject.addProperty("tagLables", tagStr);

        // image document ids are joined with '|'
        List<String> imgDocIdList = appraiseSubInfoBean.getImgDocIdList();
        String docId = "";
        String edm = docId;
        if (imgDocIdList != null && !imgDocIdList.isEmpty()) {
            for (int i = 0; i < imgDocIdList.size(); i++) {
                docId = imgDocIdList.get(i);
                edm = edm + docId + "|";
            }
            // Removes the trailing pipe left by the loop; this is reached only when the list had
            // at least one entry.
            edm = edm.substring(0, edm.length()- 1);
        }
        requestJsonObject.addProperty("imgDocIdList", edm);

        return requestJsonObject;
    }

}
