/*
 * Runs the splash screen: onCreate shows a welcome image or video, starts city location on first
 * launch and asks for missing runtime permissions, and onResume then sends the user to the
 * agreement screen, the login screen or an automatic login. The welcome area shows an
 * advertisement image when its document name ends in JPG, PNG or JPEG; otherwise a looping video
 * plays on a SurfaceView, from the advertisement file or the bundled asset. The activity registers
 * with the shared LoginWrapper, and a successful login calls four bundles one after another
 * through MBusAccess before opening the main screen. City location results go into preferences and
 * a static flag on IActivityUtils. The fields isPermitStart, isRequestPermitDone and
 * isFromAgreement carry state between the permission callback and repeated onResume calls.
 */
package com.huawei.it.iadmin.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.it.hwa.android.mobstat.StatService;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.login.ILoginCallback;
import com.huawei.it.iadmin.activity.login.LoginInfo;
import com.huawei.it.iadmin.activity.login.LoginResult;
import com.huawei.it.iadmin.activity.login.LoginWrapper;
import com.huawei.it.iadmin.bean.CityItem;
import com.huawei.it.iadmin.dao.AdvertisementDao;
import com.huawei.it.iadmin.dao.SelectCityItemDao;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.mgr.CityLocationManager;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.SystemStatusManager;
import com.huawei.it.iadmin.util.TimeStatisticsUtils;
import com.huawei.it.iadmin.utils.IActivityUtils;
import com.huawei.it.iadmin.utils.TimeStatisticsUtil;
import com.huawei.it.iadmin.vo.AdvertisementVo;
import com.huawei.it.iadmin.widget.common.CommonDialog;
import com.huawei.mjet.activity.MPActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends MPActivity implements
        CityLocationManager.OnCityLocationListener, ILoginCallback {

    public static final String PREFERENCE_IS_SELECT_CITY = "isNeedSelectCity";
    private static String TAG = "WelcomeActivity";

    /**
     * 是否第一次安装启动
     */
    private boolean isFirstStartApp;
    /**
     * 与城市定位相关
     */
    private CityLocationManager cityLocationMgr;

    /**
     * Welcome advertisement read in initView; initMediaPlayer sets it to null after a playback
     * failure so that its retry uses the bundled asset.
     */
    private AdvertisementVo advertisementVo;

    private ImageView imageView = null;

    private SurfaceView surfaceView;

    private SurfaceHolder surfaceHolder;

    /**
     * Key in this activity's own private preferences (getPreferences), separate from the
     * IPreferences first-login flag; it records whether the waiting animation has already been
     * shown once.
     */
    private final String PREFERENCE_FIRST_START = "isFirstStart";

    /**
     * 启动时申请权限的请求码
     */
    private final int CODE_REQUEST_PERMISSION = 1;
    /**
     * Checked only on API 23 and above; just the entries not yet granted are requested, all under
     * CODE_REQUEST_PERMISSION.
     */
    private String[] commonPermissions = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            "com.android.launcher.permission.INSTALL_SHORTCUT"};
    /**
     * 当前权限是否具备
     */
    private boolean isPermitStart = true;
    /**
     * 是否申请权限结束
     */
    private boolean isRequestPermitDone = false;
    /**
     * 是否已跳转过授权界面
     */
    private boolean isFromAgreement = false;

    /**
     * Created once the SurfaceView surface exists, started in onResume, paused in onPause, and
     * released in onDestroy and before each re-creation; null until then.
     */
    private MediaPlayer mediaPlayer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TimeStatisticsUtil.getInstance().addNote("WelcomeActivity.onCreate start");
        TimeStatisticsUtils.getInstance().addFirstNote(TAG);
        super.onCreate(savedInstanceState);
        setNavigationBarVisiability(View.GONE);
        setContentView(R.layout.activity_welcome);
        setStatusBar();
        // checkPermission has not run yet, so isRequestPermitDone is still false here and the
        // waiting animation cannot appear on this call.
        initView();
        initCityData();
        checkPermission();
        // Stays registered until onDestroy or until the preload chain finishes, whichever comes
        // first.
        LoginWrapper.getInstance().addLoginListener(this);
        TimeStatisticsUtil.getInstance().addNote("WelcomeActivity.onCreate end");
    }

    /**
     * init for getting city data
     */
    private void initCityData() {
        // Kept in a field because saveCityData later uses it to decide whether the located city
        // may overwrite the current city.
        isFirstStartApp = IPreferences.getFirstTimeLogin();
        if (isFirstStartApp) {
            // setPackage limits the implicit service intent to this app's own package, which
            // startService needs for implicit intents from API 21 onward.
            Intent intent = new Intent("com.huawei.it.iadmin.synchdataservice");
            intent.putExtra("action", "Synch_local_data");
            intent.setPackage(getPackageName());
            startService(intent);
            initCityLocationManager();
        }
    }

    /**
     * init CityLocationManager for getting city location manager
     */
    private void initCityLocationManager() {
        cityLocationMgr = new CityLocationManager(ContainerApp.getInstance(), this);
        // API 22 and below grant permissions at install, so location starts at once; on newer
        // versions it starts here only if fine location is already granted, otherwise
        // onRequestPermissionsResult starts it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1
                || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            cityLocationMgr.startCityLocation();
        }

    }

    protected void setStatusBar() {
        SystemStatusManager.setColor(this, Color.WHITE);
    }

    /**
     * 权限申请初始方法
     */
    private void checkPermission() {
        // Below API 23 nothing is requested and the request phase is marked done immediately; on
        // newer versions, if every permission is granted, nothing is requested and isPermitStart
        // keeps its true default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> applyPermissions = new ArrayList<>();
            for (String permission : commonPermissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    applyPermissions.add(permission);
                }
            }
            // Example: if only READ_PHONE_STATE is missing, a one-element array is requested;
            // isPermitStart then turns false so onResume skips its routing until the result
            // arrives.
            if (applyPermissions.size() > 0) {
                String[] applyPermissionArr = new String[applyPermissions.size()];
                for (int i = 0; i < applyPermissions.size(); i++) {
                    applyPermissionArr[i] = applyPermissions.get(i);
                }
                applyPermission(applyPermissionArr);
                isPermitStart = false;
            }
        } else {
            isRequestPermitDone = true;
        }
    }


    /**
     * 申请权限
     */
    @TargetApi(23)
    private void applyPermission(String[] applyPermissions) {
        // Guards against a null or empty array, which requestPermissions is not given.
        if (applyPermissions == null) {
            return;
        }
        if (applyPermissions.length == 0) {
            return;
        }
        requestPermissions(applyPermissions, CODE_REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults[0] is the first permission of this request, which is fine location only
        // when location was among the missing ones.
        if (cityLocationMgr != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cityLocationMgr.startCityLocation();
        }
        // Counts granted results against the number requested. Example: 3 requested, 2 granted
        // gives 2 < 3 and the dialog appears. A different requestCode leaves passNum at 0, so any
        // non-empty request shows the dialog, while an empty permissions array (an interrupted
        // request) counts as fully granted.
        int passNum = 0;
        if (requestCode == CODE_REQUEST_PERMISSION) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    passNum++;
                }
            }
        }
        if (passNum < permissions.length) {
            CommonDialog commonDialog = new CommonDialog(this, R.style.OptionDialog);
            commonDialog.setMsgText(R.string.hint_permission_refuse);
            commonDialog.setRightBtnText(getString(R.string.iadmin_ok));
            commonDialog.setLeftBtnText(getString(R.string.refuse));
            // Refusing closes the splash screen; confirming runs checkPermission again, which
            // requests only what is still missing.
            commonDialog.setOnBtnClickListener(new CommonDialog.OnBtnClickListener() {
                @Override
                public void onLeftClick() {
                    finish();
                }

                @Override
                public void onRightClick() {
                    checkPermission();
                }
            });
            commonDialog.show();
        } else {
            isPermitStart = true;
        }
        // Set on both branches, so a later initView call may show the first-start waiting
        // animation.
        isRequestPermitDone = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume start");
        // onResume runs again each time the agreement or login screen returns here, so
        // isFromAgreement tells the first pass from the return.
        if (isPermitStart) {

            initView();
            boolean isFirstTime = IPreferences.getFirstTimeLogin();

            // While the first-time flag is set, the first pass opens the agreement; if the flag is
            // still set when that screen returns, the login screen opens with agreement_refuse and
            // the method returns before resuming the video.
            if (isFirstTime && !isFromAgreement) { // 第一次启动跳转授权资料界面
                Intent intent = new Intent(this, UserAgreementActivity.class);
                startActivity(intent);
                isFromAgreement = true;
            } else if (isFirstTime && isFromAgreement) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("agreement_refuse", true);
                startActivity(intent);
                return;
            } else {
                // After first launch, returning from the agreement with the from-login preference
                // set goes to the login screen; every other case tries automatic login.
                boolean isFromLogin = IPreferences.getIsFromLoginActivity();
                if (isFromAgreement && isFromLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Log.i(TAG, "onResume login start");
                    autoLogin();
                }
            }
        }

        // Resumes the looping video paused in onPause; mediaPlayer stays null until the surface is
        // created.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * 执行自动登录
     */
    public void autoLogin() {
        // Without a network, login is skipped and the main screen opens straight away with the
        // stored job number reported to statistics; with a network the outcome arrives later
        // through onLoginSuccess or onLoginFail.
        if (!IUtility.isConnectNet(this)) {
            IActivityUtils.goMain(this);
            StatService.sendUserId(this, IPreferences.getJobNumber());
        } else {
            TimeStatisticsUtil.getInstance().addNote("WelcomeActivity login start");
            LoginWrapper.getInstance().login(getApplicationContext(),
                    LoginInfo.LoginInfoFactory.createAutoOrDelayLoginInfo());
        }
    }

    /**
     * 设置界面显示信息
     */
    private void initView() {
        // Defaults to true, so the waiting animation shows on the first call made after
        // permissions are settled; commit writes false synchronously so it is not shown again.
        boolean isFirst = getPreferences(Context.MODE_PRIVATE).getBoolean(PREFERENCE_FIRST_START, true);
        if (isFirst && isRequestPermitDone) {
            View view = findViewById(R.id.layout_wait);
            view.setVisibility(View.VISIBLE);
            ImageView progressView = (ImageView) view.findViewById(R.id.img_ani_progress);
            AnimationDrawable animationDrawable = (AnimationDrawable) progressView.getDrawable();
            animationDrawable.start();
            getPreferences(MODE_PRIVATE).edit().putBoolean(PREFERENCE_FIRST_START, false).commit();
        }

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        imageView = (ImageView) findViewById(R.id.welcome_image);

        AdvertisementDao advertisementDao = AdvertisementDao.getInstance(getApplicationContext());
        advertisementVo = advertisementDao.getWelcomeImage();
        // The image path is taken only for an image-type document name with a non-empty file path;
        // every other case, and a failed image load, falls back to the video surface.
        if (advertisementVo == null || !isMediaImageType(advertisementVo.docName)) {
            playMedia();
            return;
        }
        String imagePath = advertisementVo.filePath;
        if (TextUtils.isEmpty(imagePath)) {
            playMedia();
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage("edm://" + imagePath, imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                playMedia();
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Swaps the video surface for the loaded advertisement bitmap.
                surfaceView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    /**
     * 播放媒体文件
     */
    private void playMedia() {
        // Only shows the surface and registers a callback; the player is built in surfaceCreated
        // because setDisplay needs a holder whose surface exists.
        surfaceView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        surfaceHolder = surfaceView.getHolder();
        // This type is deprecated and ignored from API 11 on, where the platform sets it itself.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                initMediaPlayer();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    /**
     * 该媒体文件是否是图片
     */
    private boolean isMediaImageType(String mediaFile) {
        // Looks only at the text after the last dot, case-insensitively. Examples: "ad.banner.png"
        // gives "PNG" and true, "clip.mp4" gives false, and "file." splits to one element because
        // trailing empty strings are dropped, so it gives false.
        if (TextUtils.isEmpty(mediaFile) || !mediaFile.contains(".")) {
            return false;
        }
        String[] arr = mediaFile.split("\\.");
        if (arr != null && arr.length >= 2) {
            String suffix = arr[arr.length - 1].toUpperCase();
            if ("JPG".equals(suffix) || "PNG".equals(suffix) || "JPEG".equals(suffix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and unregisters the location and login listeners registered during
        // onCreate.
        releaseMediaPlayer();
        if (cityLocationMgr != null) {
            cityLocationMgr.remvomeListener();
        }
        LoginWrapper.getInstance().removeLoginListener(this);
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void initMediaPlayer() {
        // Releases any earlier player first, so a repeated surfaceCreated or the fallback retry
        // does not keep two players.
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDisplay(surfaceHolder);
        AssetManager am = getAssets();
        AssetFileDescriptor afd = null;
        try {
            boolean isSetVideo = false;
            // The advertisement file is played only when its path is non-empty, its document name
            // is not an image type and the file exists; otherwise the bundled asset is used.
            if (advertisementVo != null && !TextUtils.isEmpty(advertisementVo.filePath)
                    && !isMediaImageType(advertisementVo.docName)) {
                File file = new File(advertisementVo.filePath);
                if (file.exists()) {
                    mediaPlayer.setDataSource(advertisementVo.filePath);
                    isSetVideo = true;
                }
            }
            if (!isSetVideo) {
                afd = am.openFd("media_welcome.mp4");//获得资源文件控制句柄
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                        afd.getLength());
            }
            // prepare is synchronous, so the prepared listener is left empty and playback starts
            // right after it.
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            // An advertisement that cannot be played falls back to the bundled welcome video.
            if (advertisementVo != null) {
                // Clearing the advertisement before retrying sends the second call to the bundled
                // asset; if that also fails, advertisementVo is already null and the recursion
                // stops.
                advertisementVo = null;
                initMediaPlayer();
            }
        } finally {
            // The asset descriptor is closed whether setup succeeded or failed; it stays null when
            // the advertisement file was used.
            if (afd != null) {
                try {
                    afd.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCityLocationResult(List<CityItem> cityItems) {
        // Flag values: a null result gives 2, exactly one city gives 1 and saves it, more than one
        // gives 2; an empty list leaves the flag unchanged.
        if (cityItems == null) {
            IActivityUtils.isGotoUseSelectCityUI = 2;
        } else {
            LogTool.p("======onCityLocationResult cityItems size is " + cityItems.size() + "======");
            if (cityItems != null && cityItems.size() == 1) {
                IActivityUtils.isGotoUseSelectCityUI = 1;
                saveCityData(cityItems);
            } else if (cityItems != null && cityItems.size() > 1) {
                IActivityUtils.isGotoUseSelectCityUI = 2;
            }
        }
    }

    private void saveCityData(List<CityItem> cityItems) {
        // Only the first located city is matched by code against the local city table; if no match
        // exists nothing is saved.
        CityItem cityItem1 = SelectCityItemDao.getInstance(ContainerApp.getInstance()).getCityItemById(cityItems.get(0).cityCode);  //获取与定位匹配的城市
        if (cityItem1 != null) {
            cityItem1.generateSelectTime();
            // The JSON stored is the located item itself, not the table match; current city and
            // code are written only on first start, while the temporary location and result code
            // -1 are written whenever a match is found.
            String cityItemStr = new Gson().toJson(cityItems.get(0));   //默认直接使用获取的第一个城市数据
            if (cityItemStr != null && isFirstStartApp) { // 第一次安装保存当前定位城市
                IPreferences.saveCurrentCity(cityItemStr);
                IPreferences.saveCurrentCityCode(cityItem1.cityCode);
            }
            if (!TextUtils.isEmpty(cityItemStr)) {
                IPreferences.saveSelectCityResultCode(-1);
                IPreferences.saveTempLocation(cityItemStr);
            }
        }
    }

    @Override
    public void onLoginFail(LoginInfo loginInfo, int failType, String msg) {
        // Any login failure, whatever its type, opens the login screen.
        IActivityUtils.goLogin(WelcomeActivity.this);
    }

    @Override
    public void onLoginSuccess(LoginInfo loginInfo, LoginResult loginResult) {
        // Opening the main screen is deferred until the preload chain below finishes.
        preLoad();
        TimeStatisticsUtil.getInstance().addNote("WelcomeActivity login success");
    }

    @Override
    public void onLoginStart(LoginInfo loginInfo) {

    }

    @Override
    public void onLoginEnd(LoginInfo loginInfo) {

    }

    @Override
    public void onLoginUserChanged(LoginResult currentLoginResult, LoginResult oldLoginResult) {
    }

    private void preLoad() {
        // Each call's callback ignores its success flag and result and starts the next call,
        // giving the order bookcarbundle, ecard, restaurantbundle, complainbundle; only the last
        // callback opens the main screen.
        MBusAccess.getInstance().callService("bookcarbundle", "noExitsMethodAbcdefghijklmn", new Callback<Object>() {
            @Override
            public void callResult(boolean b, Object o) {
                preLoadEcard();
            }
        });

    }

    private void preLoadEcard() {
        MBusAccess.getInstance().callService("ecard", "noExitsMethodAbcdefghijklmn", new Callback<Object>() {
            @Override
            public void callResult(boolean b, Object o) {
                preLoadRestaurant();
            }
        });
    }

    private void preLoadRestaurant() {
        MBusAccess.getInstance().callService("restaurantbundle", "noExitsMethodAbcdefghijklmn", new Callback<Object>() {
            @Override
            public void callResult(boolean b, Object o) {
                preLoadComplainBundle();
            }
        });
    }

    private void preLoadComplainBundle() {
        MBusAccess.getInstance().callService("complainbundle", "noExitsMethodAbcdefghijklmn", new Callback<Object>() {
            @Override
            public void callResult(boolean b, Object o) {
                LogTool.d("预加载完成");
                // Unregisters before navigating so this activity gets no further login callbacks,
                // and passes the launch intent's extras, or null, on to the main screen.
                LoginWrapper.getInstance().removeLoginListener(WelcomeActivity.this);
                IActivityUtils.goMain(WelcomeActivity.this, getIntent() != null ? getIntent().getExtras() : null);
            }
        });
    }
}
