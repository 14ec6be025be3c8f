/*
 * Builds the settings screen and runs its background jobs: cache size and cleanup, log collection
 * and upload, version hint, Wi-Fi update switch, logout and navigation to sub-pages. Worker
 * threads, an AsyncTask and the uploader's callbacks never touch views; they post integer codes to
 * UIHandle, which updates views and shows dialogs on the main thread. The log flow runs in order:
 * sendingLog zips the logs, makeSureDialog asks for confirmation, uploadLog sends the zip to
 * document storage, and uploadEdmIds reports the returned document id to the server. isAlive and
 * isFinishing() keep dialogs from opening once the screen is going away.
 */
package com.huawei.it.iadmin.activity.me;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.StringCallback;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ApartmentOrder.utils.DeviceUtils;
import com.huawei.it.iadmin.activity.LoginActivity;
import com.huawei.it.iadmin.activity.TestVersionActivity;
import com.huawei.it.iadmin.activity.UserAgreementActivity;
import com.huawei.it.iadmin.activity.base.BaseActivity;
import com.huawei.it.iadmin.activity.login.LoginWrapper;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IAlertDialog;
import com.huawei.it.iadmin.util.IAppConfiguration;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.utils.IAdminVersionUpdate;
import com.huawei.it.iadmin.utils.IFileUtils;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.utils.IZipUtil;
import com.huawei.it.iadmin.widget.SlidButton;
import com.huawei.it.img.HWEdmUploader;
import com.huawei.mjet.utility.MPUtils;
import com.huawei.util.json.JSONException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>
 * 设置页面Activity
 * </p>
 */
public class SettingActivity extends BaseActivity implements OnClickListener {

    private static final String APK_NAME = "iadmin.apk";

    /**
     * The public codes 2 to 6 and the private codes 101 to 105 are message "what" values that
     * share one space in UIHandle. The upload callbacks also post the raw values 1 and 0, so new
     * codes must not reuse 0 or 1.
     */
    public static final int CHECK_VERSON = 2;

    private static final int CLEAR_CACHE_FAILED = 103;

    private static final int CLEAR_CACHE_SUCCESS = 102;

    public static final int CREATE_NO_UPDATE_VIEW = 5;

    public static final int CREATE_UPDATE_VIEW = 4;

    private static final int DISMISS_DIALOG = 105;

    public static final int DOWNLOAD_NEW_VERSION = 3;

    /**
     * Prefix of the preference key for the Wi-Fi update switch. getKeyName appends the current
     * account, so each account keeps its own setting.
     */
    private static final String FLAG_WIFI_UPDATE = "flag_wifi_update";

    public static final int LOGOUT_VIEW = 6;

    private static final int SHOW_CACHE = 101;

    private static final int SHOW_DIALOG = 104;

    protected static final String TAG = "SettingActivity";

    public static final String UPDATE_SAVENAME = "iadmin/update/update_iadmin.apk";

    private String ITFrameworkDir;

    private RelativeLayout LangRL;

    private RelativeLayout aboutdRl;

    private String apkpath;

    private LinearLayout backll;

    private TextView cacheSizeTv;

    private String cfgInfo;

    private Thread collectThead;

    private String curVersion;

    private Thread delectThread;

    private Dialog dialog;

    /**
     * Cache directories to measure and clear. initCacheDirs fills it once from initView, and both
     * worker threads iterate it.
     */
    private List<String> dirs = new ArrayList<String>();

    /**
     * Built by the upload listener from the returned document ids and file names. uploadEdmIds
     * reads only element 0.
     */
    private JsonArray edmIds;

    /**
     * Set true in onStart and false in onDestroy. Dialogs that appear after background work are
     * only shown while it is true.
     */
    private boolean isAlive;

    /**
     * True for a fresh collection started from the button, so ZipTask deletes old output and zips
     * again. A retry from the failure dialog sets it false, so ZipTask returns the previous zipl
     * and the upload starts without the confirmation dialog.
     */
    boolean isZip;

    private TextView langTv;

    private String logCopyDir;

    private StringBuffer messageBuff;

    private int progress;

    private TextView titleTv;

    private String updateInfo;

    private Dialog uploaDialog;

