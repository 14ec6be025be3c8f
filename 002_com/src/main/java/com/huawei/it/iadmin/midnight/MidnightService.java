/*
 * Loads the current user's record data and posts edited records back, reporting progress and
 * outcome through listener callbacks. Both requests check connectivity first, show progress, and
 * hide it as the first step of every response. Loading validates the reply and copies each
 * record's choosed value into isChoose before handing the object on. Submitting turns the object
 * back into form parameters with the records as a JSON array, and counts only a returnCode of
 * "100" as success.
 */
package com.huawei.it.iadmin.midnight;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.BuriedStatistics;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.mjet.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MidnightService {

    private final static String TAG = "MidnightService";

    /**
     * Without connectivity only OnNetWorkError is called, with no request and no progress.
     * Otherwise it posts the stored account with page 1 and a page size of 40.
     */
    public void loadData(final Context context, final OnResponseListener listener) {
        if (!NetworkUtils.isConnectivityAvailable(context)) {
            listener.OnNetWorkError();
            return;
        }

        listener.showProgress();

        RequestParams requestParams = new RequestParams();
        requestParams.add("w3Account", IPreferences.getW3Account());
        requestParams.add("pageNo", "1");
        requestParams.add("pageSize", "40");

        HttpUtils.create(context).setUrl(IUrlUtil.GET_NIGHT_SNACK_SUBSIDY).setParams(requestParams).setMethod(HttpRequest.Method.POST)
                .setCallback(new ObjectCallback<MidnightVO>() {
                    @Override
                    public void onResponse(int status, String errMsg, final MidnightVO response) {
                        listener.hideProgress();
                        // A reply without currentDate counts as failure, just like a non-success
                        // status or a null body.
                        if (status != SUCCESS || response == null || TextUtils.isEmpty(response.currentDate)) {
                            listener.OnFailed();
                            return;
                        }
                        listener.OnSuccess(getMidnightVO(response));
                    }
                }).execute();

    }

    private MidnightVO testData() {
        MidnightVO midnightVO = new MidnightVO();
        midnightVO.w3Account = "u00000000";
        midnightVO.curMonthSubsidy = "8";
        midnightVO.currentDate = "2016-12-9 09:33:05";
        midnightVO.deptCode = "042151";
        midnightVO.empName = "测试用户";
        midnightVO.isReceiveSms = "0";
        midnightVO.preMonthSubsidy = "9";

        List<MidnightVO.RecordEntity> recordList = new ArrayList<>();
        MidnightVO.RecordEntity recordEntity = null;

        recordEntity = new MidnightVO.RecordEntity();
        recordEntity.recordId = "877082";
        recordEntity.date = "2017-1-31";
        recordEntity.week = "星期4";
        recordEntity.canChoose = "0";
        recordEntity.choosed = "1";

        MidnightVO.RecordEntity recordEntity1 = new MidnightVO.RecordEntity();
        recordEntity1.recordId = "877082";
        recordEntity1.date = "2017-3-30";
        recordEntity1.week = "星期四";
        recordEntity1.canChoose = "0";
        recordEntity1.choosed = "1";

        MidnightVO.RecordEntity recordEntity2 = new MidnightVO.RecordEntity();
        recordEntity2.recordId = "877082";
        recordEntity2.date = "2017-2-26";
        recordEntity2.week = "星期二";
        recordEntity2.canChoose = "0";
        recordEntity2.choosed = "1";

        recordList.add(recordEntity1);
        recordList.add(recordEntity2);
        recordList.add(recordEntity);

        midnightVO.tips = "1、截止日期为每月第三个工作日18:00\n2、申报内容会在每月申报截止后统一邮件给抄送人（平时提交/修改不会发邮件给抄送人）\n3、抄送人只是邮件抄送，并不需要审批。一般是直接主管或安排加班工作的主管。\n4、考勤记录在20:40之后，且次日为非节假日时才可申报补助";
        midnightVO.records = recordList;
        return midnightVO;
    }

    /**
     * Mutates the response in place so each record's isChoose starts equal to the loaded choosed
     * value; a null record list is left null.
     */
    private MidnightVO getMidnightVO(MidnightVO response) {
        List<MidnightVO.RecordEntity> records = response.records;
        if (records != null) {
            for (MidnightVO.RecordEntity record : records) {
                record.isChoose = record.choosed;
            }
        }
        return response;
    }

    /**
     * Unlike loadData, a missing network only shows a toast; the listener is never called, so
     * neither showProgress nor hideProgress runs.
     */
    public void submitNightSnackSubsidy(final Context context, MidnightVO midnightVO, final OnSubmitListener listener) {
        if (!NetworkUtils.isConnectivityAvailable(context)) {
            ToastUtil.show(context, R.string.iadmin_request_error);
            return;
        }

        listener.showProgress();

        HttpUtils.create(context).setUrl(IUrlUtil.SUBMIT_NIGHT_SNACK_SUBSIDY).setParams(initNightSnackSubsidyJsonObject(midnightVO))
                .setMethod(HttpRequest.Method.POST)
                .setCallback(new ObjectCallback<SubMidnightBean>() {
                    @Override
                    public void onResponse(int status, String errMsg, final SubMidnightBean response) {
                        listener.hideProgress();
                        // Success needs a success status and a returnCode of "100"; then a usage
                        // statistic is saved, the listener is told and a success toast shown. Any
                        // other outcome only shows the failure toast.
                        if (status == SUCCESS && response != null && "100".equals(response.returnCode)) {
                            BuriedStatistics.saveFunctionInfo(context, "夜宵补助", "");
                            listener.OnSubmitSuccess();
                            ToastUtil.show(context, R.string.midnight_submit_success);
                        } else {
                            ToastUtil.show(context, R.string.midnight_submit_failed);
                        }
                    }
                }).execute();
    }
    

    /**
     * Builds the submit form: account, supervisor, department, isReceiveSms, a fixed source of
     * "10", and declareList holding each record serialized by Gson and parsed back into a
     * JSONObject. Gson skips null fields by default, so a record with no isChoose sends no such
     * key.
     */
    private RequestParams initNightSnackSubsidyJsonObject(MidnightVO midnightVO) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("w3Account", IPreferences.getW3Account());
        requestParams.add("supervisor", midnightVO.supervisor);
        requestParams.add("deptCode", midnightVO.deptCode);
        requestParams.add("source", "10");
        requestParams.add("isReceiveSms", midnightVO.isReceiveSms);
        Gson gson = new Gson();
        JSONArray jsonArray = new JSONArray();
        List<MidnightVO.RecordEntity> listRecords = midnightVO.records;
        // A null or empty record list still sends declareList as an empty array.
        if (listRecords != null && listRecords.size() > 0) {
            try {
                for (MidnightVO.RecordEntity record : listRecords) {
                    jsonArray.put(new JSONObject(gson.toJson(record)));
                }
            } catch (JSONException e) {
                LogTool.i(e.getMessage());
            }
        }

        requestParams.add("declareList", jsonArray);
        return requestParams;
    }

    /**
     * OnSuccess receives the prepared object; OnFailed covers any bad reply.
     */
    interface OnResponseListener extends LoadingListener {

        void OnSuccess(MidnightVO midnightVO);

        void OnFailed();
    }

    /**
     * Only success is reported here; submit failures surface as a toast.
     */
    interface OnSubmitListener extends LoadingListener {
        void OnSubmitSuccess();
    }

    interface OnPersonInfoListener {
        void OnPersonInfo(String responseText, String errorMessage);
    }

    /**
     * Progress and network-error hooks shared by both listener types; in this class only loadData
     * calls OnNetWorkError.
     */
    interface LoadingListener {
        void showProgress();

        void hideProgress();

        void OnNetWorkError();
    }
}
