/*
 * Static facade for a plugin runtime that loads APK bundles into the host app and runs them under
 * the host's identity. init must run first: it stores the application context, initialises the
 * ApkPluginManager singleton and reflectively swaps proxy binders into the package, notification,
 * toast, clipboard and input-method managers. Start, stop and bind calls go to ApkPluginManager.
 * loadBundleInfo loads a bundle, and launchApplication creates the bundle's Application inside a
 * ContextWrapper that redirects identity, resources, class loading, directories and preferences to
 * the bundle before installing its receivers and providers. The resolve methods match an intent's
 * action and type against the filters a bundle declares, and two static maps hold shared
 * preference instances and which packages inflated each view tag.
 */
package com.huawei.hae.mcloud.rt.pluginloader.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.hae.mcloud.rt.businesscradle.Cradle;
import com.huawei.hae.mcloud.rt.pluginloader.ApkPluginManager;
import com.huawei.hae.mcloud.rt.pluginloader.ApkPluginManager.BundleInfo;
import com.huawei.hae.mcloud.rt.pluginloader.ClipBoardManagerProxy;
import com.huawei.hae.mcloud.rt.pluginloader.InputMethodManagerProxy;
import com.huawei.hae.mcloud.rt.pluginloader.NotificationManagerProxy;
import com.huawei.hae.mcloud.rt.pluginloader.PackageManagerProxy;
import com.huawei.hae.mcloud.rt.pluginloader.PluginContainerContentProvider;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"TryWithIdenticalCatches", "unused", "ConstantConditions", "deprecation"})
public class PluginUtils {

    // Broadcast action names exposed for package add and remove events; this class itself never
    // sends or registers for them.
    public static final String ACTION_PACKAGE_ADDED = "com.alfred.mercury.ACTION_PACKAGE_ADDED";
    public static final String ACTION_PACKAGE_REMOVED = "com.alfred.mercury.ACTION_PACKAGE_REMOVED";

    private static final String TAG = "PluginUtils";
    /**
     * application
     */
    static private Context mApplicationContext;
    /**
     * 插件管理器
     */
    static private ApkPluginManager mApkPluginManager;

    // The cast assumes init has stored an Application; before init this returns null.
    static public Application getApplication() {
        return (Application) mApplicationContext;
    }

    static public Context getApplicationContext() {
        return mApplicationContext;
    }

    /**
     * mercury版本号
     */
    static public final int getMercuryVersionCode() {
        // Fixed runtime version code; keep it in step with the version name returned below.
        return 2;
    }

    /**
     * mercury版本名称
     */
    static public final String getMercuryVersionName() {
        return "2.0.0";
    }

    // The manager is initialised before the context is stored, and replaceAllProxyManager reads
    // mApplicationContext, so it must stay last; isPluginMode turns true only once the context is
    // assigned here.
    static public void init(Application application) {
        mApkPluginManager = ApkPluginManager.getInstance();
        mApkPluginManager.init(application);
        mApplicationContext = application;
        replaceAllProxyManager();
    }

    // True when the context's package manager finds any activity for the intent with no flags;
    // nothing is started.
    static public boolean isValidActivityIntent(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        ResolveInfo mInfo = pm.resolveActivity(intent, 0);
        return mInfo != null;
    }

    // Same check for services, using resolveService with no flags.
    static public boolean isValidServiceIntent(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        ResolveInfo mInfo = pm.resolveService(intent, 0);
        return mInfo != null;
    }

    // These delegates need init to have set mApkPluginManager first, otherwise they throw
    // NullPointerException.
    static public boolean startActivity(Context context, Intent intent) {
        return mApkPluginManager.startPluginActivity(context, intent);
    }

    static public boolean startActivityForResult(Context context, Intent intent, int requestCode) {
        return mApkPluginManager.startPluginActivityForResult(context, intent, requestCode);
    }

    static public ComponentName startService(Context context, Intent intent) {
        return mApkPluginManager.startPluginService(context, intent);
    }

    static public boolean stopService(Context context, Intent intent) {
        return mApkPluginManager.stopPluginService(context, intent);
    }

    static public boolean bindService(Context context, Intent intent, ServiceConnection conn, int flags) {
        return mApkPluginManager.bindPluginService(context, intent, conn, flags);
    }

    static public void unbindService(Context context, ServiceConnection conn) {
        mApkPluginManager.unbindPluginService(context, conn);
    }

    // Receivers are registered on the application context, not the caller's, so they outlive any
    // activity and must be removed with unregisterReceiver below.
    static public Intent registerReceiver(BroadcastReceiver receiver,
                                          IntentFilter filter) {
        return mApplicationContext.registerReceiver(receiver, filter);
    }

