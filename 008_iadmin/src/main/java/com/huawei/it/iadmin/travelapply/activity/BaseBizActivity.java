/*
 * Handles the submit side of a travel application screen and gives its subclasses shared helpers.
 * saveTrapply serializes the shared TRUtil.trAllData draft, posts it, and routes the reply. A 601
 * return code goes through handler h to an approver-choice dialog, a reply with a trNo goes to the
 * success path, and anything else becomes a failure message. Clicks on dialogs that use this
 * activity as their listener come back through leftBtnClick and rightBtnClick, keyed by the action
 * ids below, and some of those clicks start a new submit. The other methods fetch department,
 * delay-reason and budget data for a caller's Handler, or classify the country codes held in the
 * shared draft.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.midl.IContainerBundleService;
import com.huawei.it.iadmin.midl.ITravelService;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.TravelPluginApp;
import com.huawei.it.iadmin.travelapply.bean.TravelDepartment;
import com.huawei.it.iadmin.travelapply.bean.TravelDepartmentList;
import com.huawei.it.iadmin.travelapply.bean.TravelDpBenefiting;
import com.huawei.it.iadmin.travelapply.bean.TravelPurposeType;
import com.huawei.it.iadmin.travelapply.bean.TravelSaveDestination;
import com.huawei.it.iadmin.travelapply.bean.TravelSavePersonalInfo;
import com.huawei.it.iadmin.travelapply.listener.TRApplyListener;
import com.huawei.it.iadmin.travelapply.utils.DialogUtil;
import com.huawei.it.iadmin.travelapply.utils.IHandlerDialogClick;
import com.huawei.it.iadmin.travelapply.utils.IUrlUtil;
import com.huawei.it.iadmin.travelapply.utils.ShowTRDialog;
import com.huawei.it.iadmin.travelapply.utils.TRUtil;
import com.huawei.it.iadmin.travelapply.widget.HintDialog;
import com.huawei.it.iadmin.travelapply.widget.OptionDialog;
import com.huawei.it.iadmin.util.BuriedStatistics;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.util.UtilsStatistics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 业务相关基类
 */
public class BaseBizActivity extends BaseActivity implements IHandlerDialogClick {

    /**
     * Dialogs and handler messages share these action ids, and the click callbacks and h branch on
     * their values, so changing a value changes which branch runs.
     */
    public static final int SUBMIT_ACTION = 1;

    public static final int SUBMIT_FAIL_ACTION = 2;

    public static final int SELECT_CHILD_DEPT_LIST = 3;

    public static final int CHINA_TR_TIPS = 4;

    public static final int HANDLE_CALLBACK_MSG = 200;

    public static final int CHINA_TR_TIP = 5;

    public static final int SHOW_MSG_BY_VERSIONNAME = 6;

    public static final int SHOW_INTENT_DIALOG = 7;

    /**
     * When this is set, submit success and failure go to the listener instead of the built-in
     * toast, success screen and data clearing.
     */
    private TRApplyListener applyListener;

    /**
     * Only saveTrapply reads this flag; the other requests in this class always show the progress
     * dialog.
     */
    private boolean isShowTrDialog = true;

    /**
     * The budget dialog uses this id, which matches no named branch in the click callbacks, so its
     * clicks fall to their final else branches.
     */
    public static final int SHOW_BUDGET_IS_ENOUGH_DIALOG = 300;

