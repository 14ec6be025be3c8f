package com.huawei.it.iadmin;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import com.huawei.android.common.log.CrashLog;
import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccessProviderService;
import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.ichannel.lib.IChannelAppConfig;
import com.huawei.ichannel.lib.IChannelLogUtil;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.iadmin.bundle.service.IContainerBundleServiceImpl;
import com.huawei.it.iadmin.img.EdmImageUploader;
import com.huawei.it.iadmin.img.HWImageDownloader;
import com.huawei.it.iadmin.util.IAppConfiguration;
import com.huawei.it.iadmin.utils.CheckVersion;
import com.huawei.it.iadmin.utils.LogEncryptImpl;
import com.huawei.it.img.HWEdmUploader;
import com.huawei.it.img.HWEdmUploaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The container's Application: sets up the bus with the "iAdmin" provider, preferences, HTTP,
 * configuration, crash log, EDM uploads and the image loader, and keeps the open activities.
 */
public class ContainerApp extends MCloudRunTime {

    /** Alias under which the container answers bundles on the bus. */
    public static final String ALIAS = "iAdmin";

    /** System property that gives the gateway proxy URL. */
    public static final String PROXY_URL_PROPERTY = "iadmin.proxy.url";

    private static ContainerApp instance;

    private static final Object INIT_MDM_LOCK = new Object();

    private final List<Activity> activityStack = new ArrayList<Activity>();

    private final ExecutorService mThreadPool = Executors.newCachedThreadPool();

    public static ContainerApp getInstance() {
        return instance;
    }

    public static Object getInitMDMLockObject() {
        return INIT_MDM_LOCK;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initConfiguration();
        SharedPreferencesUtil.init(this, getPackageName());
        IChanneLanguageUtils.init(this);
        IChanneLanguageUtils.setLanguage(this); // the language chosen before this start, else the system's
        IChannelAppConfig.getInstance().init(ALIAS);
        IChannelLogUtil.init(IAppConfiguration.getInstance().isDEBUG());
        HttpUtils.init(this);
        CrashLog.getInstance().init(this, new LogEncryptImpl());
        HWEdmUploader.init(new HWEdmUploaderConfiguration.Builder().setUploader(new EdmImageUploader()).build());
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new HWImageDownloader(this)).build());
        MBusAccess.getInstance().init(this);
        MBusAccessProviderService.setServiceProvider(ALIAS, new IContainerBundleServiceImpl(this));
        CheckVersion.checkPlugin(this); // installs the bundle updates downloaded before this start
    }

    /**
     * Fills IAppConfiguration (read once by IUrlUtil and the bundles' URL classes) before anything
     * uses it. The gateway's proxy URL is the setting that the backend stand-in publishes as the
     * system property iadmin.proxy.url (stubs/backend.properties).
     */
    private void initConfiguration() {
        IAppConfiguration conf = IAppConfiguration.getInstance();
        conf.setAPPLICATION_ID(getPackageName());
        conf.setBUNDLE_NAME(ALIAS);
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            conf.setVERSION_CODE(pi.versionCode);
            conf.setVERSION_NAME(pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // keeps the defaults
        }
        String proxy = System.getProperty(PROXY_URL_PROPERTY);
        if (proxy != null) {
            conf.setPROXY_URL(proxy);
        }
    }

    public ExecutorService getmThreadPool() {
        return mThreadPool;
    }

    public void addActivityToStack(Activity activity) {
        synchronized (activityStack) {
            activityStack.add(activity);
        }
    }

    public void removeActivityFromStack(Activity activity) {
        synchronized (activityStack) {
            activityStack.remove(activity);
        }
    }

    /** Finishes every activity that is still open. */
    public void finishAllActivity() {
        List<Activity> open;
        synchronized (activityStack) {
            open = new ArrayList<Activity>(activityStack);
            activityStack.clear();
        }
        for (Activity a : open) {
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
    }

    /** Closes the app: every activity, then the process. */
    public void exit() {
        finishAllActivity();
        Process.killProcess(Process.myPid());
    }
}
