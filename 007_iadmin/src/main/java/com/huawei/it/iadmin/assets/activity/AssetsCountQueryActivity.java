/*
 * Loads the assets to be counted for one application number, lets the user record each asset's
 * result and photos, and submits the count confirmation. onCreate builds the views, reads the
 * stored location and the application number, then requests the list. Network callbacks only post
 * message codes to MyHandler, which changes the views. Photos come back from the picture screen
 * into path maps keyed by asset number. Submitting validates the rows, uploads any queued photos,
 * maps the returned document ids back to asset numbers, then fills and posts the query list.
 * assetsCountList.data and assetsCountQueryList.assetCountInfo are parallel lists aligned by
 * index.
 */
package com.huawei.it.iadmin.assets.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.assets.R;
import com.huawei.it.iadmin.assets.adapter.AssetsCountQueryAdapter;
import com.huawei.it.iadmin.assets.adapter.OnAssetsCountItemClickListener;
import com.huawei.it.iadmin.assets.bean.AssetsCount;
import com.huawei.it.iadmin.assets.bean.AssetsCountList;
import com.huawei.it.iadmin.assets.bean.AssetsCountQuery;
import com.huawei.it.iadmin.assets.bean.AssetsCountQueryList;
import com.huawei.it.iadmin.assets.util.IUrlUtil;
import com.huawei.it.iadmin.assets.widget.AssetsCountDialog;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.BuriedStatistics;
import com.huawei.it.iadmin.util.DateUtils;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.widget.BottomScrollView;
import com.huawei.it.iadmin.widget.common.OptionDialog;
import com.huawei.it.img.HWEdmUploader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资产点查确认
 */

public class AssetsCountQueryActivity extends BaseActivity {

    /**
     * Intent extra key that newInstance writes and initData reads back as the application number.
     */
    private static final String KEY_APPLICATION_NO = "KEY_APPLICATION_NO";

    private ListView assetsCountQueryListView;
    private BottomScrollView assetsCountScroll;

    private Button assetsCountQueryBtn;
    private TextView assetsCountAddressEt;
    private CheckBox assetsCountQueryCheck;

    /**
     * Built in initData from the same list and query objects the activity fills, so rows are
     * redrawn by calling notifyDataSetChanged after changing those objects.
     */
    private AssetsCountQueryAdapter assetsCountAdapter;
    /**
     * Rows returned by the server; row i describes the asset whose answer is assetCountInfo entry
     * i.
     */
    private AssetsCountList assetsCountList = new AssetsCountList();
    /**
     * Request body for submission, holding one AssetsCountQuery per row, created when the list
     * arrives.
     */
    private AssetsCountQueryList assetsCountQueryList = new AssetsCountQueryList();

    private MyHandler handler;
    /**
     * Each code is a msg.what handled in MyHandler; the detail dialog's own codes are handled
     * there as well.
     */
    private static final int NETWORK_DATA = 100;
    private static final int ERROR_DATA = 110;
    private static final int AUTO_APPROVED = 120;
    private static final int QUERY_OK = 130;
    private static final int QUERY_FAIL = 140;

    private static final String TAG = "AssetsCountQueryActivity";
    /**
     * Asset number of the row whose picture screen is open; onActivityResult uses it to know which
     * asset a returned photo belongs to, so only one pending photo request is tracked at a time.
     */
    private String photoAssetsNumber;

    /**
     * Asset number to local path of the type 1 photo; uploadImage compares these paths with the
     * uploaded paths.
     */
    private Map<String, String> numberPhotoPathMap = new HashMap<>();
    /**
     * Asset number to local path of the type 2 photo.
     */
    private Map<String, String> codePhotoPathMap = new HashMap<>();

    /**
     * Asset number to document id of the uploaded type 2 photo, filled in uploadImage and read in
     * setQueryData.
     */
    private Map<String, String> assetsIdMap = new HashMap<>();
    /**
     * Asset number to document id of the uploaded type 1 photo.
     */
    private Map<String, String> assetsNameMap = new HashMap<>();