    private String url;

    private TextView versionHintTv;

    private TextView versionNameTv;

    private RelativeLayout versionRl;

    /**
     * Path returned by IZipUtil.dozip. It is kept between runs so a retry can reuse it, and it is
     * inserted into the confirmation text.
     */
    private String zipl;

    private String filedere;

    private final String SERVICE_PLATFORM = "iadmin";

    /**
     * Counts long presses on About. Reset to 0 in each onStart, so the test page opens only on
     * exactly the fifth press within one visible session.
     */
    private int versionRlInt = 0;

    /**
     * Time of the last accepted "send log" click, in milliseconds, used to ignore repeat clicks.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_setting_activity);
        // logCopyDir is the ITFramework folder under the log directory, and delete() removes it.
        // ITFrameworkDir points to a fixed path on external storage.
        filedere = LogTool.getLogPathSdcardDir();
        logCopyDir = filedere + File.separator + "ITFramework";
        ITFrameworkDir = Environment.getExternalStorageDirectory() + File.separator + "HuaweiSystem" + File.separator + "ITFramework";
        initView();
    }

    protected void onStart() {
        isAlive = true;
        // Long-press counting restarts each time the screen becomes visible again.
        versionRlInt = 0;
        super.onStart();
    }

    protected void onDestroy() {
        super.onDestroy();
        isAlive = false;
        // Pending messages are dropped. The handler itself is kept, because a worker thread that
        // does not stop on its interrupt still posts its result to it.
        if (UIHandle != null) {
            UIHandle.removeCallbacksAndMessages(null);
        }
        // interrupt() only asks the threads to stop; they are not forced to end.
        if ((delectThread != null) && (delectThread.isAlive())) {
            delectThread.interrupt();
        }
        if ((collectThead != null) && (collectThead.isAlive())) {
            collectThead.interrupt();
        }
    }

    /**
     * <p>
     * 点击事件处理方法
     * </p>
     */
    @Override
    public void onClick(View v) {
        // Dispatches clicks from every row whose listener initView sets to this activity.
        switch (v.getId()) {
            case R.id.me_setting_lang_rl:// 设置语言
                startIntent(this, LangueActivity.class);
                break;
            case R.id.me_setting_about_rl:// 进入关于页面
                startIntent(this, AboutActivity.class);
                break;
            case R.id.me_setting_private_policy_rl:// 进入隐私声明页面
                Intent intent = new Intent(this, UserAgreementActivity.class);
                intent.putExtra("isFromSetting", true);
                startActivity(intent);
                break;
            case R.id.me_setting_version_rl:
                // Hands the whole check-and-download flow to IAdminVersionUpdate with this
                // activity's HTTP error handler. No result handler is passed.
                new IAdminVersionUpdate().upgradeClient(this, getHttpErrorHandler(), (android.os.Handler) null, true);
                break;
            case R.id.me_setting_clear_cache_rl:// 清除缓存按钮
                // A clear request restarts the delete thread rather than running two at once.
                if ((delectThread != null) && (delectThread.isAlive())) {
                    delectThread.interrupt();
                }
                delectThread = new DeleteCacheThread();
                delectThread.start();
                break;
            case R.id.me_setting_sendLog:// 上传Log
                // Debounce: with an accepted click at 5000 ms, a click at 5600 ms (600 ms later)
                // is ignored and one at 6100 ms is accepted.
                if ((System.currentTimeMillis() - lastClickTime) >= (1000)) {
                    lastClickTime = System.currentTimeMillis();
                    isZip = true;
                    // Removes the previous zip and copied logs before a fresh collection; ZipTask
                    // deletes them again on its worker thread.
                    delete();
                    sendingLog();
                }
                break;
            case R.id.logout_btn:// 退出按钮
                createLogoutDialog();
                break;
            case R.id.prompt_card_rl://进入提示卡设置
                startIntent(this, PromptCardSettingActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the upload result. On success, OK deletes the zip and copies. On failure, OK retries
     * the upload with isZip false, which reuses the existing zip, and Cancel deletes the files.
     */
    private void createDialog(boolean success) {
        IAlertDialog.Builder builder = new IAlertDialog.Builder(instance).setTitle(R.string.lepus_profile_diagnose_log);
        if (success) {
            // 成功的提示
            builder.setMessage(R.string.lepus_profile_send_log_success).setNegativeButton(R.string.iadmin_ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete();
                        dialog.dismiss();
                    }
                });
        }
        else {
            // 重新发送
            builder.setMessage(R.string.lepus_profile_send_log_failed).setNegativeButton(R.string.iadmin_ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isZip = false;
                        sendingLog();
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete();
                        dialog.dismiss();
                    }
                });
        }
        // Skipped when the screen has been destroyed, because the result may arrive after the user
        // has left.
        if (isAlive)
            builder.create().show();
    }

    private void createLogoutDialog() {
        IAlertDialog.Builder builder = new IAlertDialog.Builder(instance).setTitle(R.string.me_logout_hint)
            .setPositiveButton(R.string.iadmin_ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    logout();
                }
            }, R.color.font_color_3_selector, R.drawable.background_0_selector).setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * The logout call runs first. The UI cleanup and navigation go through LOGOUT_VIEW so they run
     * as a separate handler step on the main thread.
     */
    private void logout() {
        LoginWrapper.getInstance().logout(this);
        UIHandle.sendEmptyMessage(LOGOUT_VIEW);
    }

    /**
     * Builds a small cancellable dialog that shows the given text. Its window is fixed at 600 by
     * 200 pixels whatever the screen size. Callers decide when to show and dismiss it.
     */
    private Dialog initTextDialog(String text) {
        View layout = getLayoutInflater().inflate(R.layout.iadmin_toast_collectinglog, null);
        layout.setVisibility(View.VISIBLE);
        TextView tv = (TextView) layout.findViewById(R.id.tv1);
        tv.setText(text);
        Dialog dialog = new Dialog(this, R.style.loading_dialog2);
        dialog.setCancelable(true);// 可以用“返回键”取消
        dialog.setCanceledOnTouchOutside(true);// 可以点击外部取消
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        WindowManager windowManager = getWindowManager();
        windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = 600;
        lp.height = 200;
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * Runs on the main thread and receives every result code from the worker thread, the AsyncTask
     * and the uploader callbacks. Each branch handles exactly one code, and unknown codes are
     * ignored.
     */
    Handler UIHandle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 1: the file upload finished. Once the dialog is closed, the document id is
            // reported to the server only when at least one id was collected.
            if (msg.what == 1) {
                if ((uploaDialog != null) && (uploaDialog.isShowing())) {
                    uploaDialog.dismiss();
                }
                if ((edmIds != null) && (edmIds.size() > 0)) {
                    uploadEdmIds();
                }
            }
            else if (msg.what == 0) {
                if (uploaDialog.isShowing()) {
                    uploaDialog.dismiss();
                }
                createDialog(false);
            }
            else if (msg.what == CREATE_UPDATE_VIEW) {
                versionHintTv.setText(getResources().getString(R.string.me_version_new_hint));
                versionHintTv.setTextColor(Color.RED);
            }
            else if (msg.what == CREATE_NO_UPDATE_VIEW) {
                versionHintTv.setText(getResources().getString(R.string.me_version_old_hint));
            }
            else if (msg.what == LOGOUT_VIEW) {
                // Clears the session state (stored user info and account) before starting the
                // login screen. finishAllActivity and finish make sure no older screen stays on
                // the back stack.
                MPUtils.logout(SettingActivity.this);
                IPreferences.saveUserInfo("");
                IPreferences.saveW3Account("");
                Intent mIntent = new Intent(instance, LoginActivity.class);
                startActivity(mIntent);
                ContainerApp.getInstance().finishAllActivity();// 结束Activity启动栈中的所有Activity
                instance.finish();

            }
            else if (msg.what == SHOW_CACHE) {
                String cacheSizeStr = (String) msg.obj;
                // msg.obj carries the formatted size string built by CollectCacheThread, shown in
                // parentheses, for example "(2.5MB)".
                cacheSizeTv.setText("(" + cacheSizeStr + ")");
            }
            else if (msg.what == CLEAR_CACHE_FAILED) {// 暂无缓存清除
                ToastUtil.show(getApplication(), getResources().getString(R.string.clear_cache_fail_hint));
            }
            else if (msg.what == CLEAR_CACHE_SUCCESS) {// 清除缓存成功
                ToastUtil.show(getApplication(), getResources().getString(R.string.clear_cache_success_hint));
                // After a successful clear, the size is measured again so the label shows the new
                // value.
                collectAndShowCacheSize();
            }else if (msg.what == SHOW_DIALOG) {
                showPDialog();
            }
            else if (msg.what == DISMISS_DIALOG) {
                dismissPDialog();
            }

        }
    };

    /**
     * Must run after setContentView, since every findViewById here depends on the inflated layout.
     * It wires the rows, fills the cache directory list and starts the size count.
     */
    protected void initView() {
        setTitle();
        cfgInfo = IPreferences.getConfigInfo();
        String lang = IChanneLanguageUtils.getLanguage();// 获取当前的系统local
        versionNameTv = (TextView) findViewById(R.id.me_setting_version_hint_tv);
        versionNameTv.setText(getString(R.string.me_setting_version_hint)+"("+IAppConfiguration.getInstance().VERSION_NAME+")");
        LangRL = (RelativeLayout) findViewById(R.id.me_setting_lang_rl);
        aboutdRl = (RelativeLayout) findViewById(R.id.me_setting_about_rl);
        versionRl = (RelativeLayout) findViewById(R.id.me_setting_version_rl);
        langTv = (TextView) findViewById(R.id.me_setting_lang_tv);
        // When no language is reported, the label keeps the text from the layout. "zh_CN" shows
        // the Chinese label, and any other value shows English.
        if (!TextUtils.isEmpty(lang)) {
            if ("zh_CN".equals(lang)) {
                langTv.setText(getResources().getString(R.string.me_lang_zh_hint));
            }
            else {
                langTv.setText(getResources().getString(R.string.me_lang_en_hint));
            }
        }
        LangRL.setOnClickListener(this);
        aboutdRl.setOnClickListener(this);
        versionRl.setOnClickListener(this);
        findViewById(R.id.me_setting_sendLog).setOnClickListener(this);
        findViewById(R.id.logout_btn).setOnClickListener(this);
        findViewById(R.id.me_setting_version_rl).setOnClickListener(this);
        findViewById(R.id.prompt_card_rl).setOnClickListener(this);
        findViewById(R.id.me_setting_private_policy_rl).setOnClickListener(this);
        // 长按“关于”五次进入测试版本页面
        aboutdRl.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // The counter keeps growing after 5, so presses six and later open nothing until
                // onStart resets it. Returning false leaves the long press unconsumed.
                versionRlInt++;
                if (versionRlInt == 5) {
                    Intent intent = new Intent(SettingActivity.this, TestVersionActivity.class);
                    startActivity(intent);
                }
                return false;
            }
        });

        findViewById(R.id.me_setting_clear_cache_rl).setOnClickListener(this);
        cacheSizeTv = (TextView) findViewById(R.id.me_setting_clean_cache_size_tv);
        // The order matters: dirs must be filled before collectAndShowCacheSize starts, or the
        // thread finds an empty list and returns without posting a size.
        initCacheDirs();// 初始化需要清除的缓存目录数据
        collectAndShowCacheSize();
        wifiUpdate();
    }

    private void initCacheDirs() {
        String cacheDir = DeviceUtils.getCacheDirPath(getApplicationContext());
        dirs.add(cacheDir);
    }

    /**
     * Starts a fresh size count, first asking any running count to stop, so the latest result is
     * what reaches SHOW_CACHE.
     */
    private void collectAndShowCacheSize() {
        if ((collectThead != null) && (collectThead.isAlive())) {
            collectThead.interrupt();
        }
        collectThead = new CollectCacheThread();
        collectThead.start();
    }

    private void wifiUpdate() {
        SlidButton wifiUpdateSbtn = (SlidButton) findViewById(R.id.wifi_update_sbtn);
        // The switch shows the saved value for this account. It defaults to on when nothing has
        // been saved yet.
        wifiUpdateSbtn.setCheckState(getSbtnFlag(getKeyName(FLAG_WIFI_UPDATE)));
        wifiUpdateSbtn.setOnChangedListener(new SlidButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean checkState) {
                // Each toggle is saved at once under the account-specific key, so no explicit save
                // step is needed.
                SharedPreferencesUtil.save(getKeyName(FLAG_WIFI_UPDATE), checkState);
            }
        });
    }

    private boolean getSbtnFlag(String key) {
        return SharedPreferencesUtil.read(key, true);
    }

    /**
     * For example, account "abc" gives "flag_wifi_updateabc". An empty account gives the bare
     * prefix, which all users without an account share.
     */
    private String getKeyName(String key) {
        return key + IPreferences.getW3Account();
    }

    private void setTitle() {
        backll = (LinearLayout) findViewById(R.id.me_topar_back_ll);
        titleTv = (TextView) findViewById(R.id.me_topar_title_tv);
        titleTv.setText(getResources().getString(R.string.me_setting_hint));
        backll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void startIntent(Context ctx, Class<?> className) {
        Intent intent = new Intent(ctx, className);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles request code 2 by reading the "lang" extra. "zh" selects the Chinese label, and
        // any other value, null included, selects the English one. The result must be RESULT_OK,
        // otherwise data is not read.
        switch (requestCode) {
            case 2:
                // 设置页面修改完的语言信息
                if (resultCode == RESULT_OK) {
                    String lang = data.getStringExtra("lang");
                    if ("zh".equals(lang)) {
                        langTv.setText("简体中文");
                    }
                    else {
                        langTv.setText("English\t");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * <p>检查更新新版本<p>
     */
    private void checkVerison() {
        // Reads latestVersion from the cached config JSON and compares it with the installed
        // versionCode. For example, "120" against 118 posts CREATE_UPDATE_VIEW, while "118" or
        // "1.2" (not digits only) posts CREATE_NO_UPDATE_VIEW. Invalid JSON, or a digit string too
        // large for int, throws inside the try, so no message is posted and the hint stays
        // unchanged.
        if (TextUtils.isEmpty(cfgInfo)) {
            UIHandle.sendEmptyMessage(CREATE_NO_UPDATE_VIEW);
        }
        else {
            try {
                JSONObject js = new JSONObject(cfgInfo);
                String latestVersion = js.optString("latestVersion");
                if (TextUtils.isEmpty(latestVersion) || !TextUtils.isDigitsOnly(latestVersion)) {
                    UIHandle.sendEmptyMessage(CREATE_NO_UPDATE_VIEW);
                }
                else {
                    int newVersion = Integer.parseInt(latestVersion);
                    int nowVersionCode = getCurVersion();
                    if (newVersion > nowVersionCode) {
                        UIHandle.sendEmptyMessage(CREATE_UPDATE_VIEW);
                    }
                    else {
                        UIHandle.sendEmptyMessage(CREATE_NO_UPDATE_VIEW);
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 得到当期的版本号
     *
     * @return 当前的版本号(versionCode)
     */
    private int getCurVersion() {
        // Returns 0 when the package info cannot be read, so any positive latestVersion then
        // counts as newer.
        int i = 0;
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            i = pi.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * 一键上传 start +
     */
    private void sendingLog() {
        // Without a network connection only a toast is shown and nothing is zipped. Otherwise the
        // "collecting" dialog stays open until ZipTask's onPostExecute closes it.
        if (IUtility.isConnectNet(this)) {
            dialog = initTextDialog(getResources().getString(R.string.iadmin_collecting_log));
            dialog.show();
            new ZipTask().execute();
        }
        else {
            ToastUtil.show(this, R.string.error_network_connection);
        }
    }

    /**
     * Runs the collection off the main thread. Its onPostExecute then continues the flow on the
     * main thread through makeSureDialog.
     */
    class ZipTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // With isZip false nothing is collected, and the zipl from the last run is returned as
            // is.
            if (isZip) {
                delete();
                IZipUtil.getCellphoneInformation(instance, 2);
                zipl = IZipUtil.dozip();
            }
            return zipl;
        }

        @Override
        protected void onPostExecute(String zipl) {
            super.onPostExecute(zipl);
            // Skips both the dialog and the next step when the activity is closing, so no dialog
            // is attached to a dying window.
            if (!isFinishing()) {
                if ((dialog != null) && (dialog.isShowing())) {
                    dialog.dismiss();
                }
                makeSureDialog();
            }

        }

    }

    private void makeSureDialog() {
        // A fresh zip needs confirmation: OK uploads and Cancel deletes the files. A retry skips
        // straight to the upload.
        if (isZip) {
            // 上传之前对话框
            String str = getResources().getString(R.string.lepus_profile_make_sure);
            IAlertDialog.Builder builder = new IAlertDialog.Builder(this).setTitle(R.string.lepus_profile_diagnose_log);
            // The "###" placeholder in the confirmation text is replaced with the zip path.
            builder.setMessage(str.replace("###", zipl)).setNegativeButton(R.string.iadmin_ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        uploadLog();
                    }
                }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    delete();
                    dialog.dismiss();
                }
            });
            if (isAlive)
                builder.create().show();
        }
        else {
            uploadLog();
        }
    }

    /**
     * Removes the zip at IZipUtil.zipPath when a path is set, and always clears the copied log
     * folder. Callers use it both before a new collection and after a finished or cancelled
     * upload.
     */
    protected void delete() {
        if (!TextUtils.isEmpty(IZipUtil.zipPath)) {
            File sevenFile = new File(IZipUtil.zipPath);
            IFileUtils.deleteAndClear(sevenFile);
        }
        File copyFile = new File(logCopyDir);
        IFileUtils.deleteAndClear(copyFile);

    }

    /**
     * The sending dialog is created once and reused for later uploads. The upload starts only when
     * the zip file exists on disk. Any exception is logged rather than shown to the user.
     */
    private void uploadLog() {
        try {
            if (uploaDialog == null) {
                uploaDialog = initTextDialog(getResources().getString(R.string.lepus_profile_sending_log));
            }
            uploaDialog.show();
            File file = new File(IZipUtil.zipPath);
            List<String> filePaths = new ArrayList<String>();
            filePaths.add(IZipUtil.zipPath);
            if ((file != null) && (file.exists())) {
                startEdmUpload(filePaths);
            }

        }
        catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    /**
     * Both listeners are registered before startUpload, so no callback can be missed. Neither
     * callback touches views; each posts a code to UIHandle.
     */
    private void startEdmUpload(List<String> filePaths) throws Exception {
        HWEdmUploader uploader = new HWEdmUploader(this);
        uploader.addAllUploadedListener(new HWEdmUploader.OnAllUploadedListener() {

            @Override
            public void onAllUploaded(List<String> docIds, List<String> filePaths) {
                if (isFinishing())
                    return;
                // Only when both lists are non-empty is edmIds rebuilt and code 1 posted. Entries
                // pair by index, so filePaths must hold at least as many entries as docIds.
                if ((docIds != null) && (docIds.size() > 0) && (filePaths != null) && (filePaths.size() > 0)) {
                    edmIds = new JsonArray();
                    for (int i = 0; i < docIds.size(); i++) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("docId", docIds.get(i));
                        File file = new File(filePaths.get(i));
                        jsonObject.addProperty("fileName", file.getName());
                        if (file.exists()) {
                            // Each local file is deleted once its document id is recorded, which
                            // removes the zip after a successful upload.
                            file.delete();
                        }
                        edmIds.add(jsonObject);
                    }
                    UIHandle.sendEmptyMessage(1);
                }
            }
        });

        uploader.addErrorListener(new HWEdmUploader.OnErrorListener() {

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The error code and message are dropped, and every upload error shows the same
                // failure dialog.
                UIHandle.sendEmptyMessage(0);
            }
        });

        uploader.startUpload(filePaths);
    }

    /**
     * Sends only the first document id and its file name, together with the OS type and device
     * model, so the server links the stored file to this device. edmIds must be non-empty, which
     * handler code 1 checks before calling.
     */
    void uploadEdmIds() {
        RequestParams params = new RequestParams();
        try {
            params.add("edmId", edmIds.get(0).getAsJsonObject().get("docId").getAsString());
            params.add("fileName", edmIds.get(0).getAsJsonObject().get("fileName").getAsString());
            params.add("osType", "Android");
            params.add("mobiletype", Build.MODEL);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.create(ContainerApp.getInstance()).setMethod(HttpRequest.Method.POST).setUrl(IUrlUtil.UPLOAD_LOG_FILE).setParams(
            params).setCallback(new StringCallback() {

            @Override
            public void onResponse(int status, String response, String errMsg) {
                // The success dialog appears only when the status is SUCCESS, the body is not
                // empty and returnCode equals "100". A missing returnCode throws and is caught,
                // and every other path falls through to the failure dialog.
                if ((status == SUCCESS) && !TextUtils.isEmpty(response)) {
                    try {
                        JSONObject responseData = new JSONObject(response);
                        if ("100".equals(responseData.getString("returnCode"))) {
                            createDialog(true);
                            return;
                        }
                    }
                    catch (org.json.JSONException e) {
                        LogTool.e(e);
                        createDialog(false);
                        return;
                    }
                }
                createDialog(false);
            }
        }).execute();
    }
    /**
     * 一键上传 -end
     */

    class DeleteCacheThread extends Thread {
        /**
         * Asks the handler to show the progress dialog, then clears each directory in dirs. With
         * an empty list it returns before SHOW_DIALOG, so DISMISS_DIALOG is not needed.
         */
        @Override
        public void run() {
            super.run();
            if (dirs == null || dirs.size() < 1) {// 目录为空
                return;
            }
            UIHandle.sendEmptyMessage(SHOW_DIALOG);
            for (int i = 0; i < dirs.size(); i++) {
                String cacheDir = dirs.get(i);
                if (TextUtils.isEmpty(cacheDir)) {// 未获取到缓存目录路径
                    continue;
                }
                File file = new File(cacheDir);
                if (file == null || !file.exists()) {// 该目录不存在
                    // A missing directory counts as a failure, but the loop still goes on to the
                    // others.
                    UIHandle.sendEmptyMessage(CLEAR_CACHE_FAILED);
                    continue;
                }
                boolean bl = IFileUtils.deleteFolderFile(file, false);
                if (bl) {
                    // Success is reported only when the last directory is cleared. With one
                    // directory, index 0 is the last, so a single successful delete posts
                    // CLEAR_CACHE_SUCCESS and then triggers a new size count.
                    if (i == dirs.size() - 1) {
                        UIHandle.sendEmptyMessage(CLEAR_CACHE_SUCCESS);
                    }
                }
                else {
                    UIHandle.sendEmptyMessage(CLEAR_CACHE_FAILED);
                }
            }
            // Posted after the loop on every path that showed the dialog, so the progress dialog
            // always closes.
            UIHandle.sendEmptyMessage(DISMISS_DIALOG);
        }
    }

    /**
     * Adds up the size of every existing directory in dirs off the main thread, then sends one
     * formatted string to UIHandle.
     */
    class CollectCacheThread extends Thread {
        @Override
        public void run() {
            super.run();
            if (dirs == null || dirs.size() < 1) {// 目录为空
                return;
            }
            long cacheSizeNo = 0;
            for (int i = 0; i < dirs.size(); i++) {
                String cacheDir = dirs.get(i);
                if (TextUtils.isEmpty(cacheDir)) {// 未获取到缓存目录路径
                    continue;
                }
                File file = new File(cacheDir);
                if (file == null || !file.exists()) {// 该目录不存在
                    continue;
                }
                cacheSizeNo += IFileUtils.getFolderSize(file);
                // The total is formatted and sent only at the last index. If the last directory
                // has an empty path or does not exist, nothing is sent and the label keeps its old
                // value. For example, one directory of 2048 bytes sends getFormatSize(2048).
                if (i == dirs.size() - 1) {
                    String cacheSizeStr = IFileUtils.getFormatSize(cacheSizeNo);
                    if (!TextUtils.isEmpty(cacheSizeStr)) {
                        Message msg = UIHandle.obtainMessage();
                        msg.what = SHOW_CACHE;
                        msg.obj = cacheSizeStr;
                        UIHandle.sendMessage(msg);
                    }
                }
            }

        }
    }
}
