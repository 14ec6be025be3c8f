/*
 * Sends an out-of-office request to the server as a chain of steps and reports the outcome through
 * a SubmitListener. The chain can start with a travel application, then sends each office record
 * one after another. It is a process-wide singleton, and setActivity must be called before any
 * step reaches the network. The listener is optional, since each use checks it for null. Every
 * asynchronous result is posted as a message to uiHandler, which advances the chain through
 * submitNext or stops it at the first failure. The fields officeVos, submitOfficeIndex,
 * submitState and trNo carry progress between callbacks.
 */
package com.huawei.it.iadmin.travelapply.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.bean.OfficeCacheVo;
import com.huawei.it.iadmin.travelapply.bean.OfficeVo;
import com.huawei.it.iadmin.travelapply.bean.TRApplyVo;
import com.huawei.it.iadmin.travelapply.listener.SubmitListener;
import com.huawei.it.iadmin.travelapply.listener.TRApplyListener;
import com.huawei.it.iadmin.travelapply.utils.IUrlUtil;
import com.huawei.it.iadmin.travelapply.utils.TRUtil;
import com.huawei.it.iadmin.travelapply.widget.WaitDialog;
import com.huawei.it.iadmin.util.BuriedStatistics;
import com.huawei.it.iadmin.util.UtilsStatistics;
import com.huawei.it.iadmin.vo.CommonVo;

import java.util.List;

import org.json.JSONObject;

public class OutOfficeService {

    /**
     * 表示当前正处于提交办公地点状态
     */
    private static final int STATE_SUBMIT_OFFICE = 3;
    /**
     * 表示当前正处于提交出差单状态
     */
    private static final int STATE_SUBMIT_TR = 4;

    private static OutOfficeService service = null;

    /**
     * Supplies strings, wait dialogs and the HTTP task, so it must be set before submit, or before
     * submitOffice with a non-empty list.
     */
    private Activity activity;

    /**
     * 要提交的关联出差单
     */
    private TRApplyVo trApplyVo;

    /**
     * 要提交的办公地点集合
     */
    private List<OfficeVo> officeVos;

    /**
     * STATE_SUBMIT_TR while the travel application is pending, STATE_SUBMIT_OFFICE once office
     * records are being sent; submitNext does nothing in any other state, including the initial 0.
     */
    private int submitState;

    /**
     * Index of the next office to send; submitNext advances it right after starting a request, so
     * by the time a response arrives it equals the number of offices sent.
     */
    private int submitOfficeIndex = 0;

    /**
     * Number from the travel submission, handed to onSuccess; submitOffice leaves it unchanged, so
     * that path reports an earlier value unless clearCache ran.
     */
    private String trNo;

    /**
     * The constructor runs on the thread of the first call, and uiHandler binds to that thread's
     * looper, so all later callbacks run there.
     */
    public static synchronized OutOfficeService getInstance() {
        if (service == null) {
            service = new OutOfficeService();
        }
        return service;
    }

    private WaitDialog waitDialog;

    /**
     * Office data kept across screens through cacheOffices and getOfficeCache; only clearCache
     * drops it.
     */
    private OfficeCacheVo officeCacheBean;

    private SubmitListener submitListener;

    private OutOfficeService() {

    }


    /**
     * Shared by the travel step and each office step: arg1 0 means continue with submitNext, arg1
     * 1 means stop, with the error text in obj.
     */
    private static final int WHAT_ON_COMMIT_TR = 0x0044;

    /**
     * Posted once the last office has been sent; the handler then passes trNo to the listener.
     */
    private static final int WHAT_SUBMIT_SUCCESS = 0x0055;

    /**
     * Routing every network callback through this handler keeps submitNext and the listener calls
     * on the thread that created the singleton.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_ON_COMMIT_TR:
                    if (msg.arg1 == 0) {
                        submitNext();
                    } else {
                        // A failure ends the run: remaining offices are not sent, and the index
                        // stays where it is until the next submit or submitOffice resets it.
                        dismissWiatDialog();
                        String error = (String) msg.obj;
                        if (submitListener != null) {
                            submitListener.onFail(error);
                        }
                    }
                    break;
                case WHAT_SUBMIT_SUCCESS:
                    if (submitListener != null) {
                        submitListener.onSuccess(trNo);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 提交出差单、办公地点
     *
     * @param trApplyVo
     * @param officeVos
     */
    public void submit(TRApplyVo trApplyVo, List<OfficeVo> officeVos) {
        // Resets the index so that a previous run's position cannot skip offices; submitTR then
        // sets the state.
        this.trApplyVo = trApplyVo;
        this.officeVos = officeVos;
        submitOfficeIndex = 0;
        submitTR(trApplyVo);
    }

    /**
     * 仅仅提交办公地点
     *
     * @param officeVos
     */
    public void submitOffice(List<OfficeVo> officeVos) {
        // With nothing to send, success is reported at once with an empty number, and no dialog or
        // request is made.
        if (officeVos == null || officeVos.isEmpty()) {
            if (submitListener != null) {
                submitListener.onSuccess("");
            }
            return;
        }
        this.officeVos = officeVos;
        // Enters the office state directly, skipping the travel application step.
        submitState = STATE_SUBMIT_OFFICE;
        submitOfficeIndex = 0;
        submitNext();
    }

