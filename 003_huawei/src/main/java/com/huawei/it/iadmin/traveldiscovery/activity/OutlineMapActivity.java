/*
 * Shows a zoomable map image for the document id passed in the intent. It first looks for a cached
 * file recorded in EdmFileDao and displays it straight away. If none exists and a network is
 * present, it downloads the document on a background thread through the EDMBundle proxy. The file
 * is moved into the guide save directory, recorded in the DAO, and its path is posted to mHandler.
 * mHandler is the only way results from the background thread reach the image view.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.common.log.LogUtils;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.midl.EDMBundle;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.dao.EdmFileDao;
import com.huawei.it.iadmin.traveldiscovery.utils.ImageUtils;
import com.huawei.it.iadmin.traveldiscovery.vo.EdmFileVo;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.NetworkUtil;
import com.huawei.it.iadmin.util.ToastUtils;
import com.huawei.it.iadmin.widget.common.TouchImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OutlineMapActivity extends Activity {

    public static final String EXTRAS_KEY_IMAGE_PATH = "extras_key_image_path";
    public static final String EXTRAS_KEY_MAP_DOC_ID = "mapDocId";
    /**
     * These are the message codes carried by mHandler between the download callback and the UI.
     */
    private static final int WHAT_MAP_DOWN_SUCCESS = 1;
    private static final int WHAT_MAP_DOWN_FAIL = 2;
    private String mapDocId;
    private String title;
    private TouchImageView mImageView;
    private String mImagePath;
    private String edmDownloadTaskId;
    private EDMBundle edmBundle = null;

    /**
     * A Handler built without a Looper argument binds to the thread that creates it. Here that is
     * the thread constructing the activity, so the image view is touched on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_MAP_DOWN_SUCCESS:
                    // The success message carries the file path in msg.obj as a String.
                    String filePath = (String) msg.obj;
                    File imageFile = new File(filePath);
                    // The file is checked again when the message is handled. If it is missing, the
                    // user is told and the screen closes.
                    if (!imageFile.exists()) {
                        ToastUtils.show(getApplication(), R.string.outline_map_not_exist);
                        finish();
                    } else {
                        ImageLoader.getInstance()
                                .displayImage("file:/" + filePath, mImageView);
                    }
                    break;
                // A failure only shows a message and leaves the activity open with no image.
                case WHAT_MAP_DOWN_FAIL:
                    ToastUtils.show(getApplication(), R.string.outline_map_not_exist);
                    break;
                default:
                    break;
            }
        }
    };

    public static Intent newIntent(Context context, String filePath) {
        Intent intent = new Intent(context, OutlineMapActivity.class);
        intent.putExtra(EXTRAS_KEY_IMAGE_PATH, filePath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_outline_map);
        // A missing or empty map id closes the activity at once, before any view is set up.
        mapDocId = getIntent().getStringExtra(EXTRAS_KEY_MAP_DOC_ID);
        if (TextUtils.isEmpty(mapDocId)) {
            finish();
        } else {
            title = getIntent().getStringExtra("title");
            mImageView = (TouchImageView) findViewById(R.id.image_view);
            TextView titleText = (TextView) findViewById(R.id.centerTitle);
            titleText.setText(title);
            LinearLayout backLayout = (LinearLayout) findViewById(R.id.back);
            backLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();

                }
            });
            loadOutlineMapImg();
        }
    }

    /**
     * A cached file counts only when a DAO record exists, its path is non-empty, and the file is
     * still on disk. Otherwise the document is downloaded when online, or the user gets a hint
     * when offline.
     */
    private void loadOutlineMapImg() {
        EdmFileDao edmFileDao = EdmFileDao.getInstance(getApplicationContext());
        EdmFileVo edmFileVo = edmFileDao.getEdmFileVo(mapDocId);
        if (edmFileVo == null || TextUtils.isEmpty(edmFileVo.filePath)
                || !(new File(edmFileVo.filePath).exists())) {
            // Offline, only a toast is shown and no download is tried. Reopening the screen is the
            // way to retry.
            if (NetworkUtil.getNewWorkStryle(getApplicationContext()) == NetworkUtil.NETWORK_TYPE.NETWORK_NULL) {
                Toast.makeText(getApplicationContext(), R.string.network_disconnect_map_hint, Toast.LENGTH_SHORT).show();
            } else {
                startEdmDownload(mapDocId);
            }
        } else {
            // This is the cache hit path. It displays the file directly, with no network or
            // handler involved.
            ImageLoader.getInstance().displayImage("file:/" + edmFileVo.filePath, mImageView);
        }
    }

    /**
     * The synchronized lock covers only the checks and the thread start. The download itself runs
     * later on the new thread.
     */
    public synchronized void startEdmDownload(final String docId) {
        if (docId != null && !"".equals(docId) && IUtility.isNetworkAvailable(OutlineMapActivity.this)) {
            // If SharedPreferences holds an existing file path for this docId, the method returns
            // without starting a download and without posting any message.
            String filePath = SharedPreferencesUtil.read(docId, null);
            if (filePath != null) {
                File file = new File(filePath);
                if (file.exists()) return;
            }
            // The URL lookup and the asynchronous download call run off the thread that called
            // this method.
            new Thread() {
                @Override
                public void run() {
                    String EDMSavePath = ImageUtils.getGuideEdmSavePath();
                    String url = "";
                    try {
                        url = IUtility.getEDMUrl("iadmin");
                    } catch (Exception e) {
                        LogUtils.e("DiscoveryFragment", e);
                        mHandler.sendEmptyMessage(WHAT_MAP_DOWN_FAIL);
                    }
                    // If the URL lookup failed or returned empty, no download starts; a failed
                    // lookup sends a failure message.
                    if (!TextUtils.isEmpty(url)) {
                        String tempFileName = System.currentTimeMillis() + "";
                        // These are the download parameters: save directory, token URL, document
                        // version "V1", the document id and an empty library name.
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("filePath", EDMSavePath);
                        map.put("tokenUrl", url);
                        map.put("docVersion", "V1");
                        map.put("docId", docId);
                        map.put("docLib", "");
                        EDMBundle.Proxy.asInterface().downloadAsync(null, getApplicationContext(),
                                map, new IMBusAccessCallback.Stub() {
                                    @Override
                                    public void onResult(CallbackResults callbackResults) throws RemoteException {
                                        // The first callback result is a map whose "result" entry
                                        // holds the flag and the downloaded file's path.
                                        if (callbackResults != null) {
                                            @SuppressWarnings("unchecked")
                                            Map<String, Object> result = (Map<String, Object>) callbackResults
                                                    .getResults()[0];
                                            if (result != null) {
                                                HashMap<String, Object> resultmap = (HashMap<String, Object>) result
                                                        .get("result");
                                                int flag = (Integer) resultmap.get("flag");
                                                String message = (String) result.get("message");
                                                String audioFilePath = (String) resultmap.get("filePath");
                                                // A flag of 0 is the case that moves the downloaded
                                                // file into place and displays it.
                                                if (0 == flag) {
                                                    renameFile(docId, audioFilePath);
                                                } else if (1 == flag) {
                                                    ((Long) resultmap.get("progress")).longValue();
                                                }
                                            }
                                        }
                                    }

                                    // 重命名文件
                                    final void renameFile(String docId, String audioFilePath) {
                                        // The destination is the save path string with docId
                                        // appended directly. For example, "/maps/" and "42" give
                                        // "/maps/42".
                                        File muPdfFile = new File(audioFilePath);
                                        File dest = new File(ImageUtils.getGuideEdmSavePath() + docId);
                                        File tempFile = dest.getParentFile();
                                        // The parent directory is created first because
                                        // File.renameTo returns false when the target directory
                                        // does not exist.
                                        if (!tempFile.exists()) {// 若位于该分区的目录不存在，则创建目录
                                            tempFile.mkdirs();
                                        }
                                        if (muPdfFile.exists()) {
                                            boolean isFileRename = muPdfFile.renameTo(dest);
                                            if (isFileRename) {
                                                EdmFileVo edmFileVo = new EdmFileVo();
                                                edmFileVo.docId = docId;
                                                edmFileVo.filePath = dest.getAbsolutePath();
                                                // Recording the final path lets loadOutlineMapImg
                                                // find the file on the next launch without
                                                // downloading again.
                                                EdmFileDao.getInstance(getApplicationContext()).addOrUpdateEdmFile(edmFileVo);
                                                // The path is posted to mHandler rather than
                                                // displayed here, so the image view is updated on
                                                // the handler's thread.
                                                Message msg = mHandler.obtainMessage();
                                                msg.what = WHAT_MAP_DOWN_SUCCESS;
                                                msg.obj = edmFileVo.filePath;
                                                mHandler.sendMessage(msg);
                                            } else {
                                                dest.deleteOnExit();
                                                if (muPdfFile.exists()) {
                                                    EdmFileVo edmFileVo = new EdmFileVo();
                                                    edmFileVo.docId = docId;
                                                    edmFileVo.filePath = muPdfFile.getAbsolutePath();
                                                    EdmFileDao.getInstance(getApplicationContext()).addOrUpdateEdmFile(edmFileVo);
                                                    Message msg = mHandler.obtainMessage();
                                                    msg.what = WHAT_MAP_DOWN_SUCCESS;
                                                    msg.obj = edmFileVo.filePath;
                                                    mHandler.sendMessage(msg);
                                                }
                                            }
                                        }
                                    }
                                });
                    }
                }
            }.start();
        }
    }

    private void setEdmList(final String docId, int flag, Map<String,
            Object> result) {
        if (0 == flag) {// error

            mHandler.sendEmptyMessage(WHAT_MAP_DOWN_FAIL);
        } else if ((1 == flag || 2 == flag || 3 == flag)) {
            int progress = (Integer) result.get("progress");
            if (progress >= 100) {
                if (1 == flag || 3 == flag) {
                    final String audioFilePath = (String) result.get("filePath");
                    EdmFileDao edmFileDao = EdmFileDao.getInstance(getApplicationContext());
                    EdmFileVo edmFileVo = new EdmFileVo();
                    edmFileVo.docId = docId;
                    edmFileVo.filePath = audioFilePath;
                    edmFileDao.addOrUpdateEdmFile(edmFileVo);
                    Message msg = mHandler.obtainMessage();
                    msg.what = WHAT_MAP_DOWN_SUCCESS;
                    msg.obj = audioFilePath;
                    mHandler.sendMessage(msg);
                }
            }
        }
    }
}
