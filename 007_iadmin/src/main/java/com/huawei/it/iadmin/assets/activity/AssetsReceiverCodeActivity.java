/*
 * Shows a scannable receiver code for the signed-in user. It posts the stored job number with type
 * "2" to obtain a UUID, then encodes the wrapped UUID into a 200 dp QR bitmap on a worker thread
 * and displays it. Neither the network callback nor the worker touches views; both post to a
 * main-thread Handler that dismisses the progress dialog, toasts on failure, starts encoding or
 * swaps the displayed bitmap. The refresh button repeats the whole chain. onDestroy recycles the
 * bitmap, clears and nulls the handler and interrupts the worker, after which late results are
 * dropped.
 */
package com.huawei.it.iadmin.assets.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.iadmin.assets.PluginApp;
import com.huawei.it.iadmin.assets.R;
import com.huawei.it.iadmin.assets.util.IUrlUtil;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.QRCodeStringUtils;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.util.ZxingEncodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description 领用二维码
 */
public class AssetsReceiverCodeActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "AssetsReceiverCodeActivity";

    private final static int GENERATE_QRCODE_BITMAP_SUCESS = 1;

    private final static int GET_UUID_SUCCESS = 2;

    private final static int GET_UUID_FAILEd = 3;

    private View userGuideTv;

    private View rlRefresh;

    private ImageView twoDimensionCodeIv;

    /**
     * Holds the newest encoder thread; showReceiverCode replaces it, and onDestroy interrupts it
     * if it is still running.
     */
    private GenerateBitmapThread generateBitmapThread = null;

    /**
     * The bitmap currently shown; it is recycled when a newer one arrives and on destroy.
     */
    private Bitmap bitmap;

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so
     * handleMessage runs there. onDestroy sets it to null, and the network callback and the worker
     * both check for that before posting.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GENERATE_QRCODE_BITMAP_SUCESS:
                    // Recycles the bitmap being replaced, so at most one generated bitmap is held.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    bitmap = (Bitmap) msg.obj;
                    if (bitmap != null) {
                        twoDimensionCodeIv.setImageBitmap(bitmap);
                    }
                    break;
                case GET_UUID_SUCCESS:
                    // Both UUID outcomes close the progress dialog opened in getQrCodeUUID.
                    dismissPDialog();
                    String uuid = (String) msg.obj;
                    showReceiverCode(uuid);
                    break;
                case GET_UUID_FAILEd:
                    dismissPDialog();
                    ToastUtil.show(PluginApp.getInstance(),
                            getResources().getString(R.string.assets_generate_qrcode_failed));
                    break;
                default:
                    break;
            }
        };
    };

    // 产生二维码图片线程类
    class GenerateBitmapThread extends Thread {
        private String uuid;

        public GenerateBitmapThread(String uuid) {
            this.uuid = uuid;
        }

        @Override
        public void run() {
            super.run();
            try {
                // Encodes the UUID after QRCodeStringUtils.wrap, at 200 dp converted to pixels for
                // this device's density.
                Bitmap bitmap = ZxingEncodeUtils.encodeAsBitmap(
                        QRCodeStringUtils.wrap(uuid),
                        IUtility.dip2px(PluginApp.getInstance(), 200));
                // Reads the handler once into a local, so onDestroy nulling the field between the
                // check and sendMessage cannot cause a null dereference.
                Handler h = handler;
                if (bitmap != null && h != null) {
                    Message msg = Message.obtain();
                    msg.what = GENERATE_QRCODE_BITMAP_SUCESS;
                    msg.obj = bitmap;
                    h.sendMessage(msg);
                }
            } catch (WriterException e) {
                // On an encoding failure nothing is posted, so the earlier image, if any, stays on
                // screen.
                LogTool.e("AssetsReceiverCodeActivity : generate qrcode faile", e);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_transfer_activity);
        initView();
        getQrCodeUUID();
    }

    private void initView() {
        setTitle(getResources().getString(R.string.receiver_code_title));
        userGuideTv = findViewById(R.id.tv_use_explain);
        rlRefresh = findViewById(R.id.rl_refresh);
        TextView assetTransferHint = (TextView) findViewById(R.id.tv_assets_transfer_hint);
        assetTransferHint.setText(R.string.assets_transfer_hint);
        // Hides the asset list, description and scan sections, leaving the hint, code image, guide
        // link and refresh control.
        findViewById(R.id.ll_assets_list).setVisibility(View.GONE);
        findViewById(R.id.tv_assets_description).setVisibility(View.GONE);
        findViewById(R.id.ll_scan).setVisibility(View.GONE);
        twoDimensionCodeIv = (ImageView) findViewById(R.id.iv_qr_code);
        userGuideTv.setOnClickListener(this);
        rlRefresh.setOnClickListener(this);
    }

    // 获取转移2d码 数据 uuid
    private void getQrCodeUUID() {
        // The handler dismisses the dialog on either outcome; if the activity is destroyed first,
        // the callback returns early without posting.
        showPDialog();
        RequestParams params = new RequestParams();
        params.add("iadminContent", IPreferences.getJobNumber());
        params.add("iadminType", "2");
        HttpUtils.create(this).setUrl(IUrlUtil.GET_QRCODE_UUID).setParams(params)
                .setMethod(HttpRequest.Method.POST).setCallback(new JSONCallback() {
                    @Override
                    public void onResponse(int statusCode, String errMsg, JSONObject response) {
                        // A null handler means onDestroy has run, so the reply is discarded.
                        if (handler == null) {
                            return;
                        }
                        // Success needs status 0, a body containing "iadminUUID" and a non-empty
                        // value; every other case posts GET_UUID_FAILEd, which leads to a toast.
                        if (statusCode == 0 && response != null
                                && response.has("iadminUUID")) {
                            try {
                                String UUID = response.getString("iadminUUID");
                                if (!TextUtils.isEmpty(UUID)) {
                                    Message message = Message.obtain();
                                    message.what = GET_UUID_SUCCESS;
                                    message.obj = UUID;
                                    handler.sendMessage(message);
                                } else {
                                    LogTool.e("AssetsReceiverCodeActivity: getUUidFailed", errMsg);
                                    handler.sendEmptyMessage(GET_UUID_FAILEd);
                                }
                            } catch (JSONException e) {
                                LogTool.e("AssetsReceiverCodeActivity: getUUidFailed", e);
                                handler.sendEmptyMessage(GET_UUID_FAILEd);
                            }
                        } else {
                            LogTool.e("AssetsReceiverCodeActivity: getUUidFailed", errMsg);
                            handler.sendEmptyMessage(GET_UUID_FAILEd);
                        }
                    }
                }).execute();
    }

    private void showReceiverCode(String uuid) {
        // Only the newest thread is kept in the field; an older one still running is interrupted
        // first.
        if (generateBitmapThread != null && generateBitmapThread.isAlive()) {
            generateBitmapThread.interrupt();
        }
        generateBitmapThread = new GenerateBitmapThread(uuid);
        generateBitmapThread.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_use_explain:
                Intent intent = new Intent(this, AssetsQrcodeGuideActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_refresh:
                // Refresh requests a fresh UUID and therefore a new code image.
                getQrCodeUUID();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases in this order: recycle the shown bitmap; drop queued messages and null the
        // handler so the network callback and the worker stop posting; then interrupt a running
        // encoder.
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (generateBitmapThread != null && generateBitmapThread.isAlive()) {
            generateBitmapThread.interrupt();
            generateBitmapThread = null;
        }
    }
}
