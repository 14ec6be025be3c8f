/*
 * Displays a QR code for a set of asset numbers and scans such codes to accept a transfer. On
 * create, the asset numbers from the launching Intent are joined into a comma-separated list and
 * posted to the server for a UUID. A background task encodes that UUID into a bitmap, which
 * replaces the shown image; the activity recycles the old bitmap on each replacement and the last
 * one on destroy. The scan button checks the camera permission, asking through a self-removing
 * container listener if needed, then launches the container's capture screen. A recognized result
 * is looked up on the server, and a reply of type 2 opens the receive-confirmation screen.
 */
package com.huawei.it.iadmin.assets.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.hae.mcloud.rt.businesscradle.Cradle;
import com.huawei.hae.mcloud.rt.utils.PermissionUtils;
import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.iadmin.assets.PluginApp;
import com.huawei.it.iadmin.assets.R;
import com.huawei.it.iadmin.assets.util.IUrlUtil;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IAlertDialog;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.QRCodeStringUtils;
import com.huawei.it.iadmin.util.StringUtils;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.util.ZxingEncodeUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetsTransferActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AssetsTransferActivity";

    /**
     * Extra key under which the capture screen returns the scanned text, read in onActivityResult.
     */
    public static final String SCAN_RESULT = "SCAN_RESULT";

    /**
     * Extra keys written by newInstance and read by initParams; both carry String arrays rather
     * than single strings.
     */
    private static final String KEY_ASSETS_NO = "KEY_ASSETS_NO";

    private static final String KEY_ASSETS_DESCRIPTION = "KEY_ASSETS_DESCRIPTION";

    /**
     * Matched in onActivityResult so that only the result of the capture screen started by scan()
     * is handled.
     */
    private static final int REQ_CAPTURE_CODE = 0x20;
    private static final String CAMERA_PERMISSION = Manifest.permission.CAMERA;
    /**
     * Passed to the container activity's requestPermissions and checked again by
     * cameraPermissionResultListener.
     */
    private static final int SCAN_PERMISSION_REQUEST_CODE = 0x40;
    /**
     * 10 × 60 × 1000 = 600000 milliseconds, that is ten minutes.
     */
    private static long QRCODE_EXPIRED_TIMES = 10 * 60 * 1000;
    private TextView tv_use_explain;

    private RelativeLayout rl_refresh;//刷新二维码
    private ImageView iv_qr_code;
    private LinearLayout ll_scan;
    private TextView tv_assets_name;
    private TextView tv_assets_count;
    private TextView tv_assets_description;
    private ImageView ivTransferHint;

    /**
     * Kept so that a newer UUID response or onDestroy can cancel an encoding task that is still
     * pending.
     */
    private LoadQRCodeAsyncTask mLoadQRCodeAsyncTask = null;
    private String[] mAssetsNo;
    /**
     * Read only at index 0, and only when exactly one asset number was passed.
     */
    private String[] mAsetDescriptions;
    //资产转移条码信息
    private String mAssetsNoList = null;

    /**
     * Cancelled in onDestroy when it is set.
     */
    private Timer timer = null;

    /**
     * 获取处理相机权限的结果
     */
    private final PermissionUtils.PermissionResultListener cameraPermissionResultListener =
            new PermissionUtils.PermissionResultListener() {
                @Override
                public void onPermissionResult(int requestCode, boolean saveFlag) {
                    // Results for other request codes are ignored, but the listener still removes
                    // itself below.
                    if (requestCode == SCAN_PERMISSION_REQUEST_CODE) {
                        if (saveFlag) {
                            scan();
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // When the rationale may still be shown, a toast is enough; otherwise,
                            // for example after the user has refused for good, a dialog is shown
                            // instead.
                            showDeniedPermissionMessage(shouldShowRequestPermissionRationale(Manifest.permission.CAMERA));
                        }
                    }
                    // The listener removes itself after any callback, so onClick registers it
                    // again before every permission request.
                    Cradle.removePermissionResultListener(this);
                }
            };

    /**
     * The bitmap currently shown in iv_qr_code; the activity owns it and recycles it when it is
     * replaced or destroyed.
     */
    private Bitmap bitmap = null;

    /**
     * Wraps the single number and description into one-element arrays so that both entry points
     * produce the same extras.
     */
    public static Intent newInstance(Context context, String assetNo, String assetDescription) {
        String[] assetsNoArray = {assetNo};
        String[] aseesDescriptiopnArray = {assetDescription};
        return newInstance(context, assetsNoArray, aseesDescriptiopnArray);
    }

    /**
     * Returns null when context is null, so callers must check the result; the arrays themselves
     * are not checked here.
     */
    public static Intent newInstance(Context context, String[] assetsNo, String[] assetDescriptions) {
        if (context == null) {
            LogTool.e(TAG, "[newInstance] params is null");
            return null;
        }
        Intent intent = new Intent(context, AssetsTransferActivity.class);
        intent.putExtra(KEY_ASSETS_NO, assetsNo);
        intent.putExtra(KEY_ASSETS_DESCRIPTION, assetDescriptions);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_transfer_activity);
        initParams();
        // initParams has already called finish() in this case; returning here keeps initView and
        // the network request away from a null array.
        if (mAssetsNo == null) {
            return;
        }
        initView();
        // The first QR code is requested as soon as the views exist.
        requestRefreshQrCode(mAssetsNoList);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void setAssetsGuide() {
        if (IPreferences.getFirstTimeInAssetsQrCode()) {
            //显示使用说明的遮罩
            ((ViewStub) findViewById(R.id.view_stub_guide)).inflate();
            final View guideLayout = findViewById(R.id.guide_layout);
            final Button btIknow = (Button) findViewById(R.id.bt_i_know);
            ivTransferHint = (ImageView) findViewById(R.id.iv_transfer_hint);
            // Any language string containing "zh" selects the Chinese guide image; every other
            // language gets the English one.
            if (IChanneLanguageUtils.getLanguage().contains("zh")) {
                ivTransferHint.setBackgroundResource(R.mipmap.guide_receive_img);
            } else {
                ivTransferHint.setBackgroundResource(R.mipmap.guide_receive_img_en);
            }
            // A clickable overlay consumes touches so the views underneath cannot be tapped while
            // the guide is shown.
            guideLayout.setClickable(true);
            btIknow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IPreferences.saveFirstTimeInAssetsQrCode(false);
                    guideLayout.setVisibility(View.GONE);
                    requestRefreshQrCode(mAssetsNoList);
                }
            });
        } else {
            requestRefreshQrCode(mAssetsNoList);
        }
    }

    /**
     * 相机权限被拒绝时的提示
     */
    private void showDeniedPermissionMessage(boolean shouldShowStatus) {

        // true shows a toast; false shows a dialog whose OK button only closes it.
        if (shouldShowStatus) {
            Toast.makeText(this, R.string.camera_permission_denied, Toast.LENGTH_LONG).show();
        } else {
            AlertDialog mDialog =
                new AlertDialog.Builder(this).setMessage(R.string.camera_permission_denied)
                    .setPositiveButton(getString(android.R.string.ok), null)
                    .create();
            mDialog.show();
        }
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        mAssetsNo = getIntent().getStringArrayExtra(KEY_ASSETS_NO);
        mAsetDescriptions = getIntent().getStringArrayExtra(KEY_ASSETS_DESCRIPTION);

        if (mAssetsNo == null) {
            LogTool.e(TAG, "[initParams] mAssetsTransferDetailsBean is null");
            finish();
            return;
        }

        // Builds the list with a trailing comma, e.g. {"A1","B2"} gives "A1,B2," and then "A1,B2"
        // after the trim below.
        String value = "";
        for (String assetNo : mAssetsNo) {
            value += (assetNo + ",");
        }

        // For an empty array the value stays "", and this guard avoids substring(0, -1); the list
        // then becomes "" rather than null.
        if (!TextUtils.isEmpty(value)) {
            value = value.substring(0, value.length() - 1);
        }

        mAssetsNoList = value;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        tv_use_explain = (TextView) findViewById(R.id.tv_use_explain);
        rl_refresh = (RelativeLayout) findViewById(R.id.rl_refresh);
        iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);
        ll_scan = (LinearLayout) findViewById(R.id.ll_scan);
        tv_assets_name = (TextView) findViewById(R.id.tv_assets_name);
        tv_assets_count = (TextView) findViewById(R.id.tv_assets_count);
        tv_assets_description = (TextView) findViewById(R.id.tv_assets_description);
        tv_use_explain.setOnClickListener(this);
        rl_refresh.setOnClickListener(this);
        ll_scan.setOnClickListener(this);

        setTitle(getString(R.string.assets_transfer_title));
        tv_assets_name.setText(mAssetsNoList);
        TextView tvHint = (TextView) findViewById(R.id.tv_assets_transfer_hint);
        tvHint.setText(R.string.assets_receipt_hint);

        // Exactly one asset shows its description; any other count, including 0, shows the count
        // text instead.
        int count = mAssetsNo.length;
        if (count == 1) {
            tv_assets_description.setVisibility(View.VISIBLE);
            tv_assets_count.setVisibility(View.GONE);
            // The description is set only when both the array and its first element are non-null;
            // otherwise the layout text stays.
            if (mAsetDescriptions != null && mAsetDescriptions[0] != null) {
                tv_assets_description.setText(mAsetDescriptions[0]);
            }
        } else {
            tv_assets_description.setVisibility(View.GONE);
            tv_assets_count.setVisibility(View.VISIBLE);
            tv_assets_count.setText(getString(R.string.transfer_count, String.valueOf(count)));
        }
    }

    /**
     * 刷新二维码
     */
    private void refreshQRCode(Bitmap bitmap) {

        // Refresh is re-enabled before the null check, so a failed encode still lets the user
        // retry.
        rl_refresh.setEnabled(true);

        if (bitmap == null) {
            LogTool.e(TAG, "[refreshQrCode] bitmap is null");
            return;
        }
        iv_qr_code.setImageBitmap(bitmap);
        // The old bitmap is recycled only after the view points at the new one, so the ImageView
        // never draws a recycled bitmap.
        if (this.bitmap != null) {
            this.bitmap.recycle();
        }
        this.bitmap = bitmap;
    }

    /**
     * 请求刷新二维码
     */
    public void requestRefreshQrCode(String mAssetsNoList) {
        // A null list stops here with refresh still enabled and no request sent.
        if (mAssetsNoList == null) {
            LogTool.e(TAG, "[requestRefreshQrCode] params is null");
            return;
        }
        // The old code is cleared and refresh is disabled until the UUID callback or refreshQRCode
        // enables it again.
        iv_qr_code.setImageBitmap(null);
        rl_refresh.setEnabled(false);
        getQrCodeUUID(mAssetsNoList);
    }

    /**
     * 开始扫描
     */
    public void scan() {
        // The implicit action is the container application's package name plus ".Zxing.Capture";
        // its result comes back through onActivityResult with REQ_CAPTURE_CODE.
        Intent intent = new Intent(Plugin.getContainerApplication().getPackageName() + ".Zxing.Capture");
        startActivityForResult(intent, REQ_CAPTURE_CODE);
    }

    /**
     * 使用说明
     */
    public void useExplain() {
        Intent intent = new Intent(this, AssetsQrcodeGuideActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_use_explain:
                useExplain();//跳转使用说明
                break;
            case R.id.rl_refresh:
                requestRefreshQrCode(mAssetsNoList);//刷新二维码
                break;
            case R.id.ll_scan:
                // On API 23 and later, a missing permission registers the listener and asks
                // through the container activity; scanning then continues from the listener when
                // permission is granted.
                if (!isAgreeCameraPermission()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Cradle.addPermissionResultListener(cameraPermissionResultListener);
                        Plugin.getContainerActivity(this)
                            .requestPermissions(new String[] {Manifest.permission.CAMERA}, SCAN_PERMISSION_REQUEST_CODE);
                    } else {
                        ToastUtil.show(this, " ");
                    }
                } else {
                    scan();
                }
                break;
        }
    }

    /**
     * 是否已授予相机权限
     */
    private boolean isAgreeCameraPermission() {
        // Below API 23 permissions are granted at install time, so this returns true without
        // checking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            || checkSelfPermission(CAMERA_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onDestroy() {
        // cancel(false) lets a running doInBackground finish, but AsyncTask then calls onCancelled
        // instead of onPostExecute, so refreshQRCode is not reached.
        if (mLoadQRCodeAsyncTask != null) {
            mLoadQRCodeAsyncTask.cancel(false);
        }
        if (timer != null) {
            timer.cancel();
        }
        if (bitmap != null) {
            bitmap.recycle();
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans, failed scans and results without data are ignored.
        if (requestCode == REQ_CAPTURE_CODE && resultCode == Activity.RESULT_OK && data != null) {
            String barcodeInfo = data.getExtras().getString(SCAN_RESULT, "");
            Log.i(TAG, "Scan Result is : " + barcodeInfo);
            // Text not in this app's QR format is shown in a toast; recognized text is cropped and
            // the result is sent to the server as the UUID.
            if (!QRCodeStringUtils.isIAdminQRCodeString(barcodeInfo)) {
                ToastUtil.show(this, "Unknown data:" + barcodeInfo);
            } else {
                String realData = QRCodeStringUtils.crop(barcodeInfo);
                requestRealData(realData);
            }
        }
    }

    /**
     * 获取二维码的标识
     * @param param 资产编号列表
     */
    private void getQrCodeUUID(String param) {
        // The progress dialog is dismissed first thing in the callback, whatever the outcome.
        showPDialog();
        RequestParams requestParams = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("assetsNumbers", param);
            // An admin sends their job number; any other role sends an empty string.
            jsonObject.put("adminNumber",
                    PluginApp.getInstance().isAdminRole() ? IPreferences.getJobNumber() : "");

        } catch (JSONException e) {
            // On a JSONException the partly built object is still sent below.
            LogTool.e(TAG, "getQrCodeUUID failed" + e);
        }
        requestParams.add("iadminContent", jsonObject.toString());
        requestParams.add("iadminType", "1");

        HttpUtils.create(this)
                .setUrl(IUrlUtil.GET_QRCODE_UUID)
                .setParams(requestParams)
                .setMethod(HttpRequest.Method.POST)
                .setCallback(new JSONCallback() {
                    @Override
                    public void onResponse(int code, String msg, JSONObject json) {
                        dismissPDialog();
                        // The UUID is used only with code 0, a JSON body and an iadminUUID key;
                        // every other response is logged and refresh is enabled again.
                        if (code == 0 && json != null && json.has("iadminUUID")) {
                            try {
                                String UUID = json.getString("iadminUUID");
                                if (!TextUtils.isEmpty(UUID)) {
                                    // Cancelling an earlier task keeps its late onPostExecute from
                                    // replacing the bitmap for this newer UUID.
                                    if (mLoadQRCodeAsyncTask != null) {
                                        mLoadQRCodeAsyncTask.cancel(false);
                                    }
                                    mLoadQRCodeAsyncTask = new LoadQRCodeAsyncTask(AssetsTransferActivity.this);
                                    mLoadQRCodeAsyncTask.execute(UUID);
                                } else {
                                    LogTool.e("AssetsTransferActivity: getUUidFailed",msg);
                                    rl_refresh.setEnabled(true);
                                }
                            } catch (JSONException e) {
                                LogTool.e("AssetsTransferActivity: getUUidFailed",e);
                                rl_refresh.setEnabled(true);
                            }
                        }else{
                            LogTool.e("AssetsTransferActivity: getUUidFailed",msg);
                            rl_refresh.setEnabled(true);
                        }
                    }
                })
                .execute();
    }

    private void requestRealData(String iAdminUUID) {
        showPDialog();
        RequestParams requestParams = new RequestParams();
        requestParams.add("iadminUUID", iAdminUUID);

        HttpUtils.create(this)
                .setUrl(IUrlUtil.GET_VALID_2D_CODE)
                .setMethod(HttpRequest.Method.GET)
                .setParams(requestParams)
                .setCallback(new JSONCallback() {
                    @Override
                    public void onResponse(int code, String msg, JSONObject json) {
                        dismissPDialog();
                        // A non-zero code or a null body only dismisses the progress dialog;
                        // nothing is shown to the user.
                        if (code == 0 && json != null) {
                            // Only returnCode "100" counts as success; a missing returnCode
                            // defaults to "0" and leads to the error dialog, whose message falls
                            // back to "Unknown".
                            if ("100".equalsIgnoreCase(json.optString("returnCode", "0"))) {
                                // A missing iadminType defaults to "-1", which ends in the
                                // unknown-type toast.
                                startActivityByType(json.optString("iadminType", "-1"),
                                        json.optString("iadminContent", ""));

                            } else {
                                IAlertDialog.Builder builder =
                                        new IAlertDialog.Builder(AssetsTransferActivity.this)
                                                .setTitle(R.string.request_qr_code_error)
                                                .setMessage(json.optString("returnMessage", "Unknown"))
                                                .setPositiveButton(android.R.string.ok);
                                IAlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        }
                    }
                })
                .execute();
    }

    private void startActivityByType(String iAdminType, String iAdminContent) {
        // A non-numeric type makes Integer.valueOf throw NumberFormatException.
        int type = Integer.valueOf(iAdminType);
        Intent intent = null;
        switch (type) {
            // Type 2 opens the receive confirmation with this screen's asset list and the scanned
            // content; if either is empty, nothing happens.
            case 2:
                if (!TextUtils.isEmpty(mAssetsNoList) &&
                        !TextUtils.isEmpty(iAdminContent)) {
                    intent = ConfirmAssetsReceiveInfoActivity.newInstance(this, mAssetsNoList, iAdminContent, "");
                    startActivity(intent);
                }
                break;
            default:
                ToastUtil.show(this, getString(R.string.scan_unknown_type, iAdminType));
                break;
        }
    }

    /**
     * Static, and holding the activity only weakly, so a pending task does not keep a closed
     * activity in memory.
     */
    private static class LoadQRCodeAsyncTask extends AsyncTask<String, Integer, Bitmap> {

        private WeakReference<AssetsTransferActivity> mAssetsTransferActivity;

        public LoadQRCodeAsyncTask(AssetsTransferActivity assetsTransferActivity) {
            mAssetsTransferActivity = new WeakReference<>(assetsTransferActivity);
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            // getQrCodeUUID always passes exactly one argument, so only params[0] is checked.
            if (params[0] == null) {
                LogTool.e(TAG, "[LoadQRCodeAsyncTask] params is null");
                return null;
            }

            String uuid = params[0];
            if (StringUtils.isEmpty(uuid)) {
                LogTool.e(TAG, "[LoadQRCodeAsyncTask] params is null");
                return null;
            }

            Bitmap bitmap;
            try {
                // The UUID is wrapped into this app's QR string format before encoding; the size
                // comes from 200.0F through IUtility.dip2px.
                bitmap = ZxingEncodeUtils.encodeAsBitmap(QRCodeStringUtils.wrap(uuid),
                        IUtility.dip2px(PluginApp.getInstance(), 200.0F));
            } catch (WriterException e) {
                // A failed encode returns null, and refreshQRCode then only re-enables refresh.
                bitmap = null;
                LogTool.e(TAG, "[LoadQRCodeAsyncTask]" + e.getMessage());
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            AssetsTransferActivity assetsTransferActivity = mAssetsTransferActivity.get();
            // Views are touched only if the activity is still reachable, not finishing and not
            // destroyed.
            if (assetsTransferActivity != null &&
                    !assetsTransferActivity.isFinishing() &&
                    !assetsTransferActivity.isDestroyed()) {
                assetsTransferActivity.refreshQRCode(bitmap);
            }
        }
    }

    /**
     * When a Timer runs this task, it moves to the UI thread and logs that the code has expired.
     */
    private TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogTool.p(TAG, "[TimerTask] qrcode expired");
                }
            });
        }
    };
}
