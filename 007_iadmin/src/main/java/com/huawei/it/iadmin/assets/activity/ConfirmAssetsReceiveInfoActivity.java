/*
 * Shows the assets named by a list of asset numbers and submits one confirmation that either
 * receives them for the current user or transfers them to another employee. The receiver account
 * extra picks the mode: empty or null means receive, otherwise transfer. onCreate starts the
 * asset-detail request and, in transfer mode, a lookup of the receiver. Each network callback only
 * posts a Message, and uiHandler makes every view change. confirm sends applicantNumber and
 * acceptNumber: for a transfer onCreate sets them, but for a receive they are set only once asset
 * data arrives, so the confirm request depends on that order.
 */
package com.huawei.it.iadmin.assets.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.assets.PluginApp;
import com.huawei.it.iadmin.assets.R;
import com.huawei.it.iadmin.assets.adapter.ConfirmAssetsReceiveInfoAdapter;
import com.huawei.it.iadmin.assets.bean.AssetsDetailInfo;
import com.huawei.it.iadmin.assets.bean.AssetsDetailInfoList;
import com.huawei.it.iadmin.assets.bean.AssetsPersonInfoList;
import com.huawei.it.iadmin.assets.bean.EmployeeInfo;
import com.huawei.it.iadmin.assets.util.IUrlUtil;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.util.UIUtils;
import com.huawei.it.iadmin.widget.common.CustemListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConfirmAssetsReceiveInfoActivity extends BaseActivity {

    private static final String TAG = "ConfirmAssetsReceiveInfoActivity";

    /**
     * Message codes that the callbacks post and handleMessage switches on; each value must stay
     * distinct so the cases can't collide.
     */
    private static final int GET_DATA_SUCCESS = 100;

    private static final int ERROR_DATA = 110;

    private static final int NO_DATA = 112;

    private static final int SUBMIT_ERROR_DATA = 111;

    private static final int SUBMIT_SUCCESS = 200;

    private static final int GET_RECEIVER_INFO_SUCCESS = 101;

    /**
     * Sent unchanged as assetNumber, both when loading details and when confirming; if it is
     * empty, onCreate sets up no views, adapter or requests.
     */
    private String assetsNumsStr;

    /**
     * Employee number of the new owner; every receive-or-transfer decision in this class tests
     * whether this field is empty.
     */
    private String receiverAccount;

    private View contentView;

    private View emptyView;

    /**
     * For a transfer the accept number is the receiver and the applicant is the logged-in job
     * number. For a receive the accept number is the logged-in job number and
     * setTransferPersonInfo picks the applicant. Both stay null until set.
     */
    private String acceptNumber;

    private String applicantNumber;

    private SimpleDateFormat dateFormat;

    /**
     * Starts empty and is replaced by the response list in GET_DATA_SUCCESS, after which the
     * adapter gets the new list through setData.
     */
    private List<AssetsDetailInfo> data = new ArrayList<AssetsDetailInfo>();

    private ConfirmAssetsReceiveInfoAdapter adapter;

    /**
     * Optional admin job number from the intent; when non-empty it replaces the asset owner as
     * applicant in receive mode.
     */
    private String adminNumber = "";

    /**
     * Created with no looper argument while the activity is constructed on the main thread, so
     * view changes from network results run here.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DATA_SUCCESS:
                    emptyView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);

                    AssetsDetailInfoList assetsDetailInfoList = (AssetsDetailInfoList) msg.obj;
                    data = assetsDetailInfoList.data;
                    String str =
                            getString(R.string.receive_assets_info_count);
                    // Fills the count resource's placeholder with the list size, e.g. three assets
                    // put "3" into the text.
                    UIUtils.setEText(ConfirmAssetsReceiveInfoActivity.this, "assetsCountInfo",
                            String.format(str, "" + data.size()));
                    adapter.setData(data);

                    // In receive mode the first asset's owner is shown as the original holder and
                    // both numbers are set. The list can't be empty here, because getNetData posts
                    // NO_DATA for an empty list, so get(0) is in range.
                    if (TextUtils.isEmpty(receiverAccount)) {
                        setTransferPersonInfo(data.get(0));
                    }

                    break;
                // Posted only in transfer mode; a null employee leaves the receiver fields as they
                // were.
                case GET_RECEIVER_INFO_SUCCESS:
                    EmployeeInfo employeeInfo = (EmployeeInfo) msg.obj;

                    if (employeeInfo != null) {
                        setReceiverInfo(employeeInfo);
                    }
                    break;
                case NO_DATA:
                    contentView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    break;
                case ERROR_DATA:
                    contentView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);

                    // A null obj means the server sent no message, so the empty view appears
                    // without a toast.
                    if (msg.obj != null) {
                        String returnMessage = (String) msg.obj;
                        ToastUtil.show(PluginApp.getInstance(), returnMessage);
                    }

                    break;
                case SUBMIT_ERROR_DATA:
                    // Submit failures leave the content view visible, so confirm can be pressed
                    // again.
                    if (msg.obj != null) {
                        String returnMessage = (String) msg.obj;
                        ToastUtil.show(PluginApp.getInstance(), returnMessage);
                    }
                    break;
                case SUBMIT_SUCCESS:
                    // 刷新主页面列表数据
                    Intent intent = new Intent();
                    // Broadcast so the main page list reloads after the change.
                    intent.setAction("action_refresh_main_page_list");
                    sendBroadcast(intent);

                    String s = TextUtils.isEmpty(receiverAccount) ? getResources()
                            .getString(R.string.receive_success)
                            : getResources()
                                    .getString(R.string.transfer_success);
                    ToastUtil.show(PluginApp.getInstance(), s);

                    // The confirm response's returnMessage is used as the order number. Null
                    // becomes an empty string, which is still sent to updateResult and the details
                    // screen.
                    String sOrderNo = "";
                    if (msg.obj != null) {
                        sOrderNo = (String) msg.obj;
                    }
                    updateResult(sOrderNo);
                    jumpToTransferDetails(sOrderNo);
                    finish();
                    break;

                default:
                    break;
            }
            // Every message dismisses the progress dialog, including the receiver lookup.
            dismissPDialog();
        }
    };

    /**
     * Builds the launch intent with the three extras that onCreate reads back. It returns null
     * when context is null, so callers must check before starting it. Pass a null or empty
     * receiverAccount for receive mode.
     */
    public static Intent newInstance(Context context, @NonNull String acceptNumbers,
            String receiverAccount, String adminNumber) {
        Intent intent = null;
        if (null == context) {
            LogTool.e(TAG, "[newInstance] context is null");
        } else {
            intent = new Intent(context, ConfirmAssetsReceiveInfoActivity.class);
            intent.putExtra("intent_assets_numbers", acceptNumbers);
            intent.putExtra("intent_receiver_account", receiverAccount);
            intent.putExtra("intent_admin_number", adminNumber);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_assets_receive_info);
        // Used by confirm to stamp createDate in the device's default locale and time zone.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        setTitle(getString(R.string.confirm_assets_receive_info));

        assetsNumsStr = getIntent().getStringExtra("intent_assets_numbers");
        receiverAccount = getIntent().getStringExtra("intent_receiver_account");
        adminNumber = getIntent().getStringExtra("intent_admin_number");

        // In this branch emptyView, contentView and adapter stay null.
        if (TextUtils.isEmpty(assetsNumsStr)) {
            LogTool.e(TAG, "资产编码空");
        } else {
            initView();

            CustemListView listView = (CustemListView) findViewById(R.id.listView);
            adapter = new ConfirmAssetsReceiveInfoAdapter(this, data);
            listView.setAdapter(adapter);

            // Started before the receiver lookup; the two requests run independently and their
            // responses may arrive in either order.
            getNetData(assetsNumsStr);

            // 转移
            if (!TextUtils.isEmpty(receiverAccount)) {
                getPersonInfo();
                acceptNumber = receiverAccount;
                applicantNumber = IPreferences.getJobNumber();
            }
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        emptyView = findViewById(R.id.empty_view);
        contentView = findViewById(R.id.content_view);

        emptyView.setVisibility(View.GONE);

        // Inflates exactly one of the two stubs: view_stub_down for a receive, view_stub_up for a
        // transfer.
        boolean isReceive = TextUtils.isEmpty(receiverAccount);
        if (isReceive) {
            ((ViewStub) findViewById(R.id.view_stub_down)).inflate();
        } else {
            ((ViewStub) findViewById(R.id.view_stub_up)).inflate();
        }
    }

    /**
     * Wraps what and obj in a Message for uiHandler, so the callbacks themselves touch no views.
     */
    private void sendToUIHandler(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        uiHandler.sendMessage(msg);
    }

    /**
     * 获取网络数据
     *
     * @param assetsNumsStr
     */
    private void getNetData(String assetsNumsStr) {
        showPDialog();

        RequestParams params = new RequestParams();
        params.add("assetNumber", assetsNumsStr);
        // Requests a single page: page 1 with a page size of 500.
        params.add("currentPage", 1);
        params.add("pageSize", 500);

        HttpUtils.create(this).setUrl(IUrlUtil.GET_ASSET_DETAIL).setParams(params)
                .setCallback(new ObjectCallback<AssetsDetailInfoList>() {
                    @Override
                    public void onResponse(int i, String s, AssetsDetailInfoList assetsDetailInfoList) {
                        // Success needs status 0 and returnCode "100". A failure with no
                        // returnMessage posts ERROR_DATA without a message.
                        if (i == 0 && assetsDetailInfoList != null
                                && "100".equalsIgnoreCase(assetsDetailInfoList.returnCode)) {
                            List<AssetsDetailInfo> assetsDetailInfos = assetsDetailInfoList.data;

                            // A successful response with a null or empty list counts as no data
                            // rather than an error.
                            if (assetsDetailInfos != null && assetsDetailInfos.size() > 0) {
                                sendToUIHandler(GET_DATA_SUCCESS, assetsDetailInfoList);

                            } else {
                                sendToUIHandler(NO_DATA, null);
                            }

                        } else if (assetsDetailInfoList != null && !TextUtils.isEmpty(assetsDetailInfoList.returnMessage)) {
                            sendToUIHandler(ERROR_DATA, assetsDetailInfoList.returnMessage);
                        } else {
                            sendToUIHandler(ERROR_DATA, null);
                        }
                    }
                }).execute();
    }

    /**
     * 设置接收人信息
     *
     * @param employeeInfo
     */
    private void setReceiverInfo(EmployeeInfo employeeInfo) {
        // Shows the receiver as "<English name> <employee number>" and puts their L3 department
        // name in its own field.
        UIUtils.setEText(this, "new_owner_tv",
                employeeInfo.getEnglish_Name() + " " + employeeInfo.getEmployee_Number());
        UIUtils.setEText(this, "new_department_tv", employeeInfo.getL3_Name());
    }

    /**
     * 设置资产原责任人信息
     *
     * @param assetsDetailInfo
     */
    private void setTransferPersonInfo(AssetsDetailInfo assetsDetailInfo) {
        UIUtils.setEText(this, "originalChargePerson", assetsDetailInfo.ownerName);
        UIUtils.setEText(this, "originalChargePersonDept", assetsDetailInfo.assetOwnerDeptName);
        UIUtils.setEText(this, "originalBenefitingDept", assetsDetailInfo.assetBeneficialDeptName);

        // In receive mode the current user accepts, and the applicant is the admin number if one
        // was passed, else the asset's owner number.
        acceptNumber = IPreferences.getJobNumber();
        if (!TextUtils.isEmpty(adminNumber)) {
            applicantNumber = adminNumber;
        } else {
            applicantNumber = assetsDetailInfo.ownerNumber;
        }
    }

    /**
     * 确认转移
     */
    public void confirm(View view) {
        // Sends one POST for all asset numbers at once, with the location from setLocationTv and
        // the current time. The outcome comes back through uiHandler as SUBMIT_SUCCESS or
        // SUBMIT_ERROR_DATA.
        showPDialog();

        RequestParams params = new RequestParams();
        params.add("sourceSystem", "iAdmin");
        params.add("assetNumber", assetsNumsStr);
        params.add("applicantNumber", applicantNumber);
        params.add("acceptNumber", acceptNumber);
        params.add("transferLocation", setLocationTv());
        params.add("createDate", dateFormat.format(System.currentTimeMillis()));

        HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.POST_TRANSFER_CONFIRM);
        task.setMethod(HttpRequest.Method.POST);
        task.setParams(params);

        task.setCallback(new ObjectCallback<AssetsPersonInfoList>() {
            @Override
            public void onResponse(int status, String msg, AssetsPersonInfoList result) {
                if (status == SUCCESS && result != null
                        && "100".equalsIgnoreCase(result.returnCode)) {
                    Message message = new Message();
                    message.what = SUBMIT_SUCCESS;
                    message.obj = result.returnMessage;
                    uiHandler.sendMessage(message);
                } else if (result != null && !TextUtils.isEmpty(result.returnMessage)) {
                    uiHandler.obtainMessage(SUBMIT_ERROR_DATA, result.returnMessage)
                            .sendToTarget();
                } else {
                    // With no server message, the generic assets_fail text is shown.
                    uiHandler.obtainMessage(SUBMIT_ERROR_DATA, getString(R.string.assets_fail)).sendToTarget();
                }
            }
        });

        task.execute();
    }

    /**
     * 更新接收审核接口业务统计
     * @param sOrderNo
     */
    private void updateResult(String sOrderNo){
        RequestParams params = new RequestParams();
        params.add("sOrderNo",sOrderNo);
        params.add("sFName", "资产转移");

        // A POST with no callback, built from the application instance rather than this activity,
        // which calls finish() right after starting it.
        HttpRequest task = HttpUtils.create(PluginApp.getInstance());
        task.setUrl(IUrlUtil.POST_TRANSFER_CHECK_STASTICS);
        task.setMethod(HttpRequest.Method.POST);
        task.setParams(params);

        task.execute();
    }

    /**
     * 跳转到转移详情页面
     *
     * @param sOrderNo
     */
    private void jumpToTransferDetails(String sOrderNo) {
        Intent intent = new Intent(this, AssetsTransferDetailsActivity.class);
        // The details screen reads the order number under intent_transfer_number.
        intent.putExtra("intent_transfer_number", sOrderNo);
        startActivity(intent);
    }

    /**
     * Builds the transfer location from the stored current-city JSON as "country city", with
     * Chinese or English names by UI language, e.g. {"countryNameEn":"A","cityNameEn":"B"} gives
     * "A B". No stored city, a missing key or bad JSON yields an empty string, because locationStr
     * is assigned only after both lookups succeed.
     */
    private String setLocationTv() {
        String locationStr = "";
        String cityStr = IPreferences.getCurrentCity();
        if (!TextUtils.isEmpty(cityStr)) {
            try {
                JSONObject jsonObject = new JSONObject(cityStr);

                if (IUtility.isChinese()) {
                    locationStr =
                            jsonObject.getString("countryNameCn") + " " + jsonObject.getString("cityName");
                } else {
                    locationStr =
                            jsonObject.getString("countryNameEn") + " " + jsonObject.getString("cityNameEn");
                }

                LogTool.i("" + jsonObject);
            } catch (Exception e) {
                LogTool.e("statistics", "cityCode wrong" + e.toString());
            }

        }
        return locationStr;
    }

    /**
     * 获取个人信息
     */
    private void getPersonInfo() {
        // Any exception while building or sending the request is only logged, so the receiver
        // fields stay blank.
        try {
            JSONObject allParams = new JSONObject();
            allParams.put("empNo", receiverAccount);
            allParams.put("full", "1");
            allParams.put("old", "2");
            allParams.put("lang", "en");

            RequestParams params = new RequestParams();
            params.setAllParams(allParams);

            HttpUtils.create(this).setUrl(IUrlUtil.GET_PERSONAL_INFO).setParams(params)
                    .setCallback(new ObjectCallback<EmployeeInfo>() {
                        @Override
                        public void onResponse(int i, String s, EmployeeInfo employeeInfo) {
                            // Only a zero status with a body is posted. Other results post
                            // nothing, so this response never dismisses the dialog itself.
                            if (i == 0 && employeeInfo != null) {
                                try {
                                    sendToUIHandler(GET_RECEIVER_INFO_SUCCESS, employeeInfo);
                                } catch (Exception e) {
                                    LogTool.e(TAG, e.getMessage(), e);
                                }
                            }
                        }
                    }).execute();

        } catch (Exception e) {
            LogTool.e(e);
        }
    }
}