    static public void unregisterReceiver(BroadcastReceiver receiver) {
        mApplicationContext.unregisterReceiver(receiver);
    }

    // PendingIntents are created with the application context, so they are issued under the host
    // application's identity.
    static public PendingIntent getServicePendingIntent(int requestCode, Intent intent, int flags) {
        return PendingIntent.getService(mApplicationContext, requestCode, intent, flags);
    }

    static public PendingIntent getActivityPendingIntent(int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(mApplicationContext, requestCode, intent, flags);
    }

    /**
     * 判断mercury是否运行与独立进程
     */
    static public boolean isPluginIndependentProcessMode() {
        // Independent when the process name is known and differs from the package name, e.g.
        // package "a.b" running in "a.b:plugin" gives true; an unknown (null) name gives false.
        String applicationPackageName = mApplicationContext.getPackageName();
        String currentProcessName = getCurrentProcessName(mApplicationContext);
        return (currentProcessName != null && !applicationPackageName.equals(currentProcessName));
    }

    /**
     * 判断运行bundle是否运行与独立进程
     */
    static public boolean isPluginIndependentProcess(String bundlePkgName) {
        // Reads the process declared for this bundle from the manager's static map; a missing or
        // empty entry, or one equal to the host package name, counts as the main process.
        String currentProcessName = ApkPluginManager.mPluginProcessNameMap.get(bundlePkgName);
        return !TextUtils.isEmpty(currentProcessName)
                && !mApplicationContext.getPackageName().equals(currentProcessName);
    }

    // Plugin mode just means init has run and stored the application context.
    static public boolean isPluginMode() {
        return mApplicationContext != null;
    }

