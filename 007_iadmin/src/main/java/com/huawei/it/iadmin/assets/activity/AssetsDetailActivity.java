/*
 * Shows one asset's details and lets the user either start a transfer of it or confirm receiving
 * it. onCreate finds the views, reads the intent extras and then requests the detail record.
 * Network callbacks never touch views themselves. They post a what-code to MyHandler, which fills
 * the screen, shows the no-data layout, or reports the result of the confirmation. The detail
 * callback fills assetsDetailInfo and assetsDetailAccessoryList, and setViewData and the button
 * handler read them. In confirm mode the button posts a confirmation naming the current user as
 * receiver; in transfer mode it opens AssetsTransferActivity.
 */
package com.huawei.it.iadmin.assets.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.assets.R;
import com.huawei.it.iadmin.assets.adapter.AssetsDetailAccessoryAdapter;
import com.huawei.it.iadmin.assets.bean.AssetsDetailAccessory;
import com.huawei.it.iadmin.assets.bean.AssetsDetailInfo;
import com.huawei.it.iadmin.assets.bean.AssetsDetailInfoList;
import com.huawei.it.iadmin.assets.util.AssetNumberFormatter;
import com.huawei.it.iadmin.assets.util.IUrlUtil;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.BuriedStatistics;
import com.huawei.it.iadmin.util.DateUtils;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetsDetailActivity extends BaseActivity {
    private static final String TAG = "AssetsDetailActivity";
    private static final String KEY_ASSETS_NO = "KEY_ASSETS_NO";
    private static final String KEY_ASSETS_SCAN = "KEY_ASSETS_SCAN";
    private static final String ADMIN_NUMBER = "ADMIN_NUMBER";
    private static final String TRANSFER_FLAG = "TRANSFER_FLAG";
    /**
     * What-codes posted to MyHandler: NETWORK_DATA and ERROR_DATA end the detail load, and
     * QUERY_NETWORK_DATA and QUERY_ERROR_DATA end the confirmation POST.
     */
    private static final int NETWORK_DATA = 100;// 有数据
    private static final int ERROR_DATA = 110; // 错误
    private static final int QUERY_NETWORK_DATA = 120; //转移成功
    private static final int QUERY_ERROR_DATA = 130; // 确认失败

    private String mAssetsNo;                                           // 携带来的资产编号
    private TextView assetsDetailNo;                                    // 资产编号
    private TextView assetsDetailDescribe;                              // 资产描述
    private TextView assetsDetailUse;                                   // 资产用途
    private TextView assetsDetailBuyName;                               // 负责人
    private TextView assetsDetailBuyDepartment;                         // 负责人部门
    private TextView assetsDetailAccessoryEmpty;                        // 无附件

    private LinearLayout noDataLayout;                                  // 暂无数据布局
    private ListView assetsDetailAccessoryListView;                     // 附件界面列表
    private View mInitLoadingView;                                      // 正在加载视图
    private LinearLayout assetsDetailAccessoryEmptyLayout;              // 无附件

    private Button assetsDetailBtn;                                     // 资产转移

    /**
     * Starts as an empty instance so that fields can be read before the load finishes; a
     * successful detail response replaces it with the first element of the response data.
     */
    private AssetsDetailInfo assetsDetailInfo = new AssetsDetailInfo();  // 资产详细信息
    /**
     * The same list instance is handed to the accessory adapter in initData. It is therefore
     * filled with addAll, never reassigned, so the adapter shows the new rows once
     * notifyDataSetChanged runs.
     */
    private List<AssetsDetailAccessory> assetsDetailAccessoryList = new ArrayList<>();
    /**
     * Comes from the KEY_ASSETS_SCAN extra, which only the four-argument newInstance sets. Intents
     * built by the three-argument form therefore read false and open in transfer mode.
     */
    private boolean isCan = false; // true 资产确认, false 资产转移

    /**
     * Static, so one value is shared by every instance of this screen; each initData overwrites it
     * with its own intent's extra, null included.
     */
    private static String transferFlag;
    private AssetsDetailAccessoryAdapter assetsDetailAccessoryAdapter;

    private String adminNumber = "";// 申请人工号，为空时使用资产负责人工号

    /**
     * Keeps the activity only through a weak reference; created first in onCreate because both
     * request callbacks post through it.
     */
    private MyHandler handler;

    /** 跳转到资产详情 */
    public static Intent newInstance(Context context, String assetsNo, String transferFlag) {
        // Returns null when context is null, so a caller must check it before startActivity. The
        // scan and applicant extras stay unset, so initData reads false and null for them.
        Intent intent;
        if (context == null) {
            LogTool.e(TAG, "[newInstance] context is null");
            intent = null;
        } else {
            intent = new Intent(context, AssetsDetailActivity.class);
            intent.putExtra(KEY_ASSETS_NO, assetsNo);
            intent.putExtra(TRANSFER_FLAG, transferFlag);
        }
        return intent;
    }

    /**
     * 跳转到资产确认详情
     *
     * @param context 上下文
     * @param assetsNo 资产编号
     * @param adminNumber 申请人工号
     * @param isScan 是否为扫码框跳转
     */
    public static Intent newInstance(Context context, String assetsNo, String adminNumber, boolean isScan) {
        // No transfer flag is set here, so on this path the button's visibility depends only on
        // isCan and adminNumber. Returns null for a null context.
        Intent intent;
        if (context == null) {
            LogTool.e(TAG, "[newInstance] context is null");
            intent = null;
        } else {
            intent = new Intent(context, AssetsDetailActivity.class);
            intent.putExtra(KEY_ASSETS_NO, assetsNo);
            intent.putExtra(KEY_ASSETS_SCAN, isScan);
            intent.putExtra(ADMIN_NUMBER, adminNumber);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. The handler must exist before any request. initView must come before
        // initData, which sets the button text and adapter on the views it finds. initData must
        // come before getDetailDataNet, which reads mAssetsNo.
        handler = new MyHandler(this);
        setContentView(R.layout.assets_detail_activity);
        initView();
        initData();
        getDetailDataNet();
    }

    private void initData() {
        mAssetsNo = getIntent().getStringExtra(KEY_ASSETS_NO);
        isCan = getIntent().getBooleanExtra(KEY_ASSETS_SCAN, false);
        transferFlag = getIntent().getStringExtra(TRANSFER_FLAG);
        adminNumber = getIntent().getStringExtra(ADMIN_NUMBER);

        if (mAssetsNo == null) {
            LogTool.e(TAG, "[initParams] mAssetsNo is null");
            finish();
        }

        // In confirm mode the button is shown at once when an applicant number was passed, and
        // otherwise once details arrive. In transfer mode it stays GONE from initView until
        // setViewData sees flag "01".
        if (isCan) {
            assetsDetailBtn.setText(getResources().getString(R.string.confirm)); // 资产确认
            assetsDetailBtn.setVisibility(TextUtils.isEmpty(adminNumber) ? View.GONE : View.VISIBLE);
        } else {
            assetsDetailBtn.setText(getResources().getString(R.string.assets_transfer)); // 资产转移
            // 资产的是否需要显示从传值判断
        }
        // The adapter is given the very list that getDetailDataNet appends to later.
        assetsDetailAccessoryAdapter = new AssetsDetailAccessoryAdapter(this, assetsDetailAccessoryList);
        assetsDetailAccessoryListView.setAdapter(assetsDetailAccessoryAdapter);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        assetsDetailNo = (TextView) findViewById(R.id.assets_detail_no);
        assetsDetailDescribe = (TextView) findViewById(R.id.assets_detail_describe);
        assetsDetailUse = (TextView) findViewById(R.id.assets_detail_use);
        assetsDetailBuyName = (TextView) findViewById(R.id.assets_detail_buy_name);
        assetsDetailBuyDepartment = (TextView) findViewById(R.id.assets_detail_buy_department);
        assetsDetailAccessoryEmpty = (TextView) findViewById(R.id.assets_detail_accessory_empty);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        assetsDetailAccessoryListView = (ListView) findViewById(R.id.assets_detail_accessory_list);
        assetsDetailAccessoryEmptyLayout = (LinearLayout) findViewById(R.id.assets_detail_accessory_empty_layout);
        assetsDetailBtn = (Button) findViewById(R.id.assets_detail_btn);
        mInitLoadingView = findViewById(R.id.loading_layout);
        // The loading view stays up and the button stays hidden until a handler message arrives;
        // setViewData or the ERROR_DATA branch hides the loader.
        mInitLoadingView.setVisibility(View.VISIBLE);
        assetsDetailBtn.setVisibility(View.GONE);
        setTitle(getResources().getString(R.string.assets_detail_title));

        assetsDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm mode shows the progress dialog before posting, and both QUERY_ branches
                // of MyHandler dismiss it. Transfer mode hands the loaded number and description
                // to the next screen. In that mode the button only becomes visible inside
                // setViewData, so the data is already there.
                if (isCan) {
                    showPDialog();
                    postAssetsTransfer();
                } else {
                    Intent intent = AssetsTransferActivity.newInstance(AssetsDetailActivity.this,
                            assetsDetailInfo.assetNumber, assetsDetailInfo.assetDescription);
                    startActivity(intent);
                }
            }
        });
    }

    private void postAssetsTransfer() {
        RequestParams params = new RequestParams();
        params.add("sourceSystem", "iAdmin"); // 来源系统
        params.add("assetNumber", mAssetsNo); // 资产编号
        // Falls back to the loaded owner number when no applicant was passed. In that case
        // initData hid the button and only setViewData shows it, so the owner number is already
        // filled in when the click can happen.
        params.add("applicantNumber", TextUtils.isEmpty(adminNumber) ? assetsDetailInfo.ownerNumber : adminNumber); //申请人工号
        // The receiver is always the signed-in user's job number.
        params.add("acceptNumber", IPreferences.getJobNumber()); // 接收人工号
        params.add("transferLocation", setLocationTv());// 转移地点
        params.add("createDate", DateUtils.getCurrentTime()); // 系统日期

        HttpUtils.create(this).setUrl(IUrlUtil.POST_TRANSFER_CONFIRM).setParams(params).setMethod(HttpRequest.Method.POST)
                .setCallback(new JSONCallback() {
                    @Override
                    public void onResponse(int resultInfo, String requestId, JSONObject jsonObject) {
                        try {
                            // Success needs result 0, a body, and returnCode equal to the String
                            // "100". Because equals is called on the Object returned by get, a
                            // numeric 100 in the JSON does not match and takes the failure branch.
                            if (resultInfo == 0 && jsonObject != null
                                    && jsonObject.has("returnCode") && jsonObject.get("returnCode").equals("100")) {
                                // Records a statistics entry with the server message before the
                                // success message is posted.
                                BuriedStatistics.saveFunctionInfo(AssetsDetailActivity.this, "资产转移",
                                        jsonObject.optString("returnMessage"));
                                sendToUIHandler(QUERY_NETWORK_DATA);
                                LogTool.i(TAG, "转移成功");
                            } else {
                                Message message = new Message();
                                message.what = QUERY_ERROR_DATA;
                                // If returnMessage is absent or null, obj is null and the generic
                                // failure text is shown.
                                message.obj = jsonObject != null && !jsonObject.isNull("returnMessage")
                                        ? jsonObject.optString("returnMessage") : null;
                                handler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            // A JSON error posts the failure code with no payload, so MyHandler
                            // shows the generic failure text.
                            sendToUIHandler(QUERY_ERROR_DATA);
                            LogTool.e(e.toString());
                        }
                    }
                }).execute();
    }

    /**
     * Builds "country city" from the first object of the JSON array stored for the location city.
     * It uses the Chinese names when IUtility.isChinese() is true and the English names otherwise.
     * For example, [{"countryNameEn":"X","cityNameEn":"Y"}] gives "X Y" in English. An empty
     * preference, bad JSON, a missing key or a first element that is not an object is caught and
     * yields "".
     */
    private String setLocationTv() {
        String locationStr = "";
        String cityStr = IPreferences.getLocationCity();
        if (!TextUtils.isEmpty(cityStr)) {
            try {
                JSONObject jsonObject = (JSONObject) new JSONArray(cityStr).get(0);
                if (IUtility.isChinese()) {
                    locationStr = jsonObject.getString("countryNameCn") + ' ' + jsonObject.getString("cityName");
                } else {
                    locationStr = jsonObject.getString("countryNameEn") + ' ' + jsonObject.getString("cityNameEn");
                }
                LogTool.i("" + jsonObject);
            } catch (Exception e) {
                LogTool.e("statistics", "cityCode wrong" + e.toString());
            }
        }
        return locationStr;
    }

    /**
     * Sends a message with no payload; the one case that needs obj, a server failure message,
     * builds its own Message instead.
     */
    private void sendToUIHandler(int what) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    // 获取资产详情信息
    private void getDetailDataNet() {
        RequestParams params = new RequestParams();
        // Asks for page 1 with page size 1, and only data.get(0) of the response is used.
        params.add("assetNumber", mAssetsNo);
        params.add("currentPage", 1);
        params.add("pageSize", 1);

        HttpUtils.create(this          ).setUrl(IUrlUtil.GET_ASSET_DETAIL)
                .setParams(params)
                .setCallback(new ObjectCallback<AssetsDetailInfoList>() {
                    @Override
                    public void onResponse(int resultInfo, String requestId,
                                           AssetsDetailInfoList assetsDetailInfoList) {
                        // returnCode is compared case-insensitively, with the call made on the
                        // literal, so a null returnCode simply fails. A null or empty data list
                        // also counts as an error and leads to the no-data layout.
                        if (resultInfo == 0 && assetsDetailInfoList != null
                                && "100" .equalsIgnoreCase(assetsDetailInfoList.returnCode)
                                && assetsDetailInfoList.data != null && !assetsDetailInfoList.data.isEmpty()) {
                            assetsDetailInfo = assetsDetailInfoList.data.get(0);
                            // Appends the accessories to the list the adapter already holds; the
                            // adapter is only told to refresh later, in setViewData on the
                            // handler's thread.
                            assetsDetailAccessoryList.addAll(assetsDetailInfo.accessoryInformation);
                            sendToUIHandler(NETWORK_DATA);
                        } else {
                            sendToUIHandler(ERROR_DATA);
                        }
                    }
                }).execute();
    }

    /**
     * Fills the detail fields and ten fixed accessories and appends them to the adapter's list, as
     * the network callback does, but posts no handler message, so nothing is redrawn.
     */
    private void testData() {
        assetsDetailInfo.assetNumber = "1234 567 890";
        assetsDetailInfo.assetDescription = "资产描述kdls";
        assetsDetailInfo.usagePurpose = "资产有空了记得删了卡号用途";
        assetsDetailInfo.ownerName = "testowner 00000001";
        assetsDetailInfo.assetOwnerDeptName = "办公空间运营与安全管理";
        AssetsDetailAccessory assetsDetailAccessory = new AssetsDetailAccessory();
        assetsDetailAccessory.accessoryDescription = "鼠标";
        assetsDetailAccessory.accessoryQuantity = "x2";
        AssetsDetailAccessory assetsDetailAccessory2 = new AssetsDetailAccessory();
        assetsDetailAccessory2.accessoryDescription = "键盘";
        assetsDetailAccessory2.accessoryQuantity = "x1";

        AssetsDetailAccessory assetsDetailAccessory0 = new AssetsDetailAccessory();
        assetsDetailAccessory0.accessoryDescription = "键0盘";
        assetsDetailAccessory0.accessoryQuantity = "x1";
        AssetsDetailAccessory assetsDetailAccessory3 = new AssetsDetailAccessory();
        assetsDetailAccessory3.accessoryDescription = "键3盘";
        assetsDetailAccessory3.accessoryQuantity = "x1";
        AssetsDetailAccessory assetsDetailAccessory4 = new AssetsDetailAccessory();
        assetsDetailAccessory4.accessoryDescription = "键4盘";
        assetsDetailAccessory4.accessoryQuantity = "x1";
        AssetsDetailAccessory assetsDetailAccessory5 = new AssetsDetailAccessory();
        assetsDetailAccessory5.accessoryDescription = "键5盘";
        assetsDetailAccessory5.accessoryQuantity = "x1";
        AssetsDetailAccessory assetsDetailAccessory6 = new AssetsDetailAccessory();
        assetsDetailAccessory6.accessoryDescription = "键6盘";
        assetsDetailAccessory6.accessoryQuantity = "x1";
        AssetsDetailAccessory assetsDetailAccessory7 = new AssetsDetailAccessory();
        assetsDetailAccessory7.accessoryDescription = "键7盘";
        assetsDetailAccessory7.accessoryQuantity = "x1";
        AssetsDetailAccessory assetsDetailAccessory8 = new AssetsDetailAccessory();
        assetsDetailAccessory8.accessoryDescription = "键8盘";
        assetsDetailAccessory8.accessoryQuantity = "x1";
        AssetsDetailAccessory assetsDetailAccessory9 = new AssetsDetailAccessory();
        assetsDetailAccessory9.accessoryDescription = "键9盘";
        assetsDetailAccessory9.accessoryQuantity = "x1";

        assetsDetailInfo.accessoryInformation.add(assetsDetailAccessory);
        assetsDetailInfo.accessoryInformation.add(assetsDetailAccessory2);

        assetsDetailInfo.accessoryInformation.add(assetsDetailAccessory0);
        assetsDetailInfo.accessoryInformation.add(assetsDetailAccessory3);
        assetsDetailInfo.accessoryInformation.add(assetsDetailAccessory4);
        assetsDetailInfo.accessoryInformation.add(assetsDetailAccessory5);
        assetsDetailInfo.accessoryInformation.add(assetsDetailAccessory6);
        assetsDetailInfo.accessoryInformation.add(assetsDetailAccessory7);
        assetsDetailInfo.accessoryInformation.add(assetsDetailAccessory8);
        assetsDetailInfo.accessoryInformation.add(assetsDetailAccessory9);
        assetsDetailAccessoryList.addAll(assetsDetailInfo.accessoryInformation);
    }

    /**
     * 设置视图数据
     */
    private void setViewData() {
        noDataLayout.setVisibility(View.GONE);
        assetsDetailNo.setText(AssetNumberFormatter.format(assetsDetailInfo.assetNumber));
        assetsDetailDescribe.setText(assetsDetailInfo.assetDescription);
        assetsDetailUse.setText(assetsDetailInfo.usagePurpose);
        assetsDetailBuyName.setText(assetsDetailInfo.ownerName);
        assetsDetailBuyDepartment.setText(assetsDetailInfo.assetOwnerDeptName);
        assetsDetailAccessoryAdapter.notifyDataSetChanged();
        // Shows the empty-accessory layout exactly when the shared list has no rows.
        if (assetsDetailAccessoryList.size() > 0) {
            assetsDetailAccessoryEmptyLayout.setVisibility(View.GONE);
        } else {
            assetsDetailAccessoryEmptyLayout.setVisibility(View.VISIBLE);
        }
        mInitLoadingView.setVisibility(View.GONE);

        // In confirm mode the button is shown here even when initData hid it for a missing
        // applicant number; in transfer mode it is shown only for the exact flag "01".
        if (isCan || (!TextUtils.isEmpty(transferFlag) && "01".equals(transferFlag))) {
            assetsDetailBtn.setVisibility(View.VISIBLE); // 转移资产
        }
    }

    /**
     * Static nested class, so it keeps no implicit reference to the activity. It is built with the
     * no-argument constructor during onCreate, so it uses the main looper and every branch runs on
     * the UI thread. A message that arrives after the weak reference is cleared is dropped.
     */
    public static class MyHandler extends Handler {
        WeakReference<AssetsDetailActivity> activity;

        MyHandler(AssetsDetailActivity mActivity) {
            activity = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            AssetsDetailActivity detailActivity = activity.get();
            if (detailActivity != null) {
                switch (msg.what) {
                    case NETWORK_DATA:
                        detailActivity.setViewData();
                        break;
                    case ERROR_DATA:
                        // Hides the loader and shows the no-data layout; the button keeps whatever
                        // visibility initData gave it.
                        detailActivity.mInitLoadingView.setVisibility(View.GONE); // 屏蔽提示栏
                        detailActivity.noDataLayout.setVisibility(View.VISIBLE);
                        break;
                    case QUERY_NETWORK_DATA:
                        // On success: close the dialog, show a toast, broadcast the refresh action
                        // for the main list, then close this screen.
                        detailActivity.dismissPDialog();
                        ToastUtil.show(detailActivity, detailActivity.getResources().getString(R.string.receive_success)); // 资产接收成功
                        Intent intent = new Intent();
                        intent.setAction("action_refresh_main_page_list");
                        detailActivity.sendBroadcast(intent);   // 通知主页面刷新列表
                        detailActivity.finish();
                        break;
                    case QUERY_ERROR_DATA:
                        detailActivity.dismissPDialog();
                        // obj is set only when the response carried a non-null returnMessage;
                        // otherwise the generic failure string is shown.
                        if (msg.obj != null) {
                            ToastUtil.show(detailActivity, (String) msg.obj); // 服务端返回的提示
                        } else {
                            ToastUtil.show(detailActivity, detailActivity.getResources().getString(R.string.assets_fail));
                        }
                        break;
                }
            }
        }
    }
}