    /**
     * 提交出差单
     *
     * @param trApplyVo
     */
    private void submitTR(TRApplyVo trApplyVo) {
        submitState = STATE_SUBMIT_TR;
        showWaitDialog(activity.getString(R.string.tr_commit_wait_msg));
        TRUtil.saveTrapply(activity, new TRApplyListener() {
            @Override
            public void onSuccess(String trNo) {
                // Writes through the static instance, which is this same object, because the
                // constructor is private and only getInstance creates it.
                service.trNo = trNo;
                // Switching state before posting is what lets submitNext send the first office;
                // without it, the handler's arg1 0 would do nothing.
                submitState = STATE_SUBMIT_OFFICE;
                Message msg = uiHandler.obtainMessage();
                msg.what = WHAT_ON_COMMIT_TR;
                msg.arg1 = 0;
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onFail(String errcode, String errorMsg) {
                Message msg = uiHandler.obtainMessage();
                msg.what = WHAT_ON_COMMIT_TR;
                msg.arg1 = 1;
                msg.obj = errorMsg;
                uiHandler.sendMessage(msg);
            }
        });
    }

    /**
     * With two offices, index 0 sends the first and becomes 1. Its success calls back here, which
     * sends the second and makes the index 2. The next success finds 2 not below 2 and finishes.
     */
    private void submitNext() {
        if (submitState == STATE_SUBMIT_OFFICE) {
            if (submitOfficeIndex < officeVos.size()) {
                submitOfficeVo(officeVos.get(submitOfficeIndex));
                submitOfficeIndex++;
            } else {
                // Records a usage statistic, closes the wait dialog and posts success through the
                // handler, so onSuccess arrives the same way as the failure callbacks.
                BuriedStatistics.saveFunctionInfo(activity, "外出公干", "");

                dismissWiatDialog();
                uiHandler.sendEmptyMessage(WHAT_SUBMIT_SUCCESS);
            }
        }
    }

    /**
     * 提交单个办公地点到服务器
     *
     * @param officeVo
     */
    private void submitOfficeVo(OfficeVo officeVo) {
        if (officeVo == null) {
            return;
        }
        try {
            // Shows submitOfficeIndex + 1 because the index advances only after this call returns,
            // so the first office is shown as 1.
            showWaitDialog(activity.getString(R.string.office_commit_wait_msg, submitOfficeIndex + 1));
            // Serializes the record with Gson and parses it back as a JSONObject, because
            // setBizParams takes a JSONObject.
            String json = new Gson().toJson(officeVo);
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj != null) {
                // Timing for this statistics key starts here and ends in onResponse, so it
                // measures a single office request.
                UtilsStatistics.getInstance().setStartTime("travel_out_office_preview");
                RequestParams params = new RequestParams();
                params.setBizParams(jsonObj);
                HttpRequest task = HttpUtils.create(activity);
                task.setUrl(IUrlUtil.OFFICE_COMMIT_COMMIT);
                task.setMethod(HttpRequest.Method.POST);
                task.setParams(params);
                task.setCallback(new ObjectCallback<CommonVo>() {
                    @Override
                    public void onResponse(int status, String msg, CommonVo cvo) {
                        //埋点
                        UtilsStatistics.getInstance().setEndEvent("travel_out_office_preview", "travel_submit");
                        // Success requires all three: transport status SUCCESS, a parsed body, and
                        // a returnCode equal to "100" ignoring case. Anything else posts a
                        // failure.
                        if (status == SUCCESS && cvo != null && cvo.returnCode.equalsIgnoreCase("100")) {
                            Message msge = uiHandler.obtainMessage();
                            msge.what = WHAT_ON_COMMIT_TR;
                            msge.arg1 = 0;
                            uiHandler.sendMessage(msge);
                        } else {
                            Message msge = uiHandler.obtainMessage();
                            msge.what = WHAT_ON_COMMIT_TR;
                            // Prefers the server's message and falls back to the local
                            // submit-failed string when that message is absent or empty.
                            if (cvo != null && !TextUtils.isEmpty(cvo.returnMessage)) {
                                msge.obj = cvo.returnMessage;
                            } else {
                                msge.obj = activity.getString(R.string.lbl_submitFail);
                            }
                            msge.arg1 = 1;
                            uiHandler.sendMessage(msge);
                        }
                    }
                });
                task.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes any dialog still open before building a new one, so the travel step and each office
     * step replace the wait dialog rather than stack it.
     */
    private void showWaitDialog(String msg) {
        dismissWiatDialog();
        waitDialog = new WaitDialog(activity, R.style.OptionDialog);
        waitDialog.setMsgText(msg);
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    private void dismissWiatDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    /**
     * Keeps the office cache on the singleton so it outlives the activity that set it; only the
     * reference is stored.
     */
    public void cacheOffices(OfficeCacheVo bean) {
        this.officeCacheBean = bean;
    }

    public OfficeCacheVo getOfficeCache() {
        return officeCacheBean;
    }

    /**
     * Clears one run's data but keeps the activity and listener, which only their setters replace.
     */
    public void clearCache() {
        officeCacheBean = null;
        officeVos = null;
        trApplyVo = null;
        trNo = null;
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public List<OfficeVo> getOfficeVos() {
        return officeVos;
    }

    public void setOfficeVos(List<OfficeVo> officeVos) {
        this.officeVos = officeVos;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getTrNo() {
        return trNo;
    }
}