    // Finds the bundle ActivityInfo whose name equals clazz and fills a missing theme from the
    // bundle default, else Theme_DeviceDefault on API 14 and up, else the base Theme. It applies
    // that theme to the activity, then copies the activity theme into mTheme and forces the same
    // style over it.
    static public void initializeActivityInfo(Activity activity, Theme mTheme, BundleInfo mBundleInfo,
                                              ActivityInfo mActivityInfo, String clazz) {
        PackageInfo info = mBundleInfo.packageInfo;
        if (info.activities != null && info.activities.length > 0) {
            int defaultTheme = mBundleInfo.packageInfo.applicationInfo.theme;
            for (ActivityInfo a : info.activities) {
                // There is no break, so when several entries share the name the last one is used.
                if (a.name.equals(clazz)) {
                    mActivityInfo = a;
                    if (mActivityInfo.theme == 0) {
                        if (defaultTheme != 0) {
                            mActivityInfo.theme = defaultTheme;
                        } else {
                            if (Build.VERSION.SDK_INT >= 14) {
                                mActivityInfo.theme = android.R.style.Theme_DeviceDefault;
                            } else {
                                mActivityInfo.theme = android.R.style.Theme;
                            }
                        }
                    }
                }
            }
        }

        if (mActivityInfo != null) {
            if (mActivityInfo.theme > 0) {
                activity.setTheme(mActivityInfo.theme);
            }
        }
        // mTheme is copied from the activity after setTheme, so it starts from the same base
        // before the style is layered on with force set to true.
        Theme superTheme = activity.getTheme();
        mTheme.setTo(superTheme);

        // A failure applying the style is only printed, and mTheme stays a plain copy of the
        // activity theme.
        try {
            mTheme.applyStyle(mActivityInfo.theme, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Matches this process's pid against the running app process list. It returns null when the
    // list is null, no entry matches, or the lookup throws, and callers treat null as an unknown
    // name.
    static public String getCurrentProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningAppProcessInfo> list = manager.getRunningAppProcesses();
            if (list != null) {
                for (RunningAppProcessInfo processInfo : list) {
                    if (processInfo.pid == pid) {
                        return processInfo.processName;
                    }
                }
            }
        } catch (Exception e) {
            LogTools.getInstance().e(TAG, "getCurrentProcessName have an exception:", e);
        }
        return null;
    }

    // Matches by exact process name rather than pid, returning true at the first running process
    // with that name.
    static public boolean isProcessActive(Context context, String processName) {
        int pid = android.os.Process.myPid();

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> list = manager.getRunningAppProcesses();
        if (list != null) {
            for (RunningAppProcessInfo processInfo : list) {
                if (processInfo.processName.equals(processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    // The router intent is handed to the manager before the bundle loads. bundleInfo.app is then
    // set to launchApplication's result, which is null if the launch failed.
    static public BundleInfo loadBundleInfo(final Application application, String bundlePath,
                                            String bundleNativeLibDir, Intent intent) {
        ApkPluginManager.getInstance().setRouterIntent(intent);
        BundleInfo bundleInfo = ApkPluginManager.getInstance().loadBundle(bundlePath, bundleNativeLibDir);
        // 启动application对应的onCreate函数
        Application targetApplication = launchApplication(application, bundleInfo);
        bundleInfo.app = targetApplication;
        return bundleInfo;
    }

    // Starts the bundle's Application: picks its class (android.app.Application when none is
    // declared) and a theme, builds a Theme from the bundle resources, and instantiates the class
    // through Instrumentation with a redirecting ContextWrapper. It then calls onCreate, installs
    // receivers and attaches content providers. Any exception in the outer try is printed, and the
    // method returns whatever application was built so far, possibly null.
    static public Application launchApplication(Application application,
                                                final BundleInfo bundleInfo) {
        Application myApplication = null;
        try {
            String targetApplicationClassName = bundleInfo.packageInfo.applicationInfo.className;
            if (targetApplicationClassName == null) {
                targetApplicationClassName = Application.class.getName();
            }

            // A declared application theme wins; otherwise the device default on API 14 and up,
            // else the base Theme.
            int applicationTheme;
            if (bundleInfo.packageInfo.applicationInfo.theme != 0) {
                applicationTheme = bundleInfo.packageInfo.applicationInfo.theme;
            } else if (Build.VERSION.SDK_INT >= 14) {
                applicationTheme = android.R.style.Theme_DeviceDefault;
            } else {
                applicationTheme = android.R.style.Theme;
            }

            // The host application's theme is changed too, and the bundle Theme is seeded from it,
            // so attributes the bundle style does not set come from the host.
            if (applicationTheme > 0) {
                application.setTheme(applicationTheme);
            }
            final Theme theme = bundleInfo.resources.newTheme();
            theme.setTo(application.getTheme());

            try {
                theme.applyStyle(applicationTheme, true);
            } catch (Exception e) {
                LogTools.getInstance().e(TAG, "launchTargetApplication have an exception:", e);
            }

            // The class has to come from the bundle's dex class loader, because it may exist only
            // in the bundle APK.
            Class<?> localClass = bundleInfo.dexClassLoader.loadClass(targetApplicationClassName);
            Instrumentation instrumentation = new Instrumentation();
            // newApplication attaches this wrapper as the Application's base context, so every
            // Context call the bundle Application makes goes through the overrides below, which
            // read the final bundleInfo and theme captured here.
            myApplication = instrumentation.newApplication(localClass, new ContextWrapper(application) {

                /**
                 * 重写 {@link Activity#getSharedPreferences(String, int)}
                 * 非混用模式下使用bundle数据目录下的shared_prefs文件
                 */
                @Override
                public SharedPreferences getSharedPreferences(String name, int mode) {
                    // In mixed mode the bundle simply shares the host's preference files.
                    boolean isMixSharedPreferences = Cradle.getInstance().isMixSharedPreferences();
                    if (isMixSharedPreferences) {
                        return super.getSharedPreferences(name, mode);
                    }
                    // Otherwise instances are built reflectively from the platform's hidden
                    // SharedPreferencesImpl and cached in the static sSharedPrefs map, so repeated
                    // requests for a name return one object.
                    Object pref = null;
                    try {
                        Class<?> cl = Class.forName("android.app.SharedPreferencesImpl");
                        // Lookup and creation share the map lock, so two threads asking for the
                        // same name get the same instance; the cache is keyed by name alone.
                        synchronized (sSharedPrefs) {
                            pref = sSharedPrefs.get(name);
                            if (pref == null) {
                                // The ApplicationInfo is generated once and kept on bundleInfo; it
                                // supplies the bundle's dataDir, so files land in
                                // <dataDir>/shared_prefs/<name>.xml.
                                if (bundleInfo.appInfo == null) {
                                    ApplicationInfo applicationInfo = bundleInfo.generateApplicationInfo();
                                    bundleInfo.appInfo = applicationInfo;
                                }
                                File prefsDir = new File(bundleInfo.appInfo.dataDir, "shared_prefs");
                                // A name holding a path separator, e.g. "a/b", makes makeFilename
                                // throw, and the outer catch then falls back to the host's
                                // preferences.
                                File f = makeFilename(prefsDir, name + ".xml");
                                // The hidden (File, int) constructor is looked up reflectively; if
                                // it is absent the exception reaches the catch below and host
                                // preferences are used.
                                Constructor<?> c = cl.getDeclaredConstructor(File.class, int.class);
                                c.setAccessible(true);
                                pref = c.newInstance(f, mode);
                                sSharedPrefs.put(name, pref);
                                // A freshly created instance is returned at once; only cached
                                // instances reach the reload check.
                                return (SharedPreferences) pref;
                            }
                        }
                        // For a cached instance opened with MODE_MULTI_PROCESS, or when
                        // targetSdkVersion is below Honeycomb, the impl is asked to reload if the
                        // file changed on disk, and a failure there is ignored. getApplicationInfo
                        // is overridden below, so it is the bundle's targetSdkVersion that counts.
                        if ((mode & Context.MODE_MULTI_PROCESS) != 0 ||
                                getApplicationInfo().targetSdkVersion <
                                        android.os.Build.VERSION_CODES.HONEYCOMB) {
                            try {
                                Method method = cl.getDeclaredMethod("startReloadIfChangedUnexpectedly");
                                method.setAccessible(true);
                                method.invoke(pref);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                        // Any reflective failure falls back to the host's preferences for the same
                        // name and mode.
                        LogTools.getInstance().e(TAG, "it will use default SharedPreferences, because getSharedPreferences have an exception:", e);
                        pref = super.getSharedPreferences(name, mode);
                    }

                    return (SharedPreferences) pref;
                }

                /**
                 * 重写 {@link Activity#getPackageName()}
                 */
                @Override
                public String getPackageName() {
                    // Code in the bundle sees its own package name; handleSameViewInDiffBundle
                    // records this value when views are inflated through this context.
                    return bundleInfo.packageName;
                }

                /**
                 * 重写 {@link Activity#getFilesDir()}
                 */
                @Override
                public File getFilesDir() {
                    // The files directory lives under the bundle's dataDir, is cached on the
                    // wrapper, and is created on demand.
                    if (mFilesDir == null) {
                        mFilesDir = new File(bundleInfo.generateApplicationInfo().dataDir, "files");
                    }
                    if (!mFilesDir.exists()) {
                        // mkdirs can fail when another thread created the directory at the same
                        // moment, so existence is checked again before giving up with null.
                        if (!mFilesDir.mkdirs()) {
                            if (mFilesDir.exists()) {
                                return mFilesDir;
                            }
                            LogTools.getInstance().w(TAG, ("Unable to create files directory "
                                    + mFilesDir.getPath()));
                            return null;
                        }
                    }
                    return mFilesDir;
                }

                private File mFilesDir;

                /**
                 * 重写 {@link Activity#getCacheDir()}
                 */
                @Override
                public File getCacheDir() {
                    // Same scheme as getFilesDir, using <dataDir>/cache.
                    if (mCacheDir == null) {
                        mCacheDir = new File(bundleInfo.generateApplicationInfo().dataDir, "cache");
                    }
                    if (!mCacheDir.exists()) {
                        if (!mCacheDir.mkdirs()) {
                            if (mCacheDir.exists()) {
                                return mCacheDir;
                            }
                            LogTools.getInstance().w(TAG, ("Unable to create cache directory "
                                    + mCacheDir.getAbsolutePath()));
                            return null;
                        }
                    }
                    return mCacheDir;
                }

                private File mCacheDir;

                /**
                 * 重写 {@link Activity#getDir(String, int)}
                 */
                @Override
                public File getDir(String name, int mode) {
                    // Follows the platform naming, so getDir("x", mode) gives <dataDir>/app_x,
                    // created with mkdir if missing.
                    name = "app_" + name;
                    File file = makeFilename(new File(bundleInfo.generateApplicationInfo().dataDir), name);
                    if (!file.exists()) {
                        file.mkdir();
                    }

                    return file;
                }

                // Accepts a single path component only: "prefs.xml" gives base/prefs.xml, and
                // "a/prefs.xml" throws IllegalArgumentException.
                private File makeFilename(File base, String name) {
                    if (name.indexOf(File.separatorChar) < 0) {
                        return new File(base, name);
                    }
                    throw new IllegalArgumentException("File " + name + " contains a path separator");
                }

                /**
                 * 用loaded bundle的getAssets()替换掉宿主的
                 */
                @Override
                public AssetManager getAssets() {
                    // Asset files are read through the bundle's AssetManager, not the host's.
                    return bundleInfo.assetManager;
                }

                /**
                 * 重写 {@link Activity#getClassLoader()}
                 * 使用bundle的类加载器
                 */
                @Override
                public ClassLoader getClassLoader() {
                    // Reflection and inflation inside the bundle resolve classes through the
                    // bundle's dex loader.
                    return bundleInfo.dexClassLoader;
                }

                /**
                 * 用loaded bundle的theme替换掉宿主的
                 */
                @Override
                public Resources.Theme getTheme() {
                    // Returns the Theme built from the bundle resources in launchApplication, and
                    // the host theme only when that reference is null.
                    return (theme != null) ? theme : super.getTheme();
                }

                @Override
                public void setTheme(int resid) {
                    // A new style is layered onto the bundle theme rather than replacing it.
                    if (theme != null) {
                        theme.applyStyle(resid, true);
                    } else {
                        super.setTheme(resid);
                    }
                }

                /**
                 * 用loaded bundle的getResources()替换掉宿主的
                 */
                @Override
                public Resources getResources() {
                    Resource resourceUnused = null;
                    // Starts from the host resources and, when the bundle has its own, returns
                    // those instead. Unless Plugin reports a separate language for the bundle, the
                    // host configuration and display metrics are copied in first, so locale and
                    // density follow the host.
                    Resources resource = super.getResources();
                    if (bundleInfo != null && bundleInfo.resources != null) {
                        // bundle未单独设置语言时，同步宿主的配置
                        String language = Plugin.getPluginLanguage(bundleInfo.packageName);
                        if (TextUtils.isEmpty(language)) {
                            Configuration configuration = resource.getConfiguration();
                            DisplayMetrics display = resource.getDisplayMetrics();
                            bundleInfo.resources.updateConfiguration(configuration, display);
                        }
                        resource = bundleInfo.resources;
                    }
                    return resource;
                }

                /**
                 * 重写 {@link Activity#getApplicationContext()}
                 */
                @Override
                public Context getApplicationContext() {
                    // Once bundleInfo.app is set, right after newApplication returns, this gives
                    // the bundle Application; before that, during attach, it gives the wrapper
                    // itself.
                    return (null != bundleInfo.app) ? bundleInfo.app : this;
                }

                /**
                 * 重写 {@link Activity#bindService(Intent, ServiceConnection, int)}
                 */
                @Override
                public boolean bindService(Intent intent, ServiceConnection conn, int flags) {
                    // The plugin manager is tried first with the host application as context; only
                    // when it reports false does the normal system bind run, for example for host
                    // or system services.
                    boolean bindSuccess = PluginUtils.bindService(application, intent, conn, flags);
                    if (!bindSuccess) {
                        bindSuccess = super.bindService(intent, conn, flags);
                    }
                    return bindSuccess;
                }

                /**
                 * 重写 {@link Activity#startService(Intent)}
                 */
                @Override
                public ComponentName startService(Intent intent) {
                    // Same order as bindService: a null from the plugin manager falls through to
                    // the system startService.
                    ComponentName componentName = PluginUtils.startService(application, intent);
                    if (componentName == null) {
                        componentName = super.startService(intent);
                    }
                    return componentName;
                }

                @Override
                public ApplicationInfo getApplicationInfo() {
                    // A fresh ApplicationInfo is generated on every call instead of reusing
                    // bundleInfo.appInfo.
                    return bundleInfo.generateApplicationInfo();
                }

                @Override
                public PackageManager getPackageManager() {
                    // This is the host application's package manager, whose internal mPM init
                    // replaced with the proxy.
                    return PluginUtils.getPluginPackageManager();
                }

                private LayoutInflater mLayoutInflater;

                // Only the layout inflater is special-cased. One inflater per wrapper is cloned
                // from the host's with this wrapper as its context, so inflated views get the
                // bundle's resources and class loader.
                @Override
                public Object getSystemService(String name) {
                    if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
                        if (mLayoutInflater == null) {
                            mLayoutInflater = LayoutInflater.from(application).cloneInContext(this);
                            // The factory returns null, so normal inflation continues; it only
                            // runs handleSameViewInDiffBundle first, so a cached constructor from
                            // another package is dropped before this tag is built.
                            mLayoutInflater.setFactory(new LayoutInflater.Factory() {
                                @Override
                                public View onCreateView(String name, Context context, AttributeSet attrs) {
                                    handleSameViewInDiffBundle(name, context, mLayoutInflater);
                                    return null;
                                }
                            });
                        }

                        return mLayoutInflater;
                    }
                    return super.getSystemService(name);
                }
            });
            // Set before onCreate so getApplicationContext inside onCreate already returns the
            // bundle Application.
            bundleInfo.app = myApplication;

            myApplication.onCreate();

            // Receivers are installed only after onCreate has run on the bundle Application.
            ApkPluginManager.getInstance().installReceivers(bundleInfo);

            // Each declared provider is instantiated from the bundle loader, attached with the
            // bundle Application as context, and handed to the host container provider registered
            // under the same key. Class names containing the marker string are skipped, and a
            // failure with one provider is logged while the loop goes on.
            for (String key : bundleInfo.mProvider.keySet()) {
                ProviderInfo providerInfo = bundleInfo.mProvider.get(key);
                String name = providerInfo.name;
                if (name.contains("MultiProcessSharedPreferences")) {/*只加载自己所实现须要的ContentProvider*/
                    continue;
                }
                try {
                    Class<?> clazz = bundleInfo.dexClassLoader.loadClass(name);
                    ContentProvider provider = (ContentProvider) clazz.newInstance();
                    provider.attachInfo(myApplication, providerInfo);

                    PluginContainerContentProvider containerProvider = ApkPluginManager
                            .getInstance().getContentProvider(key);
                    if (containerProvider != null) {
                        containerProvider.attachTargetProvider(provider);
                    }
                } catch (Exception e) {
                    LogTools.getInstance().e(TAG, "onCreate have an exception:", e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return myApplication;
    }

    // Returns the first activity ResolveInfo whose filter lists the intent's action. If the intent
    // resolves to a MIME type, the filter must also list that exact type, e.g. VIEW with
    // "text/plain" matches a VIEW plus text/plain filter but not VIEW plus image/png. Categories
    // and data schemes are not checked, and map iteration order decides between several matches.
    static public ResolveInfo resolveActivityIntent(Context context, Intent intent, BundleInfo bundleInfo) {
        String action = intent.getAction();
        String type = intent.resolveType(context);

        for (String activityName : bundleInfo.mActivity.keySet()) {
            List<ResolveInfo> list = bundleInfo.mActivity.get(activityName);
            for (ResolveInfo resolveInfo : list) {
                if (resolveInfo == null || resolveInfo.filter == null) {
                    continue;
                }

                for (int i = 0; i < resolveInfo.filter.countActions(); i++) {
                    // Equality runs from the filter's action, so a null intent action never
                    // matches; types are compared as exact strings.
                    if (resolveInfo.filter.getAction(i).equals(action)) {
                        if (!TextUtils.isEmpty(type)) {
                            for (int i2 = 0; i2 < resolveInfo.filter.countDataTypes(); i2++) {
                                if (type.equals(resolveInfo.filter.getDataType(i2))) {
                                    return resolveInfo;
                                }
                            }
                        } else {
                            return resolveInfo;
                        }
                    }
                }
            }
        }
        return null;
    }

    // Same matching rule as resolveActivityIntent, applied to the bundle's receivers.
    static public ResolveInfo resolveReceiverIntent(Context context, Intent intent, BundleInfo bundleInfo) {
        String action = intent.getAction();
        String type = intent.resolveType(context);

        for (String activityName : bundleInfo.mReceiver.keySet()) {
            List<ResolveInfo> list = bundleInfo.mReceiver.get(activityName);
            for (ResolveInfo resolveInfo : list) {
                if (resolveInfo == null || resolveInfo.filter == null) {
                    continue;
                }

                for (int i = 0; i < resolveInfo.filter.countActions(); i++) {
                    if (resolveInfo.filter.getAction(i).equals(action)) {
                        if (!TextUtils.isEmpty(type)) {
                            for (int i2 = 0; i2 < resolveInfo.filter.countDataTypes(); i2++) {
                                if (type.equals(resolveInfo.filter.getDataType(i2))) {
                                    return resolveInfo;
                                }
                            }
                        } else {
                            return resolveInfo;
                        }
                    }
                }
            }
        }
        return null;
    }

    // Same matching rule, applied to the bundle's services.
    static public ResolveInfo resolveServiceIntent(Context context, Intent intent, BundleInfo bundleInfo) {
        String action = intent.getAction();
        String type = intent.resolveType(context);

        for (String activityName : bundleInfo.mService.keySet()) {
            List<ResolveInfo> list = bundleInfo.mService.get(activityName);
            for (ResolveInfo resolveInfo : list) {
                if (resolveInfo.filter == null) {
                    continue;
                }

                for (int i = 0; i < resolveInfo.filter.countActions(); i++) {
                    if (resolveInfo.filter.getAction(i).equals(action)) {
                        if (!TextUtils.isEmpty(type)) {
                            for (int i2 = 0; i2 < resolveInfo.filter.countDataTypes(); i2++) {
                                if (type.equals(resolveInfo.filter.getDataType(i2))) {
                                    return resolveInfo;
                                }
                            }
                        } else {
                            return resolveInfo;
                        }
                    }
                }

            }
        }
        return null;
    }

    // Searches activities, then services, then receivers with the same action and type rule. On
    // the first match it sets the caller's intent component to the bundle package plus the matched
    // class and returns that same intent; with no match it returns null and leaves the intent as
    // it was.
    static public Intent resolveIntent(Context context, Intent intent, BundleInfo bundleInfo) {
        String action = intent.getAction();
        String type = intent.resolveType(context);

        for (String activityName : bundleInfo.mActivity.keySet()) {
            List<ResolveInfo> list = bundleInfo.mActivity.get(activityName);
            for (ResolveInfo resolveInfo : list) {
                if (resolveInfo == null || resolveInfo.filter == null) {
                    continue;
                }

                for (int i = 0; i < resolveInfo.filter.countActions(); i++) {
                    if (resolveInfo.filter.getAction(i).equals(action)) {
                        if (!TextUtils.isEmpty(type)) {
                            for (int i2 = 0; i2 < resolveInfo.filter.countDataTypes(); i2++) {
                                if (type.equals(resolveInfo.filter.getDataType(i2))) {
                                    intent.setClassName(bundleInfo.packageName, resolveInfo.activityInfo.name);
                                    return intent;
                                }
                            }
                        } else {
                            intent.setClassName(bundleInfo.packageName, resolveInfo.activityInfo.name);
                            return intent;
                        }
                    }
                }
            }
        }

        for (String serviceName : bundleInfo.mService.keySet()) {
            List<ResolveInfo> list = bundleInfo.mService.get(serviceName);
            for (ResolveInfo resolveInfo : list) {
                if (resolveInfo.filter == null) {
                    continue;
                }

                for (int i = 0; i < resolveInfo.filter.countActions(); i++) {
                    if (resolveInfo.filter.getAction(i).equals(action)) {
                        if (!TextUtils.isEmpty(type)) {
                            for (int i2 = 0; i2 < resolveInfo.filter.countDataTypes(); i2++) {
                                if (type.equals(resolveInfo.filter.getDataType(i2))) {
                                    // Service entries carry their class in serviceInfo, while
                                    // activity and receiver entries use activityInfo.
                                    intent.setClassName(bundleInfo.packageName, resolveInfo.serviceInfo.name);
                                    return intent;
                                }
                            }
                        } else {
                            intent.setClassName(bundleInfo.packageName, resolveInfo.serviceInfo.name);
                            return intent;
                        }
                    }
                }
            }
        }

        for (String receiverName : bundleInfo.mReceiver.keySet()) {
            List<ResolveInfo> list = bundleInfo.mReceiver.get(receiverName);
            for (ResolveInfo resolveInfo : list) {
                if (resolveInfo == null || resolveInfo.filter == null) {
                    continue;
                }

                for (int i = 0; i < resolveInfo.filter.countActions(); i++) {
                    if (resolveInfo.filter.getAction(i).equals(action)) {
                        if (!TextUtils.isEmpty(type)) {
                            for (int i2 = 0; i2 < resolveInfo.filter.countDataTypes(); i2++) {
                                if (type.equals(resolveInfo.filter.getDataType(i2))) {
                                    intent.setClassName(bundleInfo.packageName, resolveInfo.activityInfo.name);
                                    return intent;
                                }
                            }
                        } else {
                            intent.setClassName(bundleInfo.packageName, resolveInfo.activityInfo.name);
                            return intent;
                        }
                    }
                }

            }
        }
        return null;
    }

    // Loads the class with the bundle loader and returns the class name of Activity or Service,
    // whichever it extends; any other type, or a load failure, gives null.
    static public String getContainerClassName(String targetClassName, BundleInfo bundleInfo) {
        String action = null;
        try {
            Class<?> cl = bundleInfo.dexClassLoader.loadClass(targetClassName);
            if (Activity.class.isAssignableFrom(cl)) {
                action = Activity.class.getName();
            } else if (android.app.Service.class.isAssignableFrom(cl)) {
                action = android.app.Service.class.getName();
            }

        } catch (Exception e) {
            LogTools.getInstance().e(TAG, "getContainerClass have an exception: ", e);
        }
        return action;
    }

    // Calls the hidden Service.attach reflectively with the given base context, service name and
    // application, passing null for the thread, token and activity manager. The parameter types
    // must match the platform's hidden signature, otherwise getDeclaredMethod throws and the
    // failure is only printed.
    static public void attachService(Object ts, Context base, Application application, String serviceName) {
        try {
            Class<?> serviceClass = Service.class;
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Method attachMethod = serviceClass.getDeclaredMethod("attach", Context.class, threadClass, String.class, IBinder.class, Application.class,
                    Object.class);
            attachMethod.setAccessible(true);
            attachMethod.invoke(ts, base, null, serviceName, null, application,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns the application's package manager, whose mPM was replaced with the proxy during
    // init.
    static public PackageManager getPluginPackageManager() {
        return mApplicationContext.getPackageManager();
    }

    // Each replacement has its own try, so a hook whose hidden field is missing on a platform
    // version is logged and the remaining hooks still run.
    static private void replaceAllProxyManager() {
        try {
            IPackageManager packageManager = PackageManagerProxy
                    .createPackageManager(mApplicationContext);
            Class<?> localClass = Class.forName("android.app.ApplicationPackageManager");
            Field mPackageManagerField = localClass.getDeclaredField("mPM");
            mPackageManagerField.setAccessible(true);
            // Sets mPM on the application's ApplicationPackageManager instance, so lookups through
            // that manager go to the proxy.
            mPackageManagerField.set(mApplicationContext.getPackageManager(), packageManager);
        } catch (Exception e) {
            LogTools.getInstance().e(TAG, "replace package proxy failed", e);
        }

        try {
            Object iNotificationManager = NotificationManagerProxy.createNotificationManager();
            Field mServiceField = NotificationManager.class.getDeclaredField("sService");
            mServiceField.setAccessible(true);
            // sService is static here, so the receiver is null; one notification proxy object
            // serves both NotificationManager and Toast.
            mServiceField.set(null, iNotificationManager);

            mServiceField = Toast.class.getDeclaredField("sService");
            mServiceField.setAccessible(true);
            mServiceField.set(null, iNotificationManager);
        } catch (Exception e) {
            LogTools.getInstance().e(TAG, "replace notification proxy failed", e);
        }

        try {
            Object iClipBoardManager = ClipBoardManagerProxy.createClipBoardManager();
            Field mServiceField = ClipboardManager.class.getDeclaredField("sService");
            mServiceField.setAccessible(true);
            mServiceField.set(null, iClipBoardManager);
        } catch (Exception e) {
            LogTools.getInstance().e(TAG, "replace clipboard proxy failed", e);
        }

        try {
            // mService on InputMethodManager is an instance field, so only the instance returned
            // for the application context is patched.
            InputMethodManager imManager = (InputMethodManager) mApplicationContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            Object mProxyIInputMethodManager = InputMethodManagerProxy.createInputMethodManager();

            Field mServiceField = InputMethodManager.class.getDeclaredField("mService");
            mServiceField.setAccessible(true);
            mServiceField.set(imManager, mProxyIInputMethodManager);
        } catch (Exception e) {
            LogTools.getInstance().e(TAG, "replace inputmethod proxy failed", e);
        }

    }

    // Cache of reflectively built preference instances keyed by file name; every access in
    // launchApplication synchronizes on the map itself.
    private static final Map<String, Object> sSharedPrefs = new HashMap<String, Object>();
    // Maps a view tag name to the package that last inflated it, plus a newcomer until the next
    // inflation resolves the clash.
    public static Map<String, Set<String>> mViewMap = new HashMap<String, Set<String>>();

    // LayoutInflater caches view constructors statically by tag name, so a constructor loaded by
    // one bundle's class loader could be reused for another bundle's view with the same name. This
    // records the inflating package, and when a second package appears it evicts the cached
    // constructor and resets the set to the current package. E.g. bundle A inflates "a.MyView"
    // giving {A}; bundle B then inflates it giving {A, B}, size 2, so the entry is removed and the
    // set becomes {B}.
    public static void handleSameViewInDiffBundle(String name, Context context, LayoutInflater mLayoutInflater) {
        try {
            Set<String> packName = mViewMap.get(name);
            if (packName == null) {
                packName = new HashSet<String>();
            }
            packName.add(context.getPackageName());
            if (packName.size() >= 2) {
                Field mConstructorMapField = LayoutInflater.class.getDeclaredField("sConstructorMap");
                mConstructorMapField.setAccessible(true);
                // The field is static, so the inflater argument to get is ignored and the shared
                // map itself is edited.
                HashMap<String, Constructor<? extends View>> mConstructorMap = (HashMap<String, Constructor<? extends View>>) mConstructorMapField.get(mLayoutInflater);
                Constructor<? extends View> mConstructor = mConstructorMap.get(name);
                if (mConstructor != null) {
                    mConstructorMap.remove(name);
                }
                packName.clear();
                packName.add(context.getPackageName());
                mViewMap.put(name, packName);
            } else {
                mViewMap.put(name, packName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Plain holder grouping an application, its bundle and its theme, with public fields and no
    // behaviour.
    public static class ApplicationWrapper {
        public Application application;
        public BundleInfo bundleInfo;
        public Theme theme;
    }
}