    /**
     * Asset number to file name of the uploaded type 2 photo; the next map holds the type 1 file
     * name.
     */
    private Map<String, String> assetsIdFileMap = new HashMap<>();
    private Map<String, String> assetsNameFileMap = new HashMap<>();

    /**
     * Every returned photo path in arrival order, handed to the uploader; taking another photo for
     * the same asset appends a new path instead of replacing the old one.
     */
    private List<String> photoAssetsPath = new ArrayList<>();

    private String applicationNo;

    private View loadingLayout;
    private View noDataLayout;

    /**
     * Most recently opened detail dialog; the handler's detail messages update this instance.
     */
    private AssetsCountDialog dialog;

    /**
     * Returns null when context is null, so callers must check the result before starting it.
     */
    public static Intent newInstance(Context context, String applicationNo) {
        Intent intent = null;
        if (context == null) {
            LogTool.e(TAG, "[newInstance] context is null");
        } else {
            intent = new Intent(context, AssetsCountQueryActivity.class);
            intent.putExtra(KEY_APPLICATION_NO, applicationNo);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any request is sent so that callbacks always have a handler to post to.
        handler = new MyHandler(this);
        // The layout must be set before initView looks up views, initView must run before initData
        // writes to them, and initData must run before the request because it reads applicationNo.
        setContentView(R.layout.assets_count_query_activity);
        /* 设置View */
        initView();
        /* 设置data */
        initData();
        /* 获取资产点查列表 */
        getAssetsCountNet();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initView() {

        assetsCountScroll = (BottomScrollView) findViewById(R.id.assets_count_scroll);
        assetsCountQueryListView = (ListView) findViewById(R.id.assets_count_query_list);
        assetsCountQueryBtn = (Button) findViewById(R.id.assets_count_query_btn);
        assetsCountAddressEt = (TextView) findViewById(R.id.assets_count_address_et);
        assetsCountQueryCheck = (CheckBox) findViewById(R.id.assets_count_query_check);

        loadingLayout = findViewById(R.id.loading_layout);
        noDataLayout = findViewById(R.id.no_data_layout);

        setTitle(getResources().getString(R.string.assets_count_query_title));

        /* 设置点击事件*/
        assetsCountQueryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entry point of the whole submit flow: validation, optional photo upload, then
                // posting.
                assetsCountQuery();
            }
        });
        assetsCountScroll.setOnScrollToBottomListener(new BottomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollBottomListener(boolean isBottom) {
                LogTool.i("dbg--->", isBottom + "");
                // Redraws the list whenever the surrounding scroll view reports it has reached the
                // bottom.
                if (isBottom) {
                    assetsCountAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setLocationTv() {

        // The stored value is parsed as a JSON array and only its first element is used; a Chinese
        // locale shows "countryNameCn cityName", any other shows the English country and city
        // names.
        String cityStr = IPreferences.getLocationCity();

        if (!TextUtils.isEmpty(cityStr)) {
            try {
                JSONArray cityArray = new JSONArray(cityStr);
                JSONObject jsonObject = (JSONObject) cityArray.get(0);
                // 国家城市中英文
                if (IUtility.isChinese()) {
                    assetsCountAddressEt.setText(jsonObject.getString("countryNameCn") + " " + jsonObject.getString("cityName"));
                } else {
                    assetsCountAddressEt.setText(jsonObject.getString("countryNameEn") + " " + jsonObject.getString("cityNameEn"));
                }
                LogTool.i("" + jsonObject);
            } catch (Exception e) {
                LogTool.e("statistics", "cityCode wrong" + e.toString());
            }
        } else {
            // No stored location: a fixed placeholder text is shown, which is then sent as the
            // count location.
            assetsCountAddressEt.setText(getResources().getString(R.string.assets_count_address_null));
        }
    }

    private void initData() {
        /* 设置位置 */
        setLocationTv();

        // May be null when the extra was not supplied; it is sent as-is in both requests.
        applicationNo = getIntent().getStringExtra(KEY_APPLICATION_NO);

        assetsCountAdapter = new AssetsCountQueryAdapter(this, assetsCountList.data, assetsCountQueryList);
        assetsCountQueryListView.setAdapter(assetsCountAdapter);

        assetsCountAdapter.setOnAssetsCountItemClickListener(new OnAssetsCountItemClickListener() {
            @Override
            public void onAssetsPhotoClick(int position) {
                // The asset is remembered before the picture screen starts; both photo kinds use
                // request code 0 and are told apart by the ASSETS_PIC_TYPE returned with the
                // result.
                photoAssetsNumber = assetsCountList.data.get(position).getAssetNumber();
                Intent intent = new Intent(AssetsCountQueryActivity.this, AssetsGetPicActivity.class);
                intent.putExtra("ASSETS_PIC_TYPE", 1);
                startActivityForResult(intent, 0);
            }

            @Override
            public void onAssetsNumberPhotoClick(int position) {
                photoAssetsNumber = assetsCountList.data.get(position).getAssetNumber();
                Intent intent = new Intent(AssetsCountQueryActivity.this, AssetsGetPicActivity.class);
                intent.putExtra("ASSETS_PIC_TYPE", 2);
                startActivityForResult(intent, 0);
            }

            @Override
            public void onAssetsDetailClick(int position) {
                // The handler is passed in so the dialog's detail load reports back as DETAIL_*
                // messages, which call back into this dialog.
                dialog = new AssetsCountDialog(AssetsCountQueryActivity.this, R.style.IAlertDialog, assetsCountList.data.get(position).getAssetNumber(), handler);
                dialog.show();
            }

            @Override
            public void onAssetsRight(int position) {
                assetsCountAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAssetsLose(int position) {
                assetsCountAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAssetsLosePlaceDialog(TextView tv, int position) {

                // The first two entries of this string array are the choices; their display text
                // is what gets stored and later checked in isCheckComplete, so array order and
                // text must stay consistent.
                String[] array = getResources().getStringArray(R.array.assets_count_lose_place_dialog);

                List<OptionDialog.DataItem> typeList = new ArrayList<>();

                typeList.add(new OptionDialog.DataItem(array[0], "1"));
                typeList.add(new OptionDialog.DataItem(array[1], "0"));
                selectLosePlaceDialog(tv, R.string.assets_count_input_lose_address, typeList, position);
            }
        });
    }

    /**
     * 获取资产点查信息
     */
    private void getAssetsCountNet() {
        RequestParams params = new RequestParams();
        // The request identifies the user by job number as the current handler, plus the
        // application number.
        params.add("currentHandler", IPreferences.getJobNumber());
        params.add("applicationNo", applicationNo);
        HttpUtils.create(this).setUrl(IUrlUtil.GET_ASSET_COUNT_INFO).setParams(params).setCallback(new ObjectCallback<AssetsCountList>() {
            @Override
            public void onResponse(int i, String s, AssetsCountList vo) {
                // Success requires status 0, return code "100" and a non-empty list. Each row then
                // gets a query entry with verification "01" and empty place and reason, so three
                // rows give entries 0 to 2 in the same order.
                if (i == 0 && vo != null && "100".equalsIgnoreCase(vo.returnCode) && !vo.data.isEmpty()) {
                    // Appends to the existing list; it is requested only once from onCreate.
                    assetsCountList.data.addAll(vo.data);
                    for (int j = 0; j < assetsCountList.data.size(); j++) {
                        AssetsCountQuery assetsCountQuery = new AssetsCountQuery();
                        assetsCountQuery.setAssetNumber(assetsCountList.data.get(j).getAssetNumber());
                        assetsCountQuery.setAssetCountVerification("01");
                        assetsCountQuery.setAccidentPlace("");
                        assetsCountQuery.setAssetLostReason("");
                        assetsCountQueryList.assetCountInfo.add(assetsCountQuery);
                    }
                    sendToUIHandler(NETWORK_DATA);
                } else if (i == 0 && vo != null && "100".equalsIgnoreCase(vo.returnCode) && "OK".equalsIgnoreCase(vo.autoApproved)) {
                    sendToUIHandler(AUTO_APPROVED);
                } else {
                    sendToUIHandler(ERROR_DATA);
                }
            }
        }).execute();
    }

    /**
     * Static and holding a WeakReference so queued messages do not keep a finished activity alive;
     * messages arriving after it is collected are dropped.
     */
    public static class MyHandler extends Handler {
        WeakReference<AssetsCountQueryActivity> activity;

        MyHandler(AssetsCountQueryActivity mActivity) {
            activity = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            final AssetsCountQueryActivity activity = this.activity.get();
            if (activity != null) {
                switch (msg.what) {
                    case NETWORK_DATA:
                        activity.loadingLayout.setVisibility(View.GONE);
                        activity.noDataLayout.setVisibility(View.GONE);
                        activity.assetsCountAdapter.notifyDataSetChanged();
                        break;
                    case ERROR_DATA:
                        activity.loadingLayout.setVisibility(View.GONE);
                        activity.noDataLayout.setVisibility(View.VISIBLE);
                        break;
                    case QUERY_OK:
                        // Success closes the progress dialog, returns result code 100 with an
                        // empty intent and finishes.
                        activity.dismissPDialog();
                        ToastUtil.show(activity, activity.getResources().getString(R.string.assets_count_query_success));
                        Intent intent = new Intent();
                        activity.setResult(100, intent);
                        activity.finish();
                        break;
                    case QUERY_FAIL:
                        // Failure keeps the screen open so the user can submit again.
                        activity.dismissPDialog();
                        ToastUtil.show(activity, activity.getResources().getString(R.string.assets_count_query_fail));
                        break;
                    case AUTO_APPROVED:
                        ToastUtil.show(activity, activity.getResources().getString(R.string.assets_count_auto_approved));
                        activity.finish();
                        break;
                    // These codes come only from a dialog opened in onAssetsDetailClick, so dialog
                    // is set when they arrive.
                    case AssetsCountDialog.DETAIL_NETWORK_DATA:
                        activity.dialog.setViewData();
                        break;
                    case AssetsCountDialog.DETAIL_ERROR_DATA:
                        activity.dialog.setDetailErrorDataData();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Posts only the code, with no payload; the handler reads all data from the activity's fields.
     */
    private void sendToUIHandler(int what) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    private void testData() {
        AssetsCount assetsCount = new AssetsCount();
        assetsCount.setAssetCountNo("CP2017040500003");
        assetsCount.setAssetNumber("A001 102 145");
        assetsCount.setAssetDescription("1234567890");
        assetsCount.setCurrentHandler("00000001");
        assetsCount.setAssetPhoto("Y");

        AssetsCount assetsCount2 = new AssetsCount();
        assetsCount2.setAssetCountNo("CP2017040500003");
        assetsCount2.setAssetNumber("A001 100 003");
        assetsCount2.setAssetDescription("1111111111");
        assetsCount2.setCurrentHandler("00000002");
        assetsCount2.setAssetPhoto("Y");

        assetsCountList.data.add(assetsCount);
        assetsCountList.data.add(assetsCount2);

        for (int i = 0; i < assetsCountList.data.size(); i++) {
            AssetsCountQuery assetsCountQuery = new AssetsCountQuery();
            assetsCountQuery.setAssetNumber(assetsCountList.data.get(i).getAssetNumber());
            assetsCountQuery.setAssetCountVerification("01");
            assetsCountQuery.setAccidentPlace("");
            assetsCountQuery.setAssetLostReason("");
            assetsCountQueryList.assetCountInfo.add(assetsCountQuery);
        }

        applicationNo = "CP2017040500003";
    }

    /**
     * Called just before posting. It stamps each entry with the shown location, the job number and
     * the current time. Entries whose verification is not "02" get comma-joined photo values, type
     * 2 first: ids "D1" and "D2" give "D1,D2", and the file names are joined the same way. The
     * loop is bounded by the row count and relies on the two lists being aligned.
     */
    private void setQueryData() {
        assetsCountQueryList.sourceSystem = "iAdmin";
        assetsCountQueryList.assetCountNo = applicationNo;

        for (int i = 0; i < assetsCountList.data.size(); i++) {
            AssetsCountQuery assetsCountQuery = assetsCountQueryList.assetCountInfo.get(i);
            assetsCountQuery.setCountLocation(assetsCountAddressEt.getText().toString());
            assetsCountQuery.setCurrentHandler(IPreferences.getJobNumber());
            assetsCountQuery.setCountDate(DateUtils.getCurrentTime());
            if (!assetsCountQuery.getAssetCountVerification().equals("02")) {
                assetsCountQuery.setAssetPhoto(assetsIdMap.get(assetsCountQuery.getAssetNumber()) + "," + assetsNameMap.get(assetsCountQuery.getAssetNumber()));
                assetsCountQuery.setAssetPhotoName(assetsIdFileMap.get(assetsCountQuery.getAssetNumber()) + "," + assetsNameFileMap.get(assetsCountQuery.getAssetNumber()));
            }
        }
    }

    /**
     * The confirmation checkbox must be ticked first. Then, row by row, the first failing rule
     * shows its toast and stops the submit. A row whose result flag is not 2 and whose photo value
     * is "03" needs both photos; a row with flag 2 needs one of the two place choices and a
     * non-empty lost reason.
     */
    private boolean isCheckComplete() {
        if (assetsCountQueryCheck.isChecked()) {
            String[] array = getResources().getStringArray(R.array.assets_count_lose_place_dialog);
            for (int i = 0; i < assetsCountQueryList.assetCountInfo.size(); i++) {
                // isUpPhoto becomes true only in setUpPhotoData, once both photos of that asset
                // have been returned.
                if (assetsCountList.data.get(i).getAssetsResultFlag() != 2 && assetsCountList.data.get(i).getAssetPhoto().equalsIgnoreCase("03") && !assetsCountList.data.get(i).isUpPhoto()) {
                    ToastUtil.show(this, getResources().getString(R.string.assets_count_query_up_photo_hint));
                    return false;
                }
                if (assetsCountList.data.get(i).getAssetsResultFlag() == 2 &&
                        (!assetsCountQueryList.assetCountInfo.get(i).getAccidentPlace().equalsIgnoreCase(array[0]) && !assetsCountQueryList.assetCountInfo.get(i).getAccidentPlace().equalsIgnoreCase(array[1]))) {
                    ToastUtil.show(this, getResources().getString(R.string.assets_count_query_lose_place_hint));
                    return false;
                }
                if (assetsCountList.data.get(i).getAssetsResultFlag() == 2 && TextUtils.isEmpty(assetsCountQueryList.assetCountInfo.get(i).getAssetLostReason())) {
                    ToastUtil.show(this, getResources().getString(R.string.assets_count_query_lose_cause_hint));
                    return false;
                }
            }
        } else {
            ToastUtil.show(this, getResources().getString(R.string.assets_count_query_check_hint));
            return false;
        }
        return true;
    }

    /**
     * 资产点查确认
     */
    private void postAssetsCountNet(AssetsCountQueryList assetsCountQueryList) {

        // Fills the field assetsCountQueryList; both call sites pass that same object, so the
        // parameter sees the filled values.
        setQueryData();
        HttpUtils.create(this)
                .setUrl(IUrlUtil.GET_ASSET_COUNT_QUERY)
                .setParams(assetsCountQueryParams(assetsCountQueryList))
                .setMethod(HttpRequest.Method.POST)
                .setCallback(new JSONCallback() {
                    @Override
                    public void onResponse(int i, String s, JSONObject jsonObject) {
                        try {
                            // Only a body carrying returnCode "100" counts as success; anything
                            // else, including a network failure, reports failure.
                            if (i == 0 && jsonObject != null && jsonObject.has("returnCode") && "100".equalsIgnoreCase(jsonObject.getString("returnCode"))) {
                                sendToUIHandler(QUERY_OK);
                                /* 功能埋点 */
                                BuriedStatistics.saveFunctionInfo(AssetsCountQueryActivity.this, "资产盘点", "");
                            } else {
                                sendToUIHandler(QUERY_FAIL);
                                LogTool.e(TAG, "提交盘点确认失败！");
                            }
                        } catch (JSONException e) {
                            sendToUIHandler(QUERY_FAIL);
                            LogTool.e(TAG, "e= " + e);
                        }
                    }
                }).execute();
    }

    /**
     * Sends the source system, the count number, and assetCountInfo as a JSON array with one
     * object per entry. If conversion throws, entries added so far are kept, the rest are dropped,
     * and the request is still sent.
     */
    private RequestParams assetsCountQueryParams(AssetsCountQueryList assetsCountQueryList) {
        RequestParams params = new RequestParams();
        params.add("sourceSystem", "iAdmin");
        params.add("assetCountNo", assetsCountQueryList.assetCountNo);

        JSONArray jsonArray = new JSONArray();
        Gson gson = new Gson();
        if (assetsCountQueryList != null && assetsCountQueryList.assetCountInfo.size() > 0) {
            try {
                for (AssetsCountQuery counts : assetsCountQueryList.assetCountInfo) {
                    // Each entry is serialized by Gson and re-parsed so it can be put into the
                    // org.json array.
                    jsonArray.put(new JSONObject(gson.toJson(counts)));
                }
            } catch (JSONException e) {
                LogTool.i(e.getMessage());
            }
        }
        params.add("assetCountInfo", jsonArray);
        return params;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 200 with data means a photo was taken; its path arrives under
        // "intent_photo_path_key". Type 2 goes to imgNumberPath and codePhotoPathMap, type 1 to
        // imgPath and numberPhotoPathMap.
        if (resultCode == 200 && data != null) {
            if (data.getIntExtra("ASSETS_PIC_TYPE", 0) == 2) {
                assetsCountAdapter.imgNumberPath.put(photoAssetsNumber, data.getStringExtra("intent_photo_path_key"));
                codePhotoPathMap.put(photoAssetsNumber, data.getStringExtra("intent_photo_path_key"));
            } else if (data.getIntExtra("ASSETS_PIC_TYPE", 0) == 1) {
                assetsCountAdapter.imgPath.put(photoAssetsNumber, data.getStringExtra("intent_photo_path_key"));
                numberPhotoPathMap.put(photoAssetsNumber, data.getStringExtra("intent_photo_path_key"));
            }
            // Must run after the adapter maps are updated, because it checks those maps to decide
            // whether the asset has both photos.
            setUpPhotoData();
            assetsCountAdapter.notifyDataSetChanged();
            // Queued for upload on the next submit.
            photoAssetsPath.add(data.getStringExtra("intent_photo_path_key"));
        }
    }

    /**
     * Sets the flag for the current asset once both adapter maps hold a non-empty path for it;
     * nothing here resets the flag to false.
     */
    private void setUpPhotoData() {
        for (int i = 0; i < assetsCountList.data.size(); i++) {
            if (assetsCountList.data.get(i).getAssetNumber().equals(photoAssetsNumber)) {
                if (!TextUtils.isEmpty(assetsCountAdapter.imgNumberPath.get(photoAssetsNumber)) && !TextUtils.isEmpty(assetsCountAdapter.imgPath.get(photoAssetsNumber))) {
                    assetsCountList.data.get(i).setUpPhoto(true);
                }
            }
        }
    }

    /**
     * The progress dialog is shown before either branch and is closed by the handler on success or
     * failure, or by the uploader's cancel and error listeners.
     */
    private void assetsCountQuery() {
        if (isCheckComplete()) {
            showPDialog();
            if (!photoAssetsPath.isEmpty()) {
                uploadImage();
            } else {
                postAssetsCountNet(assetsCountQueryList);
            }
        }
    }

    /**
     * Keeps only the last path segment, so "/a/b/c.jpg" gives "c.jpg".
     */
    private String addImgName(String filePaths) {
        File file = new File(filePaths);
        return file.getName();
    }

    private void uploadImage() {
        HWEdmUploader uploader = new HWEdmUploader(this);
        uploader.addAllUploadedListener(new HWEdmUploader.OnAllUploadedListener() {
            @Override
            public void onAllUploaded(List<String> docIds, List<String> filePaths) {
                // docIds and filePaths are aligned by index. Each asset's stored paths are
                // compared with every uploaded path, and a match takes the id at the same index.
                // For example, filePaths ["/p/x.jpg"], docIds ["D7"] and a type 2 path "/p/x.jpg"
                // for A1 give id D7 and file name "x.jpg" for A1.
                if (docIds.size() == filePaths.size()) {
                    for (int j = 0; j < assetsCountList.data.size(); j++) {
                        for (int k = 0; k < filePaths.size(); k++) {
                            if (!TextUtils.isEmpty(codePhotoPathMap.get(assetsCountList.data.get(j).getAssetNumber())) && codePhotoPathMap.get(assetsCountList.data.get(j).getAssetNumber()).equals(filePaths.get(k))) {
                                assetsIdMap.put(assetsCountList.data.get(j).getAssetNumber(), docIds.get(k));
                                assetsIdFileMap.put(assetsCountList.data.get(j).getAssetNumber(), addImgName(filePaths.get(k)));
                            }
                            if (!TextUtils.isEmpty(numberPhotoPathMap.get(assetsCountList.data.get(j).getAssetNumber())) && numberPhotoPathMap.get(assetsCountList.data.get(j).getAssetNumber()).equals(filePaths.get(k))) {
                                assetsNameMap.put(assetsCountList.data.get(j).getAssetNumber(), docIds.get(k));
                                assetsNameFileMap.put(assetsCountList.data.get(j).getAssetNumber(), addImgName(filePaths.get(k)));
                            }
                        }
                    }
                    // Posted only after the mapping so that setQueryData finds the document ids.
                    postAssetsCountNet(assetsCountQueryList);
                }
            }
        });
        uploader.addCancelListener(new HWEdmUploader.OnCancelListener() {
            @Override
            public void onCancel() {
                // Cancel and error both close the progress dialog and show a toast; nothing is
                // submitted, and the queued paths stay for the next attempt.
                dismissPDialog();
                ToastUtil.showToast(AssetsCountQueryActivity.this, getString(R.string.submit_image_failed));
            }
        });
        uploader.addErrorListener(new HWEdmUploader.OnErrorListener() {
            @Override
            public void onError(String s, String s1) {
                dismissPDialog();
                ToastUtil.showToast(AssetsCountQueryActivity.this, getString(R.string.submit_image_failed));
            }
        });
        // Uploads every queued path, including repeated photos for the same asset.
        uploader.startUpload(photoAssetsPath);
    }

    /**
     * The chosen item's display name, not its "1" or "0" value, is written to both the row's text
     * view and the query entry at countPosition, which is why validation compares against the
     * array strings.
     */
    private void selectLosePlaceDialog(final TextView tv, @StringRes int titleId, List<OptionDialog.DataItem> itemList, final int countPosition) {
        OptionDialog optionDialog = new OptionDialog(this, itemList);
        optionDialog.setTitleText(titleId);
        optionDialog.setOnItemSelectListener(new OptionDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(String tagId, int position, OptionDialog.DataItem item) {
                tv.setText(item.name);
                assetsCountQueryList.assetCountInfo.get(countPosition).setAccidentPlace(item.name);
            }
        });
        optionDialog.show();
    }
}
