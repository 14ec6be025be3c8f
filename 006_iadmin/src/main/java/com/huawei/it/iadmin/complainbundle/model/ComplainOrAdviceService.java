/*
 * Backs the complaint and advice form: loading the department and type choices, looking up a
 * user's details, and submitting a filled form. submit checks connectivity and required fields,
 * then shows progress. When the form carries image paths, it first uploads them with HWEdmUploader
 * and stores the returned ids on the form before posting it through submitForm; without images it
 * posts at once. Results reach the caller through the BaseContacts listeners. The progress is
 * hidden again by submitForm's response or by an upload cancel or error.
 */
package com.huawei.it.iadmin.complainbundle.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.analysis.AnalyseEvent;
import com.huawei.it.iadmin.analysis.StatServiceProxy;
import com.huawei.it.iadmin.complainbundle.R;
import com.huawei.it.iadmin.complainbundle.Utils.IUrlUtil;
import com.huawei.it.iadmin.complainbundle.base.BaseContacts;
import com.huawei.it.iadmin.complainbundle.bean.DeptAndTypeVO;
import com.huawei.it.iadmin.complainbundle.bean.SubmitComplainVO;
import com.huawei.it.iadmin.complainbundle.bean.SubmitResult;
import com.huawei.it.iadmin.complainbundle.bean.UserInfoVO;
import com.huawei.it.iadmin.util.BuriedStatistics;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.img.HWEdmUploader;
import com.huawei.mjet.utility.NetworkUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplainOrAdviceService {

    public void loadData(final Context ctx, final BaseContacts.OnResponseListener<DeptAndTypeVO> listener) {

        boolean connectivityAvailable = NetworkUtils.isConnectivityAvailable(ctx);
        // Offline: report and stop before any progress is shown.
        if (!connectivityAvailable) {
            listener.OnNetWorkError();
            return;
        } else {
            listener.showProgress();
            // The request passes an expiry of 1209600000 ms, which is 14 days, and an empty
            // parameter set.
            HttpRequest httpUtils = HttpUtils.create(ctx)
                    .setUrl(IUrlUtil.GET_DEPARTMENT_AND_TYPE)
                    .setExpired(1209600000L)
                    .setParams(new RequestParams())
                    .setCallback(new JSONCallback() {
                        @Override
                        public void onResponse(int status, String msg, JSONObject jsonObject) {
                            listener.hideProgress();
                            try {
                                // flag must be the string "1": equals is called on the value from
                                // get, so a numeric 1 in the JSON does not match and leads to
                                // OnFailed.
                                if (status == SUCCESS && jsonObject != null
                                        && jsonObject.has("flag") && jsonObject.get("flag").equals("1")) {
                                    DeptAndTypeVO vo = new DeptAndTypeVO();
                                    if (jsonObject.has("flag")) {
                                        vo.flag = (String) jsonObject.get("flag");
                                    }
                                    if (jsonObject.has("deptName")) {
                                        vo.deptName = (String) jsonObject.get("deptName");
                                    }
                                    if (jsonObject.has("type")) {
                                        // The loop runs over the department names, not over the
                                        // array. Entry i is read using name i as its key. A failed
                                        // entry is kept as an empty type list, so later types stay
                                        // paired with their names.
                                        List<String> names = vo.getDeptNames();
                                        // getJSONArray throws when type is not an array, and the
                                        // outer catch turns that into OnFailed.
                                        JSONArray arr = jsonObject.getJSONArray("type");
                                        for (int i = 0; i < names.size(); i++) {
                                            try {
                                                JSONObject object = arr.getJSONObject(i);
                                                String deptType = (String) object.get(names.get(i));
                                                vo.type.add(deptType);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                // For example, with names [A, B] and a type array
                                                // holding only {A: x}, vo.type ends as x followed by
                                                // an empty string.
                                                vo.type.add("");
                                            }
                                        }
                                    }
                                    listener.OnSuccess(vo);
                                } else {
                                    listener.OnFailed();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.OnFailed();
                            }

                        }
                    });
            httpUtils.execute();

        }
    }

    public void submit(final Context ctx, final SubmitComplainVO complainOrAdviceVO, final BaseContacts.OnSubmitListener listener) {
        // A null context ends the call silently; no listener method is called.
        if (ctx == null) {
            return;
        }
        boolean connectivityAvailable = NetworkUtils.isConnectivityAvailable(ctx);
        if (!connectivityAvailable) {
            listener.OnNetWorkError();
            return;
        } else {
            // checkSubmitData returns true when a required field is empty, so this branch runs
            // only for a complete form.
            if (!checkSubmitData(complainOrAdviceVO)) {
                listener.showProgress();
                // The progress shown above stays up across the image upload and is hidden by the
                // submit response or by an upload cancel or error.
                if (complainOrAdviceVO.imagePaths != null && !complainOrAdviceVO.imagePaths.isEmpty()) {
                    uploadImage(ctx, complainOrAdviceVO, listener);
                } else {
                    submitForm(ctx, complainOrAdviceVO, listener);
                }
            } else {
                // An incomplete form only shows a toast; the listener gets no callback, and no
                // progress was shown.
                ToastUtil.showToast(ctx, ctx.getString(R.string.submit_info_is_not_complete));
            }
        }
    }

    /**
     * Posts the form built by initSubmitJsonObject and maps the SubmitResult flag. "1" records
     * statistics and calls OnSubmitOnSuccess. "0" shows the server's message as a toast with no
     * listener failure call. Any other flag, a failed status or a null result calls
     * OnSubmitFailed.
     */
    private void submitForm(final Context ctx, SubmitComplainVO complainOrAdviceVO, final BaseContacts.OnSubmitListener listener) {
        HttpRequest httpUtils = HttpUtils.create(ctx)
                .setUrl(IUrlUtil.SUBMIT_SUGGEST_INFO)
                .setParams(initSubmitJsonObject(complainOrAdviceVO))
                .setMethod(HttpRequest.Method.POST)
                .setCallback(new ObjectCallback<SubmitResult>() {
                    @Override
                    public void onResponse(int status, String msg, SubmitResult submitResult) {
                        // Runs first on every response, closing the progress that submit showed.
                        listener.hideProgress();
                        if (status == SUCCESS && submitResult != null) {
                            if (TextUtils.equals(submitResult.flag, "1")) {
                                // Statistics are recorded only after the server accepts the form,
                                // with a fixed function label and the returned taskUID.
                                obtainEventCount(ctx);
                                String taskUID = submitResult.taskUID;
                                BuriedStatistics.saveFunctionInfo(ctx, "投诉建议", taskUID);
                                listener.OnSubmitOnSuccess();
                            } else if (TextUtils.equals(submitResult.flag, "0")) {
                                ToastUtil.showToast(ctx, submitResult.msg);
                            } else {
                                listener.OnSubmitFailed();
                            }
                        } else {
                            listener.OnSubmitFailed();
                        }
                    }
                });
        httpUtils.execute();

    }

    private void obtainEventCount(Context ctx) {
        StatServiceProxy.onEvent(Plugin.getApplication(ctx), AnalyseEvent.COMPLAIN_AND_ADVICE_TO_SUBMIT);
    }

    /**
     * Uploads every image path, then on success stores the returned ids with setAttackment and
     * posts the form through submitForm.
     */
    private void uploadImage(final Context ctx, final SubmitComplainVO complainOrAdviceVO, final BaseContacts.OnSubmitListener listener) {
        HWEdmUploader uploader = new HWEdmUploader(ctx);
        uploader.addAllUploadedListener(new HWEdmUploader.OnAllUploadedListener() {
            @Override
            public void onAllUploaded(List<String> fieldIds, List<String> paths) {
                complainOrAdviceVO.setAttackment(fieldIds);
                submitForm(ctx, complainOrAdviceVO, listener);
            }
        });
        uploader.addCancelListener(new HWEdmUploader.OnCancelListener() {
            @Override
            public void onCancel() {
                // Cancel and error only hide progress and show a toast; OnSubmitFailed is not
                // called, so the caller learns of the failure only through the toast.
                listener.hideProgress();
                ToastUtil.showToast(ctx, ctx.getString(R.string.submit_image_failed));
            }
        });
        uploader.addErrorListener(new HWEdmUploader.OnErrorListener() {
            @Override
            public void onError(String title, String msg) {
                listener.hideProgress();
                ToastUtil.showToast(ctx, ctx.getString(R.string.submit_image_failed));
            }
        });

        uploader.startUpload(complainOrAdviceVO.imagePaths);
    }

    /**
     * Returns true when the form is incomplete. desc, appName, deptName, deptCode and telPhone are
     * always required. feedbackCate "Complaint" also needs compDeptName, compType and occurDate.
     * Any other category, null included, needs handDeptName and propType. For example, a form
     * whose feedbackCate is not "Complaint" and whose propType is empty returns true.
     */
    private boolean checkSubmitData(SubmitComplainVO complainOrAdviceVO) {
        String feedbackCate = complainOrAdviceVO.feedbackCate;
        return TextUtils.isEmpty(complainOrAdviceVO.desc) || TextUtils.isEmpty(complainOrAdviceVO.appName)
                || TextUtils.isEmpty(complainOrAdviceVO.deptName) || TextUtils.isEmpty(complainOrAdviceVO.deptCode)
                || TextUtils.isEmpty(complainOrAdviceVO.telPhone) || (TextUtils.equals("Complaint", feedbackCate)
                ? (TextUtils.isEmpty(complainOrAdviceVO.compDeptName) || TextUtils.isEmpty(complainOrAdviceVO.compType) ||
                TextUtils.isEmpty(complainOrAdviceVO.occurDate))
                : TextUtils.isEmpty(complainOrAdviceVO.handDeptName) || TextUtils.isEmpty(complainOrAdviceVO.propType));
    }

    /**
     * Sends both the complaint fields and the advice fields whatever feedbackCate is.
     */
    private RequestParams initSubmitJsonObject(SubmitComplainVO complainOrAdviceVO) {

        RequestParams requestParams = new RequestParams();
        requestParams.add("creator", complainOrAdviceVO.creator);
        requestParams.add("appId", complainOrAdviceVO.appId);
        requestParams.add("appName", complainOrAdviceVO.appName);
        requestParams.add("deptName", complainOrAdviceVO.deptName);
        requestParams.add("deptCode", complainOrAdviceVO.deptCode);
        requestParams.add("feedbackCate", complainOrAdviceVO.feedbackCate);
        requestParams.add("telPhone", complainOrAdviceVO.telPhone);

        requestParams.add("compDeptName", complainOrAdviceVO.compDeptName);
        requestParams.add("compType", complainOrAdviceVO.compType);
        requestParams.add("occurDate", complainOrAdviceVO.occurDate);

        requestParams.add("handDeptName", complainOrAdviceVO.handDeptName);
        requestParams.add("propType", complainOrAdviceVO.propType);

        requestParams.add("desc", complainOrAdviceVO.desc);

        requestParams.add("attackment", complainOrAdviceVO.attackment);

        return requestParams;
    }

    /**
     * Looks up the details of the employee whose job number IPreferences holds, asking for Chinese
     * or English text. Unlike the other calls it checks no connectivity and shows no progress; a
     * failed status or a null result calls OnGetInfoFailed.
     */
    public void getPersonInfo(final Context context, final BaseContacts.OnPersonInfoListener<UserInfoVO> listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("empNo", IPreferences.getJobNumber());
        requestParams.add("lang", IUtility.isChinese() ? "zh" : "en");

        HttpUtils.create(context)
                .setUrl(IUrlUtil.GET_SEARCH_DIRECT_MANAGER)
                .setParams(requestParams)
                .setCallback(new ObjectCallback<UserInfoVO>() {
                    @Override
                    public void onResponse(int status, String msg, UserInfoVO userInfoVO) {
                        if (status == SUCCESS && userInfoVO != null) {
                            listener.OnGetInfoSuccess(userInfoVO);
                        } else {
                            listener.OnGetInfoFailed();
                        }
                    }
                }).execute();
    }
}