    /**
     * 处理提交失败(2)和需选择审批人(601)的消息
     */
    public Handler h = new Handler() {
        // Handler() is built here without a looper, so this handler runs on the looper of the
        // thread that built the activity. The network callbacks post to it so that toasts and
        // dialogs appear there. Message 601 carries the whole reply JSON, and its benList and
        // language-chosen returnMessage feed showIntentDialog. A missing key throws and is caught,
        // and then only the progress dialog is dismissed. That dismiss at the end runs for every
        // message, including ids with no branch.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int id = msg.what;
                // SUBMIT_FAIL_ACTION carries a failure text in msg.obj. msg.obj must
                // be non-null, or toString throws and only the dismiss below runs.
                if (id == SUBMIT_FAIL_ACTION) {
                    if (applyListener != null) {
                        // Every failure posted to h reaches the listener with code "0"; the 601
                        // case calls the listener separately, from saveTrapply.
                        applyListener.onFail("0", msg.obj.toString());
                    } else {
                        ToastUtil.showMessage(instance, msg.obj.toString(), 0);
                    }
                } else if (id == 601 && msg.obj != null) {
                    JSONObject jsonObj = (JSONObject) msg.obj;
                    if (jsonObj != null) {
                        JSONArray benList = jsonObj.getJSONArray("benList");
                        String s = IUtility.isChinese() ? jsonObj.getString("returnMessageCN")
                            : jsonObj.getString("returnMessageEN");
                        showIntentDialog(benList, s, jsonObj.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissTrPDialog();
        }
    };

    /**
     * 展示选择审批人对话框
     * 
     * @param benList
     * @param returnMsg
     * @param response
     */
    private void showIntentDialog(JSONArray benList, String returnMsg, String response) {
        // The response string becomes the dialog's data, and rightBtnClick later passes it to
        // TravelToChooseApproverActivity as jsonData. With no approvers, the message is only
        // shown.
        if (benList != null && benList.length() > 0) {
            DialogUtil.getInstance().showConfirmDialog(instance, SHOW_INTENT_DIALOG, false, false, getString(R.string.tr_to_choose_approver),
                returnMsg, getString(R.string.cancel), getString(R.string.tr_to_choose), response, BaseBizActivity.this);
        } else {
            showMsgByVersionName(returnMsg);
        }
    }


    /**
     * 根据app版本显示弹框
     * 
     * @param returnMsg
     */
    private void showMsgByVersionName(String returnMsg) {
        // The substring keeps the digits before the first dot plus the dot itself. So "1.9.0"
        // gives "1.", parsed as 1.0, and shows a toast, while "2.0.1" gives "2.", parsed as 2.0,
        // and shows a dialog. An empty version name shows nothing.
        String verName = IPreferences.getCurrentVersionName();
        if (!TextUtils.isEmpty(verName)) {
            if (Double.valueOf(verName.substring(0, verName.indexOf(".") + 1)) < 2) {
                ToastUtil.showMessage(this, returnMsg, 0);
            } else {
                DialogUtil.getInstance().showConfirmDialog(this, SHOW_MSG_BY_VERSIONNAME, false, false, "", returnMsg,
                    getString(R.string.tr_order_dialog_ok), "", "", BaseBizActivity.this);
            }
        }
    }

    /**
     * Moves the app-wide activityPos down by one and removes the activity at the new position, so
     * the position follows the stack as screens close. When activityPos is 0, pos would be -1, so
     * nothing changes.
     */
    public void callRemove() {
        try {
            int pos = TravelPluginApp.getInstance().activityPos - 1;
            if(pos >= 0) {
                TravelPluginApp.getInstance().removeActivityByPos(pos);
                TravelPluginApp.getInstance().activityPos = pos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both back paths call callRemove after the super call, so each back action lowers activityPos
     * by one.
     */
    @Override
    public void back(View view) {
        super.back(view);
        callRemove();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        callRemove();
    }

    public TRApplyListener getApplyListener() {
        return applyListener;
    }

    public void setApplyListener(TRApplyListener applyListener) {
        this.applyListener = applyListener;
    }

    /**
     * 保存出差申请
     */
    public void saveTrapply(String evenId) {
        // evenId starts a statistics timer here and ends it in the reply callback; an empty id
        // skips both. setSavePersonalInfo must run before the personal info is serialized, or the
        // other certificate name is not sent. Gson turns each bean into a JSON string, which is
        // parsed back into org.json objects so that params carries nested JSON rather than plain
        // strings. In the callback, return code 601 calls the listener's onFail and also posts to
        // h, so both fire. Any other successful reply, whatever its code, is judged by
        // jumpToSuccessUI on trNo alone.
        try {
            if(isShowTrDialog) {
                showTrPDialog();
            }
            if (!TextUtils.isEmpty(evenId)) {
                UtilsStatistics.getInstance().setStartTime(evenId);
            }
            // 证件类型为其他时，证件名称取填写的其他证件名称
            setSavePersonalInfo();
            RequestParams params = new RequestParams();
            Gson gson = new Gson();
            TRUtil.setSaveTrProperty(params, gson);
            params.add("appVerson", IPreferences.getCurrentVersionName());
            JSONArray benefitInfoListJsonArray = new JSONArray(gson.toJson(TRUtil.trAllData.getBenefitInfoList()));
            params.add("benefitInfoList", benefitInfoListJsonArray);
            JSONObject budgetInfo = new JSONObject(gson.toJson(TRUtil.trAllData.getBudgetInfo()));
            params.add("budgetInfo", budgetInfo);
            JSONObject personalInfo = new JSONObject(gson.toJson(TRUtil.trAllData.getPersonalInfo()));
            params.add("personalInfo", personalInfo);
            HttpRequest task = HttpUtils.create(this);
            task.setUrl(IUrlUtil.SAVE_TRAPPLY);
            task.setMethod(HttpRequest.Method.POST);
            task.setParams(params);
            task.setCallback(new JSONCallback() {
                
                @Override
                public void onResponse(int status, String msg, JSONObject jsonObj) {
                    if (!TextUtils.isEmpty(evenId)) {
                        UtilsStatistics.getInstance().setEndEvent(evenId, "travel_submit");
                    }
                    try {
                        if (status == SUCCESS && jsonObj != null) {
                            if (jsonObj.has("returnCode")) {
                                String returnCode = jsonObj.getString("returnCode");
                                if (!TextUtils.isEmpty(returnCode) && returnCode.equals("601")) {
                                    if (BaseBizActivity.this.applyListener != null) {
                                        BaseBizActivity.this.applyListener.onFail("601", msg);
                                    }
                                    h.obtainMessage(601, jsonObj).sendToTarget();
                                    return;
                                }
                            } 
                            jumpToSuccessUI(jsonObj);
                        } else {
                            h.obtainMessage(SUBMIT_FAIL_ACTION, getString(R.string.lbl_submitFail)).sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置证件类型名称<br>
     * 证件类型为其他(3)且填写了其他证件名称时，证件名称取其他证件名称
     */
    private void setSavePersonalInfo() {
        // Changes the shared draft in place. Only when the type equals "3" (ignoring case) and an
        // other name is filled in does that name replace the certificate name; otherwise the draft
        // stays as it is.
        TravelSavePersonalInfo person = TRUtil.trAllData.getPersonalInfo();
        String idCardType = person.getCertificateType();
        if (!TextUtils.isEmpty(idCardType) && idCardType.equalsIgnoreCase("3")
            && !TextUtils.isEmpty(person.getOtherCertificateName())) {
            person.setCertificateName(person.getOtherCertificateName());
            TRUtil.trAllData.setPersonalInfo(person);
        }
    }

    /**
     * 跳转到成功页面
     * 
     * @param jsonObj
     */
    private void jumpToSuccessUI(JSONObject jsonObj) {
        // With a listener, only onSuccess(trNo) runs, and the progress dialog, navigation and data
        // are left to it. Without one, the progress dialog closes, the container and the query
        // module are told about the new order, and the success screen starts with trNo. The draft
        // is cleared after the Intent has already copied trNo. A reply with no trNo, or an empty
        // one, posts the failure text to h.
        try {
            if (jsonObj != null && jsonObj.has("trNo")) {
                String trNo = jsonObj.getString("trNo");
                if (!TextUtils.isEmpty(trNo)) {
                    if (applyListener != null) {
                        applyListener.onSuccess(trNo);
                    } else {
                        dismissTrPDialog();
                        saveApproverInfo();
                        // 通知容器更新出差订单
                        IContainerBundleService.Proxy.asInterface().updateTrOrderActionAsync(null);
                        // 通知出差查询模块最新出差信息
                        refreshTrNewData();
                        Intent intent = new Intent(this, SubmitSuccessActivity.class);
                        intent.putExtra("trNo", trNo);
                        startActivity(intent);
                        clearAllData(false);
                        BuriedStatistics.saveFunctionInfo(BaseBizActivity.this, "出差申请", trNo);
                    }
                } else {
                    h.obtainMessage(SUBMIT_FAIL_ACTION, getString(R.string.lbl_submitFail)).sendToTarget();
                }
            } else {
                h.obtainMessage(SUBMIT_FAIL_ACTION, getString(R.string.lbl_submitFail)).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示通用的确认对话框
     */
    public void showConfirmDialog(int ACTION_ID) {
        // Passes this activity as the click handler, so the buttons come back to leftBtnClick and
        // rightBtnClick with ACTION_ID.
        DialogUtil.getInstance().showConfirmDialog(this, ACTION_ID, true,this);
    }

    /**
     * The message is the two string resources with the certificate type between them in Chinese
     * quote marks. Clicks go to the given listener, which need not be this activity.
     */
    public void showChinaTRDialog(int ACTION_ID, String certificateType, IHandlerDialogClick listener) {
        ShowTRDialog.getInstance().showConfirmDialog(
            this,
            false,
            ACTION_ID,
            true,
            false,
            getString(R.string.lbl_chinaTrTipsBefore) + "“" + certificateType + "”" + getString(R.string.lbl_chinaTrTipsAfter),
            getString(android.R.string.cancel), getString(android.R.string.ok), "", listener);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.huawei.it.iadmin.travelapply.utils.IHandlerDialogClick#leftBtnClick(int, java .lang.Object)
     */
    @Override
    public void leftBtnClick(int actionType, Object data) {
        // SUBMIT_ACTION opens the preview screen, and the two China tip ids close the
        // ShowTRDialog. Any id without a branch, such as the budget id, clears the draft and asks
        // the container to open its contact activity. The DialogUtil dismiss after the branches
        // runs for every id that does not throw.
        try {
            if (actionType == SUBMIT_ACTION) {
                Intent it = new Intent(this, TravelPreViewActivity.class);
                startActivity(it);
            } else if (actionType == CHINA_TR_TIPS || actionType == CHINA_TR_TIP) {
                ShowTRDialog.getInstance().dismissDialog();
            } else if (actionType == SHOW_MSG_BY_VERSIONNAME || actionType == SHOW_INTENT_DIALOG) {
                DialogUtil.getInstance().dismissDialog();
            } else {
                clearAllData(false);
                IContainerBundleService.Proxy.asInterface().startContactAcitivityAsync(null);
            }
            DialogUtil.getInstance().dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.huawei.it.iadmin.travelapply.utils.IHandlerDialogClick#rightBtnClick(int, java .lang.Object)
     */
    @Override
    public void rightBtnClick(int actionType, Object data) {
        // For SUBMIT_ACTION and CHINA_TR_TIP, a missing network shows a toast and returns before
        // the final dismiss, so the dialog stays open for a retry. CHINA_TR_TIPS replaces the tip
        // with the generic confirm dialog, and the final dismiss is skipped for it so that the new
        // dialog is not closed at once. The data for SHOW_INTENT_DIALOG is the reply JSON from
        // showIntentDialog. In the last branch, data is read as a trNo: the draft is cleared and
        // the travel service opens that order's detail.
        try {
            if (actionType == SUBMIT_ACTION) {
                if (!IUtility.isNetworkAvailable(this)) {
                    ToastUtil.showMessage(this, getString(R.string.lbl_netWorkError), 0);
                    return;
                }
                saveTrapply("travel_direct");
            } else if (actionType == CHINA_TR_TIPS) {
                ShowTRDialog.getInstance().dismissDialog();
                showConfirmDialog(SUBMIT_ACTION);
            } else if (actionType == CHINA_TR_TIP) {
                ShowTRDialog.getInstance().dismissDialog();
                if (!IUtility.isNetworkAvailable(this)) {
                    ToastUtil.showMessage(this, getString(R.string.lbl_netWorkError), 0);
                    return;
                }
                saveTrapply("travel_direct");
            } else if (actionType == SHOW_INTENT_DIALOG) {
                if (data != null) {
                    Intent it = new Intent(instance, TravelToChooseApproverActivity.class);
                    it.putExtra("jsonData", data.toString());
                    startActivity(it);
                    DialogUtil.getInstance().dismissDialog();
                }
            } else {
                if (data != null) {
                    clearAllData(false);
                    Bundle bundle = new Bundle();
                    bundle.putString("trNo", data.toString());
                    ITravelService.Proxy.asInterface().toTrDetailByTrNoAsync(null, bundle);
                }
            }
            if(actionType != CHINA_TR_TIPS){
                DialogUtil.getInstance().dismissDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the department lists fetched by getDeptInfo(boolean, ...). It is appended to and
     * never cleared here, so a caller that wants only one level must clear it first.
     */
    protected ArrayList<TravelDepartment> data = new ArrayList<TravelDepartment>();

    /**
     * 获取部门信息
     * 
     * @param hrCode
     */
    public void getDeptInfo(final boolean isFrist, String hrCode, final Handler handler) {
        // When isFrist is true, the upperCode parameter is left out, so the request is for the top
        // level and hrCode is ignored. A non-empty list is appended to data and the handler gets
        // what 1; a failed or empty reply sends what 2. This method shows the progress dialog but
        // does not dismiss it.
        showTrPDialog();
        RequestParams params = new RequestParams();
        if (!isFrist) {
            params.add("upperCode", hrCode);
        }
        params.add("lang", IUtility.isChinese() ? "zh" : "en");
        HttpRequest request = HttpUtils.create(this);
        request.setUrl(IUrlUtil.GET_SEARCH_DEPARTMENT);
        request.setParams(params);
        request.setCallback(new ObjectCallback<TravelDepartmentList>() {
            
            @Override
            public void onResponse(int status, String msg, TravelDepartmentList result) {
                if (status == SUCCESS && result != null && result.list != null && result.list.size() > 0) {
                    data.addAll(result.list);
                    handler.obtainMessage(1).sendToTarget();
                } else {
                    handler.obtainMessage(2).sendToTarget();
                }
            }
        });
        request.execute();
    }

    /**
     * 根据部门 取部门数据
     * 
     * @param myh
     * @param dept
     */
    public void getDeptInfo(final Handler myh, final TravelDepartment dept) {
        // Only asks whether dept has child departments; the returned list is not stored. The
        // handler gets what 1 with dept as obj, and arg1 is 200 when children exist or 100 when
        // the list is empty or the call fails.
        showTrPDialog();
        RequestParams params = new RequestParams();
        params.add("upperCode", dept.getHrCode());
        params.add("lang", IUtility.isChinese() ? "zh" : "en");
        HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.GET_SEARCH_DEPARTMENT);
        task.setParams(params);
        task.setCallback(new ObjectCallback<TravelDepartmentList>() {
            
            @Override
            public void onResponse(int status, String msg, TravelDepartmentList result) {
                if (status == SUCCESS && result != null && result.list != null && result.list.size() > 0) {
                    sendMsg(myh, dept, 200);
                } else {
                    sendMsg(myh, dept, 100);
                }
            }
        });
        task.execute();
    }

    /**
     * The message comes from the target handler's obtainMessage, so it is delivered to that
     * handler whatever its what value.
     */
    private void sendMsg(Handler myh, TravelDepartment dept, int arg) {
        Message ms = myh.obtainMessage();
        ms.obj = dept;
        ms.arg1 = arg;
        ms.what = 1;
        ms.sendToTarget();
    }

    /**
     * 选择自己所在部门
     */
    private TravelDepartment myDeptInfo = new TravelDepartment();

    /**
     * The field starts as an empty TravelDepartment, so the getter returns non-null unless a
     * caller has set null.
     */
    public TravelDepartment getMyDeptInfo() {
        return myDeptInfo;
    }

    public void setMyDeptInfo(TravelDepartment myDeptInfo) {
        this.myDeptInfo = myDeptInfo;
    }
    
    /*
     * 判断出发国家 1：中国 2：港澳台 3：其他
     */
    public int isChina(){
        // Classifies the draft's source country code. "227" gives 1; "203", "583" or "212" give 2;
        // any other non-empty code gives 3; an empty code keeps the default of 1.
        int china = 1;
        String sourCountryCode = TRUtil.trAllData.getSourCountryCode();
        if(!TextUtils.isEmpty(sourCountryCode)){
            if(sourCountryCode.equalsIgnoreCase("227")){
                china = 1;
            }else if(sourCountryCode.equalsIgnoreCase("203") || sourCountryCode.equalsIgnoreCase("583") || sourCountryCode.equalsIgnoreCase("212")){
                china = 2;
            }else{
                china = 3;
            }
        }
        return china;
    }
    
    /**
     * Same mapping as isChina(), but for a given code: for example "583" gives 2 and "" gives 1.
     */
    public int isChinaBySourCountry(String countryCode){
        int china = 1;
        if(!TextUtils.isEmpty(countryCode)){
            if(countryCode.equalsIgnoreCase("227")){
                china = 1;
            }else if(countryCode.equalsIgnoreCase("203") || countryCode.equalsIgnoreCase("583") || countryCode.equalsIgnoreCase("212")){
                china = 2;
            }else{
                china = 3;
            }
        }
        return china;
    }
    
    /**
     * Scans every trip. A code outside "227" and the 203/583/212 group returns 3 at once, a group
     * code raises the result to 2, and "227" or an empty code leaves it alone. Trips "227","583"
     * give 2; "583","999" give 3; an empty trip list gives 1.
     */
    public int destIsAbroad(){
        int abroad = 1;
        ArrayList<TravelSaveDestination> tripList = TRUtil.trAllData.getTripList();
        for(int i = 0; i < tripList.size(); i++){
            TravelSaveDestination dest = tripList.get(i);
            String destCountryCode = dest.getDestCountryCode();
            if(!TextUtils.isEmpty(destCountryCode)){
                if(destCountryCode.equalsIgnoreCase("203") || destCountryCode.equalsIgnoreCase("583") || destCountryCode.equalsIgnoreCase("212")){
                    abroad = 2;
                }else if(!destCountryCode.equalsIgnoreCase("227")){
                    abroad = 3;
                    break;
                }
            }
        }
        return abroad;
    }
   
    /*
     * 中国往返判断
     */
    public int strokeJudgment(){
        // Returns 1 only if every non-empty destination code is "227". The first other code,
        // whether in the group or not, returns 2 at once, so a later "227" never overwrites a 2.
        // Trips "227","203" give 2; "227","227" give 1.
        int abroad = 1;
        ArrayList<TravelSaveDestination> tripList = TRUtil.trAllData.getTripList();
        for(int i = 0; i < tripList.size(); i++){
            TravelSaveDestination dest = tripList.get(i);
            String destCountryCode = dest.getDestCountryCode();
            if(!TextUtils.isEmpty(destCountryCode)){
                if(destCountryCode.equalsIgnoreCase("203") || destCountryCode.equalsIgnoreCase("583") || destCountryCode.equalsIgnoreCase("212")){
                    abroad = 2;
                    break;
                }else if(destCountryCode.equalsIgnoreCase("227")){
                    abroad = 1;
                }else{
                    abroad = 2;
                    break;
                }
            }
        }
        return abroad;
    }
    
    /**
     * Single-code form of strokeJudgment(): "227" or an empty code give 1, and any other code
     * gives 2.
     */
    public int strokeJudgment(String destCountryCode){
        int abroad = 1;
        if(!TextUtils.isEmpty(destCountryCode)){
            if(destCountryCode.equalsIgnoreCase("203") || destCountryCode.equalsIgnoreCase("583") || destCountryCode.equalsIgnoreCase("212")){
                abroad = 2;
            }else if(destCountryCode.equalsIgnoreCase("227")){
                abroad = 1;
            }else{
                abroad = 2;
            }
        }
        return abroad;
    }
    
    /*
     * 处于国外（不含中国、香港、澳门、台湾）：2
     */
    public int isAbroadExceptGAT(){
        // Starts at 2 and becomes 1 for each code in the set "227", "203", "583", "212"; the first
        // code outside that set returns 2. Trips "227","203" give 1, "227","999" give 2, and an
        // empty list or only empty codes keep 2.
        int abroad = 2;
        ArrayList<TravelSaveDestination> tripList = TRUtil.trAllData.getTripList();
        for(int i = 0; i < tripList.size(); i++){
            TravelSaveDestination dest = tripList.get(i);
            String countryCode = dest.getDestCountryCode();
            if(!TextUtils.isEmpty(countryCode)){
                if(countryCode.equalsIgnoreCase("227") || countryCode.equalsIgnoreCase("203") || countryCode.equalsIgnoreCase("583") || countryCode.equalsIgnoreCase("212")){
                    abroad = 1;
                }else{
                    abroad = 2;
                    break;
                }
            }
        }
        return abroad;
    }
    
    /*
     * 根据证件国籍判断是否在中国
     */
    public boolean isChina(String destCountryCode){
        // An empty code counts as true, so only a non-empty code other than "227" gives false.
        boolean china = true;
        if(!TextUtils.isEmpty(destCountryCode)){
            if(!destCountryCode.equalsIgnoreCase("227")){
                china = false;
            }
        }
        return china;
    }
    
    /**
     * 获取迟报理由
     */
    public void getFailDelayCause(final Handler handler) {
        // Success needs both status SUCCESS and returnCode "100", and then what 122 carries
        // failedReason. Otherwise what 123 carries returnMessage, or the callback's msg when no
        // JSON came back.
        showTrPDialog();
        HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.ADD_DELAY_FAIL_CAUSE);
        task.setParams(new RequestParams());
        task.setCallback(new JSONCallback() {
            
            @Override
            public void onResponse(int status, String msg, JSONObject js) {
                try {
                    // The dialog is dismissed before parsing. A null js or a missing key does not
                    // stop the handler from getting 122 or 123.
                    dismissTrPDialog();
                    String returnCode = js == null ? "" : js.optString("returnCode");
                    String failedReason = js == null ? "" : js.optString("failedReason");
                    String resultMseesage = js == null ? msg : js.optString("returnMessage");
                    if (status == SUCCESS && returnCode.equals("100")) {
                        handler.obtainMessage(122, failedReason).sendToTarget();
                    } else {
                        handler.obtainMessage(123, resultMseesage).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        task.execute();
    }
    
    /**
     * 迟报原因文案提示
     * @param causeArray
     */
    public void onCauseHint(String causeArray) {
        // causeArray must be a JSON array string. An empty string returns silently, and malformed
        // JSON is caught, so nothing is shown. An empty array shows a toast. Each entry becomes a
        // TextView with 15 pixels of top padding. Back and outside touches cannot cancel the
        // dialog, so the OK button is the only way to close it.
        try {
            if (TextUtils.isEmpty(causeArray)) {
                return;
            }
            JSONArray jsonArray = new JSONArray(causeArray);
            if (jsonArray == null || jsonArray.length() <= 0) {
                Toast.makeText(this, R.string.tr_delay_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            final Dialog d = new Dialog(this, R.style.CustomDialog);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.travel_cause_hint_dialog, null);
            LinearLayout hint_layout = (LinearLayout) dialogView.findViewById(R.id.hint_layout);
            for (int i = 0; i < jsonArray.length(); i++) {
                TextView tv = new TextView(this);
                String causeStr = jsonArray.getString(i);
                tv.setText(causeStr);
                tv.setPadding(0, 15, 0, 0);
                hint_layout.addView(tv);
            }
            d.setContentView(dialogView);
            d.setCancelable(false);
            d.setCanceledOnTouchOutside(false);
            Button okBtn = (Button) d.findViewById(R.id.travel_detail_dialog_ok);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.dismiss();
                }
            });
            d.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 出差业务类型选择框
     */
    public void selectBusinessObjectType(ArrayList<TravelPurposeType> travelTypes,
                                         OptionDialog.OnItemSelectListener selectListener) {
        // Items are added in the order of travelTypes, so a position in the dialog matches the
        // same position in the list. Each name is the Chinese or English one, chosen by the
        // current language.
        OptionDialog travelTypeDialog;
        List<OptionDialog.DataItem> dataItems = new ArrayList<OptionDialog.DataItem>();
        boolean isChinese = IUtility.isChinese();
        for (TravelPurposeType typeVo : travelTypes) {
            OptionDialog.DataItem item = new OptionDialog.DataItem();
            if (isChinese) {
                item.name = typeVo.getTypeName();
            } else {
                item.name = typeVo.getTypeNameEN();
            }
            dataItems.add(item);
        }
        travelTypeDialog = new OptionDialog(this, R.style.OptionDialog, dataItems);
        travelTypeDialog.setOnItemSelectListener(selectListener);
        travelTypeDialog.setTitleText(R.string.select_travel_type_hint_2);
        travelTypeDialog.show();
    }
    /**
     * The right button finishes this activity and the left handler does nothing. Back and outside
     * touches cannot close the dialog.
     */
    public void showTravelTypeDialog() {
        HintDialog hintDialog = new HintDialog(this, R.style.OptionDialog);
        hintDialog.setMsgText(R.string.business_type_request_fail);
        hintDialog.setOnBtnClickListener(new HintDialog.OnBtnClickListener() {
            @Override
            public void onLeftClick() {
            }
            
            @Override
            public void onRightClick() {
                finish();
            }
        });
        hintDialog.setCanceledOnTouchOutside(false);
        hintDialog.setCancelable(false);
        hintDialog.show();
    }
    /**
     * Only controls whether saveTrapply shows its progress dialog.
     */
    public void setShowTrDialog(boolean showTrDialog) {
        isShowTrDialog = showTrDialog;
    }
    
    /**
     * Passes this activity as the listener with SHOW_BUDGET_IS_ENOUGH_DIALOG, so the dialog's
     * clicks reach the final else branches of leftBtnClick and rightBtnClick.
     */
    public void showDPBudgetDialog(boolean isEnterBudget, String msg){
        ShowTRDialog.getInstance().showConfirmDialog(
            this,
            isEnterBudget,
            SHOW_BUDGET_IS_ENOUGH_DIALOG,
            true,
            false,
            msg,
            getString(R.string.lbl_returnModify),getString(R.string.lbl_continue), "", this);
    }
    
    /**
     * 校验差旅费用域
     * 
     * @param handler
     * @param list
     */
    public void checkBudgetIsEnough(final Handler handler, ArrayList<TravelDpBenefiting> list) {
        // Gson serializes the list, which is sent as a JSON array under "param". Results go to the
        // caller's handler, not h. When returnCode equals "100" (ignoring case), the handler gets
        // HANDLE_CALLBACK_MSG with the whole reply; otherwise it gets SUBMIT_FAIL_ACTION with the
        // no-data text. This method does not dismiss the progress dialog.
        try {
            showTrPDialog();
            RequestParams params = new RequestParams();
            JSONArray jsonArray = new JSONArray(new Gson().toJson(list));
            params.add("param", jsonArray);
            HttpRequest task = HttpUtils.create(this);
            task.setUrl(IUrlUtil.CHECK_BUDGET_IS_ENOUGH);
            task.setMethod(HttpRequest.Method.POST);
            task.setParams(params);
            task.setCallback(new JSONCallback() {
                
                @Override
                public void onResponse(int status, String msg, JSONObject jsonObj) {
                    try {
                        if (status == SUCCESS && jsonObj != null && jsonObj.getString("returnCode").equalsIgnoreCase("100")) {
                            handler.obtainMessage(HANDLE_CALLBACK_MSG, jsonObj).sendToTarget();
                        } else {
                            handler.obtainMessage(SUBMIT_FAIL_ACTION, BaseBizActivity.this.getString(R.string.lbl_noData)).sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
}
