/*
 * Loads plugin APK files at runtime into the host app and routes their activities, services and
 * receivers through container components that the host declares in its own manifest. A single
 * shared instance must get init first, which sets the working folders and groups the host's
 * container classes by process. startBundle then either binds a container process that runs the
 * plugin remotely or calls loadBundle to load it here, building a class loader, asset manager and
 * resources and recording a BundleInfo in mBundles. Later start, stop, bind and resolve calls find
 * the target in mBundles or in a remote IPluginService, pick a container, and wrap the original
 * intent as an extra of a new intent aimed at that container.
 */
package com.huawei.hae.mcloud.rt.pluginloader;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.hae.mcloud.rt.pluginloader.services.IMainService;
import com.huawei.hae.mcloud.rt.pluginloader.services.IPluginService;
import com.huawei.hae.mcloud.rt.pluginloader.utils.PluginManifestUtil;
import com.huawei.hae.mcloud.rt.pluginloader.utils.PluginUtils;
import com.huawei.hae.mcloud.rt.pluginloader.utils.XmlManifestReader;

import dalvik.system.DexClassLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ApkPluginManager {

    private static final String BUNDLE_EXTENSION = ".apk";
    private static final String TAG = ApkPluginManager.class.getSimpleName();

    private static final boolean DEBUG_SHOW_INFO = false;

    /**
     * Maps a plugin package name to the process whose containers serve it. It is only read here,
     * and a missing entry makes every find*Container lookup for that package return null.
     */
    public static final Map<String, String> mPluginProcessNameMap = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Per-package flag read by startBundle. A missing entry counts as true, so by default a plugin
     * first tries a process container of its own.
     */
    public static final Map<String, Boolean> mIndependentMap = Collections.synchronizedMap(new HashMap<String, Boolean>());

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile ApkPluginManager sInstance;

    /**
     * Set by init to a "bundle" folder under the external cache directory, or under the internal
     * cache when external storage is unavailable.
     */
    private File BUNDLE_FILE_FOLDER;

    /**
     * Private app folder that each plugin class loader uses as its optimized-dex output directory;
     * init creates it before any bundle can load.
     */
    private File DEX_FILE_FOLDER;

    /**
     * Parent of the per-plugin data folders that BundleInfo.generateApplicationInfo creates, one
     * subfolder per package name.
     */
    private File BASE_DATA_FOLDER;

    /**
     * Set by init. Most methods dereference it, so init must run before anything else on this
     * instance.
     */
    private Application mContext;

    /**
     * Binder to the main container process, set asynchronously by the connection that startBundle
     * creates and cleared when that connection drops.
     */
    private IMainService mIMainService;

    /**
     * Bundles loaded in this process, keyed by package name. loadBundle is the only writer, so a
     * second load of the same package returns the first entry.
     */
    private final Map<String, BundleInfo> mBundles = Collections.synchronizedMap(new HashMap<String, BundleInfo>());

    /**
     * Process name mapped to the host's container components declared for that process.
     * findIndependentProcessServiceContainer removes a service container from its list once a
     * plugin service takes it.
     */
    public final Map<String, List<ComponentName>> mContainersMap = Collections
            .synchronizedMap(new HashMap<String, List<ComponentName>>());

    /**
     * Here it serves only as the lock object in getContentProvider.
     */
    public static final Queue<PluginContainerContentProvider> mValidProviderContainers = new LinkedList<PluginContainerContentProvider>();
    public static final Map<String, PluginContainerContentProvider> mContentProviderMap = Collections
            .synchronizedMap(new HashMap<String, PluginContainerContentProvider>());

    /**
     * Pool of free service containers in the host's main process. findServiceContainer takes one
     * per new plugin service, and nothing here offers one back.
     */
    private final Queue<ComponentName> mValidServiceContainers = new LinkedList<ComponentName>();

    /**
     * Plugin service component mapped to the container assigned to it, so later start, bind and
     * stop calls for that service all reach the same container.
     */
    private final Map<ComponentName, ComponentName> mServiceMap = Collections
            .synchronizedMap(new HashMap<ComponentName, ComponentName>());

    /**
     * Remote plugin service binder per package. It is filled by the connection in startBundle's
     * process-container branch and emptied on disconnect.
     */
    private final Map<String, IPluginService> mPluginServiceMap = Collections.synchronizedMap(new HashMap<String, IPluginService>());

    /**
     * Component names of plugin receivers already registered. installReceivers checks it to avoid
     * registering the same receiver class twice.
     */
    private final Set<ComponentName> mBroadcastReceiverComponentNameSet = new HashSet<>();
    /**
     * Receiver instances that unRegisterAllReceiver later unregisters from the host context.
     */
    private final Set<BroadcastReceiver> mBroadcastReceiverSet = new HashSet<>();

    public final SparseArray<WeakReference<Activity>> mChildRequests = new SparseArray<WeakReference<Activity>>();

    /**
     * Passed to remote plugin processes as an extra and to each PluginClassLoader.
     */
    private Intent mRouterIntent;

    /**
     * Package names currently being loaded. loadBundle uses it as a per-package lock: Set.add
     * fails while another thread holds the name.
     */
    private Set<String> mSynchronizedBundleSet = Collections.synchronizedSet(new HashSet<String>());

    private ApkPluginManager() {

    }

    /**
     * Double-checked locking: the unsynchronized null test keeps the common path lock-free, and
     * the second test inside the lock stops two racing threads from each creating an instance.
     */
    public static ApkPluginManager getInstance() {
        if (sInstance == null) {
            synchronized (ApkPluginManager.class) {
                if (sInstance == null) {
                    sInstance = new ApkPluginManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The context is ignored. This delegates to the no-argument version, so init still has to be
     * called separately.
     */
    @Deprecated
    public static ApkPluginManager getInstance(Context context) {
        return getInstance();
    }

    public void setRouterIntent(Intent routerIntent) {
        mRouterIntent = routerIntent;
    }


    /**
     * Must run before loading any bundle. It fixes the three folders and then scans the host
     * manifest for containers, so the container pools are ready before the first startBundle.
     */
    public void init(Application context) {
        mContext = context;
        File file = mContext.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is not available, so the internal
        // cache directory is used in that case.
        if (file == null) {
            file = mContext.getCacheDir();
        }
        BUNDLE_FILE_FOLDER = new File(file, "bundle");

        DEX_FILE_FOLDER = mContext.getDir("dex", Context.MODE_PRIVATE);
        BASE_DATA_FOLDER = mContext.getDir("bundle_data", Context.MODE_PRIVATE);
        DEX_FILE_FOLDER.mkdirs();
        initContainers();
    }

    /**
     * Returns null when no container provider is registered under the name. The read is done while
     * holding the provider-container queue's lock.
     */
    public PluginContainerContentProvider getContentProvider(String name) {
        synchronized (mValidProviderContainers) {
            PluginContainerContentProvider containerProvider = mContentProviderMap.get(name);
            return containerProvider;
        }
    }

    /**
     * Reads the host's own services and activities, loading each candidate class to check its
     * type. Main-process services whose names carry the ServiceContainer marker and extend
     * PluginContainerService go to the main pool. Services in any other process that extend
     * PluginContainerService or PluginContainerProcess, and activities in any other process that
     * extend PluginContainerActivity, are listed per process name. Main-process activities are not
     * collected. A class that fails to load is logged and skipped.
     */
    private void initContainers() {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_SERVICES | PackageManager.GET_ACTIVITIES);
            ServiceInfo[] services = packageInfo.services;
            if (services != null) {
                for (ServiceInfo serviceInfo : services) {
                    // A service with no android:process attribute reports the package name as its
                    // process name, so this branch handles the main process.
                    if (serviceInfo.processName.equals(mContext.getPackageName())) {
                        // Matches both nested classes such as "Host$ServiceContainer1" and
                        // top-level classes such as "x.ServiceContainer2". Other main-process
                        // services are ignored.
                        if (serviceInfo.name.contains("$ServiceContainer")
                                || serviceInfo.name.contains(".ServiceContainer")) {
                            try {
                                Class<?> clazz = Class.forName(serviceInfo.name);
                                if (PluginContainerService.class.isAssignableFrom(clazz)) {
                                    mValidServiceContainers.offer(new ComponentName(serviceInfo.packageName,
                                            serviceInfo.name));
                                }
                            } catch (Exception e) {
                                LogTools.getInstance().e(TAG, "initContainers have an exception:", e);
                            }
                        }
                    } else {
                        // An existing list for the process is reused. The list is stored in the
                        // map only once a matching class is added, so a process without containers
                        // gets no entry.
                        List<ComponentName> names = mContainersMap.get(serviceInfo.processName);
                        if (names == null) {
                            names = new ArrayList<ComponentName>();
                        }
                        ComponentName componentName = new ComponentName(serviceInfo.packageName, serviceInfo.name);
                        try {
                            Class<?> clazz = Class.forName(serviceInfo.name);
                            if (PluginContainerService.class.isAssignableFrom(clazz) || PluginContainerProcess.class.isAssignableFrom(clazz)) {
                                names.add(componentName);
                                mContainersMap.put(serviceInfo.processName, names);
                            }
                        } catch (Exception e) {
                            LogTools.getInstance().e(TAG, "initContainers have an exception:", e);
                        }
                    }
                }
            }

            ActivityInfo[] activities = packageInfo.activities;
            if (activities != null) {
                for (ActivityInfo activityInfo : activities) {
                    if (!activityInfo.processName.equals(mContext.getPackageName())) {
                        List<ComponentName> names = mContainersMap.get(activityInfo.processName);
                        if (names == null) {
                            names = new ArrayList<ComponentName>();
                        }
                        ComponentName componentName = new ComponentName(activityInfo.packageName, activityInfo.name);
                        try {
                            Class<?> clazz = Class.forName(activityInfo.name);
                            if ((PluginContainerActivity.class.isAssignableFrom(clazz))) {
                                names.add(componentName);
                                mContainersMap.put(activityInfo.processName, names);
                            }
                        } catch (Exception e) {
                            LogTools.getInstance().e(TAG, "initContainers have an exception:", e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogTools.getInstance().e(TAG, "ApkPluginLoaderLib" + e, e);
        }
    }

    /**
     * Returns a copy, so callers can iterate it while other threads load bundles.
     */
    public List<BundleInfo> getInstalledBundles() {
        return new ArrayList<BundleInfo>(mBundles.values());
    }

    /**
     * Parses the archive with the platform PackageManager, asking for meta-data and all four
     * component arrays, which loadBundle later indexes. Returns null when the path is not a
     * regular file, when parsing fails, or when parsing throws.
     */
    public PackageInfo getPackageInfo(String str) {
        File bundleFile = new File(str);
        if (!bundleFile.isFile()) {
            LogTools.getInstance().e(TAG, "bundle file not exists: " + bundleFile);
            return null;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = mContext.getPackageManager().getPackageArchiveInfo(bundleFile.getAbsolutePath(),
                    PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES |
                            PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
            if (packageInfo == null) {
                LogTools.getInstance().e(TAG, "packageInfo is null when load bundle in apk loader: " + bundleFile);
                return null;
            }
        } catch (Exception e) {
            LogTools.getInstance().e(TAG, "getPackageInfo have an exception : ", e);
        }
        return packageInfo;
    }

    /**
     * Returns the plugin's package name on success, an empty string when a remote start or bind
     * fails, and null when the archive cannot be parsed. An independent plugin that has a process
     * container is bound there. Otherwise, in independent-process mode, the main container process
     * is asked to load it. In any other case it is loaded in this process by loadBundle.
     */
    public String startBundle(String bundleFile, String nativeLibPath) {
        final PackageInfo pInfo = getPackageInfo(bundleFile);
        if (pInfo == null) {
            return null;
        }
        Boolean independent = mIndependentMap.get(pInfo.packageName);
        if (independent == null) {
            independent = true;
        }

        ComponentName component = null;
        // an independent plugin runs in its own process container
        if (independent) {
            // Looks up a ProcessContainer service for the process mapped to this package. With no
            // mapped process or no such container, control falls into the non-container branches
            // below.
            component = findProcessContainer(pInfo.packageName);
        }
        if (component == null) {
            if (PluginUtils.isPluginIndependentProcessMode()) {
                final Intent intent = new Intent();
                intent.putExtra("extra_bundle_path", bundleFile);
                intent.putExtra("extra_bundle_native_path", nativeLibPath);
                intent.setClassName(mContext.getPackageName(), MainContainerProcess.class.getName());
                // The main service is bound only once. Later calls reuse the binder stored by
                // onServiceConnected.
                if (mIMainService == null) {
                    boolean bindMainService = mContext.bindService(intent, new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                            mIMainService = IMainService.Stub.asInterface(service);
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                            mIMainService = null;
                        }
                    }, Service.BIND_AUTO_CREATE);
                    // Blocks the calling thread, checking every 20 ms, until onServiceConnected
                    // stores the binder. If bindService returned false the loop is skipped, the
                    // binder stays null and the method returns an empty string.
                    while (bindMainService && mIMainService == null) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    if (mIMainService != null) {
                        // The main container process reports whether it handled the bundle path in
                        // the intent. Only then is the package name returned.
                        if (mIMainService.executeIntent(intent)) {
                            return pInfo.packageName;
                        } else {
                            return "";
                        }
                    }
                } catch (Exception e) {
                    LogTools.getInstance().e(TAG, "exeuteIntent have an exception:", e);
                }
                return "";
            } else {
                // In-process load. A failed load becomes an empty string rather than null.
                BundleInfo pluginBundle = loadBundle(bundleFile, nativeLibPath);
                return pluginBundle != null ? pluginBundle.packageName : "";
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("extra_bundle_path", bundleFile);
            intent.putExtra("extra_package", pInfo.packageName);
            intent.putExtra("extra_bundle_native_path", nativeLibPath);
            // Passes the router intent on to the plugin service.
            intent.putExtra("extra_router_intent", mRouterIntent); // 将RouterIntentService传递给PluginService
            intent.setComponent(component);
            boolean bound = true;
            // A package whose remote service is already bound is not bound again. bound stays
            // true, the wait loop ends at once, and the package name is returned.
            if (mPluginServiceMap.get(pInfo.packageName) == null) {
                bound = mContext.bindService(intent, new ServiceConnection() {

                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        IPluginService pluginService = IPluginService.Stub.asInterface(service);
                        mPluginServiceMap.put(pInfo.packageName, pluginService);
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        mPluginServiceMap.remove(pInfo.packageName);
                    }
                }, Service.BIND_AUTO_CREATE);
            }
            // Waits, checking every 20 ms, until the connection callback puts this package's
            // binder into mPluginServiceMap. A failed bind skips the wait.
            while (bound && mPluginServiceMap.get(pInfo.packageName) == null) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return bound ? pInfo.packageName : "";
        }
    }

    /**
     * Loads without a native library folder, so the plain DexClassLoader branch is used.
     */
    public BundleInfo loadBundle(String str) {
        return loadBundle(str, null);
    }

    /**
     * Builds everything a plugin needs in this process and caches it under its package name: a
     * class loader over the APK, an AssetManager and Resources over its files, component indexes
     * and provider records. Returns the cached BundleInfo for a package already loaded, and null
     * when the file is missing, cannot be parsed or loading throws. On success it broadcasts a
     * package-added intent.
     */
    public BundleInfo loadBundle(String str, String nativeLibPath) {
        File bundleFile = new File(str);
        if (!bundleFile.isFile()) {
            LogTools.getInstance().e(TAG, "bundle file not exists: " + bundleFile);
            return null;
        }
        PackageInfo packageInfo = null;
        BundleInfo info = null;
        ZipFile zipFile = null;
        try {
            packageInfo = getPackageInfo(str);
            if (packageInfo == null) {
                return null;
            }
            // Per-package lock: while another thread is loading the same package, add returns
            // false and this thread retries every 100 ms. The finally block releases the name.
            while (!mSynchronizedBundleSet.add(packageInfo.packageName)) {
                Thread.sleep(100);
            }
            // Checked after taking the lock, so a thread that waited gets the bundle the other
            // thread just built instead of loading it a second time.
            info = mBundles.get(packageInfo.packageName);
            if (info != null) {
                return info;
            }
            zipFile = new ZipFile(bundleFile, ZipFile.OPEN_READ);
            // The manifest entry is kept for the XML read near the end, which needs the zip still
            // open.
            ZipEntry mapZipEntry = zipFile.getEntry("AndroidManifest.xml");

            // The AssetManager constructor and addAssetPath are not public API, so both are
            // reached by reflection. The plugin APK becomes this manager's only asset path so far.
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", new Class[] {
                    String.class
            });

            addAssetPath.setAccessible(true);
            addAssetPath.invoke(assetManager, new Object[] {
                    bundleFile.getAbsolutePath()
            });

            DexClassLoader loader;

            boolean noNativeSo = true;
            // An empty path becomes "". new File("").listFiles() returns null, so noNativeSo stays
            // true.
            if (TextUtils.isEmpty(nativeLibPath)) {
                nativeLibPath = "";
            }

            // The folder counts as holding native libraries only if it lists at least one entry.
            // Any failure while listing leaves noNativeSo true.
            try {
                File file = new File(nativeLibPath);
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    noNativeSo = false;
                }
            } catch (Exception e) {
            }

            if (noNativeSo) {
                // Without plugin native libraries, the host's own lib folder under its data
                // directory is the native search path.
                loader = new DexClassLoader(bundleFile.getAbsolutePath(), DEX_FILE_FOLDER.getAbsolutePath(),
                        mContext.getApplicationInfo().dataDir + "/lib", ClassLoader.getSystemClassLoader()) {
                    @Override
                    public Class<?> loadClass(String className) throws ClassNotFoundException {
                        return loadClass(className, false);
                    }

                    @Override
                    public Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
                        Class<?> clazz = null;
                        if (className != null && className.startsWith("com.huawei.hae.mcloud.rt.mbus.access")) {
                            clazz = getClass().getClassLoader().loadClass(className);
                        } else {
                            try {
                                clazz = super.loadClass(className, resolve);
                            } catch (Exception e) {
                            }
                            if (clazz == null) {
                                clazz = getClass().getClassLoader().loadClass(className);
                            }
                        }
                        return clazz;
                    }
                };
            } else {
                // With native libraries present, a PluginClassLoader is used. It keeps the same
                // lookup order and gets the library folder and the router intent.
                loader = new PluginClassLoader(mContext, packageInfo.packageName, bundleFile.getAbsolutePath(), DEX_FILE_FOLDER.getAbsolutePath(),
                        ClassLoader.getSystemClassLoader()) {
                    @Override
                    public Class<?> loadClass(String className) throws ClassNotFoundException {
                        return loadClass(className, false);
                    }

                    @Override
                    public Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
                        Class<?> clazz = null;
                        if (className != null && className.startsWith("com.huawei.hae.mcloud.rt.mbus.access")) {
                            clazz = getClass().getClassLoader().loadClass(className);
                        } else {
                            try {
                                clazz = super.loadClass(className, resolve);
                            } catch (Exception e) {
                            }
                            if (clazz == null) {
                                clazz = getClass().getClassLoader().loadClass(className);
                            }
                        }
                        return clazz;
                    }
                };
                ((PluginClassLoader) loader).addLibPath(nativeLibPath);
                ((PluginClassLoader) loader).setRouterIntent(mRouterIntent);
            }
            // From API 24, the WebView provider's APK is added to the plugin's assets.
            // addAssetPathAsSharedLibrary is preferred; if it is missing or throws, plain
            // addAssetPath is used. A null path only logs.
            if (Build.VERSION.SDK_INT >= 24) {
                String webViewAPKPath = getWebViewAPKPath();
                LogTools.getInstance().e(TAG, "webViewAPKPath:" + webViewAPKPath);
                if (webViewAPKPath == null) {
                    LogTools.getInstance().e(TAG, "WebViewApk path is null");
                } else {
                    try {
                        Method addAssetPathAsSharedLibrary = AssetManager.class.getDeclaredMethod("addAssetPathAsSharedLibrary", new Class[] { String.class });
                        addAssetPathAsSharedLibrary.invoke(assetManager, webViewAPKPath);
                    } catch (Exception e) {
                        addAssetPath.invoke(assetManager, webViewAPKPath);
                        LogTools.getInstance().e(TAG, String.valueOf(e.getMessage()));
                    }
                }
            }

            Resources res = mContext.getResources();
            // Plugin resources read the plugin's assets but take the host's current display
            // metrics and configuration.
            Resources resources = new Resources(assetManager, res.getDisplayMetrics(), res.getConfiguration());

            // for native language file
            SharedPreferences sp = mContext.getSharedPreferences("native_language_file", Context.MODE_PRIVATE);
            String currentLanguage = sp.getString("current_language", "");
            if (!TextUtils.isEmpty(currentLanguage)) {
                String language = resources.getConfiguration().locale.toString();
                if (!currentLanguage.equalsIgnoreCase(language)) {
                    String[] strs = currentLanguage.split("_");
                    if (null != strs && strs.length > 0) {
                        String lan = strs[0];
                        String country = strs.length >= 2 ? strs[1] : "";
                        String variant = strs.length >= 3 ? strs[2] : "";
                        Plugin.updateResource(resources, new Locale(lan, country, variant));
                    }
                }
            }

            info = new BundleInfo(str, bundleFile, packageInfo, loader, assetManager, resources);

            // Activity, service and receiver infos are indexed by class name. The isPluginIntent
            // checks and container lookups rely on these indexes.
            ActivityInfo[] list = packageInfo.activities;
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    info.mActivityInfo.put(list[i].name, list[i]);
                }
            }
            ServiceInfo[] sList = packageInfo.services;
            if (sList != null) {
                for (int i = 0; i < sList.length; i++) {
                    info.mServiceInfo.put(sList[i].name, sList[i]);
                }
            }
            ActivityInfo[] rList = packageInfo.receivers;
            if (rList != null) {
                for (int i = 0; i < rList.length; i++) {
                    info.mReceiverInfo.put(rList[i].name, rList[i]);
                }
            }

            // The manifest is read from the still-open zip, and its XML text is handed to
            // PluginManifestUtil.setAttrs together with the new bundle.
            String xml = XmlManifestReader.getManifestXMLFromAPK(zipFile, mapZipEntry);
            PluginManifestUtil.setAttrs(info, xml);
            // The bundle is registered before the broadcast, so a receiver of the package-added
            // intent can already find it through getBundleFromPackageName.
            mBundles.put(packageInfo.packageName, info);
            installProviders(info);
            mContext.sendBroadcast(new Intent("com.alfred.mercury.ACTION_PACKAGE_ADDED", Uri.fromParts("package",
                    packageInfo.packageName, null)));
            LogTools.getInstance().v(TAG, "Bundle " + str + "<" + packageInfo.packageName + "," + packageInfo.versionName + ","
                    + packageInfo.versionCode + "> was loaded successfully.");
            return info;
        } catch (Exception e) {
            LogTools.getInstance().e(TAG, "Failed to load apk", e);
            return null;
        } catch (Error e) {
            LogTools.getInstance().e(TAG, "Failed to load apk", e);
            return null;
        } finally {
            // Closed in every case. Nothing after loading reads the zip again.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
            // Releases the per-package lock taken above, so threads waiting on the same package
            // continue and find the cached bundle.
            if (packageInfo != null && mSynchronizedBundleSet.contains(packageInfo.packageName)) {
                mSynchronizedBundleSet.remove(packageInfo.packageName);
            }
        }
    }

    /**
     *
     * get WebView APK path
     */
    private String getWebViewAPKPath() {
        // Calls two hidden WebViewFactory methods by reflection: the first makes the factory load
        // its provider, the second returns that provider's PackageInfo. The APK path then comes
        // from a package context created for the provider. Any failure is logged and gives null.
        String apkPath = null;
        try {
            Class<?> clazz = Class.forName("android.webkit.WebViewFactory");

            Method getWebViewContextAndSetProvider = clazz.getDeclaredMethod("getWebViewContextAndSetProvider");
            getWebViewContextAndSetProvider.setAccessible(true);
            getWebViewContextAndSetProvider.invoke(null);

            Method getLoadedPackageInfo = clazz.getMethod("getLoadedPackageInfo", null);
            PackageInfo packageInfo = (PackageInfo) getLoadedPackageInfo.invoke(null);

            if (packageInfo != null) {
                if (packageInfo.applicationInfo != null) {
                    Context createPackageContext = mContext.createPackageContext(packageInfo.packageName, Context.CONTEXT_IGNORE_SECURITY
                            | Context.CONTEXT_INCLUDE_CODE);
                    apkPath = createPackageContext.getApplicationInfo().sourceDir;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogTools.getInstance().e(TAG, String.valueOf(e.getMessage()));
        }
        return apkPath;
    }

    /**
     * Reads the whole file into memory in 4096-byte chunks. Both streams are closed even when
     * reading fails, and an IOException from opening or reading reaches the caller after cleanup.
     */
    public byte[] readFile(File file) throws IOException {
        byte[] buffer = new byte[4096];
        ByteArrayOutputStream ous = null;
        InputStream ios = null;
        try {
            ous = new ByteArrayOutputStream();
            ios = new FileInputStream(file);
            int read = 0;
            while ((read = ios.read(buffer)) != -1) {
                ous.write(buffer, 0, read);
            }
        } finally {
            try {
                if (ous != null)
                    ous.close();
            } catch (IOException e) {
            }
            try {
                if (ios != null)
                    ios.close();
            } catch (IOException e) {
            }
        }
        return ous.toByteArray();
    }

    /**
     * If the host PackageManager resolves the intent, the service is handled by the system unless
     * plugin mode is on; in plugin mode only plugin services go on to routing. Intents the
     * PackageManager cannot resolve go straight to routing. Routing picks a container through
     * getProxyServiceClass and starts it with a wrapper intent carrying the target class, package
     * and the original intent. Returns null when no container is found or routing throws.
     */
    public ComponentName startPluginService(Context context, Intent service) {
        if (isValidServiceIntent(context, service)) {
            boolean isPluginIntent = false;
            try {
                ComponentName comp = service.getComponent();
                if (comp == null) {
                    ResolveInfo resolveInfo = context.getPackageManager().resolveService(service, 0);
                    comp = new ComponentName(resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name);
                }
                // For a package missing from mBundles, the lookup throws inside the try, which
                // leaves isPluginIntent false.
                BundleInfo pluginBundle = mBundles.get(comp.getPackageName());
                ServiceInfo serviceInfo = pluginBundle.mServiceInfo.get(comp.getClassName());
                if (serviceInfo != null) {
                    isPluginIntent = true;
                }
            } catch (Exception e) {
            }

            if (!PluginUtils.isPluginMode()) {
                return context.startService(service);
            }

            if (!isPluginIntent) {
                return null;
            }
        }
        try {
            ComponentName comp = service.getComponent();
            if (comp == null) {
                // An intent without a component is resolved first through remote plugin services,
                // then through local bundles.
                service = resolveIntent(context, service);
            }
            ComponentName openedActivity = getProxyServiceClass(context, service.getComponent());
            if (openedActivity != null) {

                Intent intent = new Intent();
                intent.putExtra("extra_class", service.getComponent().getClassName());
                intent.putExtra("extra_package", service.getComponent().getPackageName());
                intent.putExtra("plugin_intent", service);
                intent.setComponent(openedActivity);
                return context.startService(intent);
            }
        } catch (Exception e) {
            LogTools.getInstance().e(TAG, "startPluginService have an exception:", e);
        }
        return null;
    }

    /**
     * Same decision flow as startPluginService, but an intent without a component is not resolved
     * during the plugin check, so it leads to the non-plugin outcome there. For routing, the
     * caller's intent itself gets the container as its component before stopService, instead of a
     * wrapper.
     */
    public boolean stopPluginService(Context context, Intent service) {
        if (isValidServiceIntent(context, service)) {
            boolean isPluginIntent = false;
            try {
                ComponentName comp = service.getComponent();
                BundleInfo pluginBundle = mBundles.get(comp.getPackageName());
                ServiceInfo serviceInfo = pluginBundle.mServiceInfo.get(comp.getClassName());
                if (serviceInfo != null) {
                    isPluginIntent = true;
                }
            } catch (Exception e) {
            }

            if (!PluginUtils.isPluginMode()) {
                return context.stopService(service);
            }

            if (!isPluginIntent) {
                return false;
            }
        }
        try {
            ComponentName comp = service.getComponent();
            if (comp == null) {
                service = resolveIntent(context, service);
            }
            ComponentName openedActivity = getProxyServiceClass(context, service.getComponent());
            if (openedActivity != null) {

                service.setComponent(openedActivity);
                return context.stopService(service);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Same decision flow as startPluginService, binding with the caller's connection and flags. In
     * plugin mode the wrapper intent is bound, so the connection talks to the container service.
     * Returns false when no container is found or an exception is raised.
     */
    public boolean bindPluginService(Context context, Intent service, ServiceConnection conn, int flag) {
        if (isValidServiceIntent(context, service)) {
            boolean isPluginIntent = false;
            try {
                ComponentName comp = service.getComponent();
                if (comp == null) {
                    PackageManager pm = context.getPackageManager();
                    ResolveInfo resolveService = pm.resolveService(service, 0);
                    comp = new ComponentName(resolveService.serviceInfo.packageName, resolveService.serviceInfo.name);
                }
                BundleInfo pluginBundle = mBundles.get(comp.getPackageName());
                ServiceInfo serviceInfo = pluginBundle.mServiceInfo.get(comp.getClassName());
                if (serviceInfo != null) {
                    isPluginIntent = true;
                }
            } catch (Exception e) {
            }

            if (!PluginUtils.isPluginMode()) {
                return context.bindService(service, conn, flag);
            }

            if (!isPluginIntent) {
                return false;
            }
        }
        boolean ret = false;
        try {
            ComponentName comp = service.getComponent();
            if (comp == null) {
                service = resolveIntent(context, service);
            }
            ComponentName openedActivity = getProxyServiceClass(context, service.getComponent());
            if (openedActivity != null) {
                LogTools.getInstance().d(TAG, "Get service container with: " + openedActivity.toString() + ", and self is: " + service.getComponent().toString());
                Intent intent = new Intent();
                intent.putExtra("extra_class", service.getComponent().getClassName());
                String pkgName = service.getComponent().getPackageName();
                intent.putExtra("extra_package", pkgName);
                intent.setComponent(openedActivity);
                intent.putExtra("plugin_intent", service);
                ret = context.bindService(intent, conn, flag);
            }
        } catch (Exception e) {
            LogTools.getInstance().e(TAG, "bindPluginService have an exception:", e);
        }
        return ret;
    }

    /**
     * Once init has run, unbinding goes through the application's base context; otherwise it uses
     * the given context.
     */
    public void unbindPluginService(Context context, ServiceConnection conn) {
        if (mContext != null) {
            mContext.getBaseContext().unbindService(conn);
        } else {
            context.unbindService(conn);
        }
    }

    /**
     * Finds the container class name for a plugin service, from the remote plugin service when
     * there is one or else through PluginUtils using the owning bundle. If the package is not
     * loaded, every bundle is searched for the full class path. A container is allocated only when
     * that name equals android.app.Service's class name; any other name, or any exception, gives
     * null.
     */
    public ComponentName getProxyServiceClass(Context context, ComponentName intent) {
        try {
            String activityClassName = intent.getClassName();
            String pkg = intent.getPackageName();
            String fullPath = getPluginActivityFullPath(pkg, activityClassName);
            String containerServiceName = null;
            IPluginService service = getPluginService(context, pkg);
            if (service != null) {
                containerServiceName = service.getContainerClassName(fullPath);
            } else {
                BundleInfo pluginBundle = getBundleFromPackageName(pkg);
                if (pluginBundle == null) {
                    for (BundleInfo bundle : mBundles.values()) {
                        if (bundle != null && bundle.mServiceInfo.get(fullPath) != null) {
                            pluginBundle = bundle;
                            break;
                        }
                    }
                }
                if (pluginBundle != null) {
                    containerServiceName = PluginUtils.getContainerClassName(fullPath, pluginBundle);
                } else {
                    LogTools.getInstance().w(TAG, "cann't find " + fullPath + " 's service container");
                }
            }
            if (Service.class.getName().equals(containerServiceName)) {
                return findServiceContainer(intent);
            }
        } catch (Exception e) {
            LogTools.getInstance().e(TAG, "getProxyServiceClass have an exception:", e);
        }
        return null;
    }

    /**
     * In independent-process mode the answer comes from the application object and the package
     * name is ignored; PluginContainerMPApplication is checked before PluginContainerApplication,
     * and any other application gives null. In other modes it is the binder stored for that
     * package by startBundle, or null.
     */
    public IPluginService getPluginService(Context context, String pkgName) {
        IPluginService pluginService;
        if (PluginUtils.isPluginIndependentProcessMode()) {
            Context applicationContext = mContext.getApplicationContext();
            try {
                if (applicationContext instanceof PluginContainerMPApplication) {
                    pluginService = ((PluginContainerMPApplication) mContext.getApplicationContext()).getIPluginService();
                    return pluginService;
                }
            } catch (Exception | Error e) {

            }

            if (applicationContext instanceof PluginContainerApplication) {
                pluginService = ((PluginContainerApplication) mContext.getApplicationContext()).getIPluginService();
            } else {
                pluginService = null;
            }
        } else {
            pluginService = mPluginServiceMap.get(pkgName);
        }
        return pluginService;
    }

    /**
     * Returns the first container of the package's process whose class name holds the
     * ProcessContainer marker after '$' or '.'. Names like "x.Host$ShareProcessContainer" do not
     * match, because neither "$ProcessContainer" nor ".ProcessContainer" occurs in them.
     */
    public ComponentName findProcessContainer(String pkg) {
        String processName = mPluginProcessNameMap.get(pkg);
        if (processName == null) {
            return null;
        }

        List<ComponentName> AClassNames = mContainersMap.get(processName);
        if (AClassNames != null) {
            ComponentName selectedComponentName;
            Iterator<ComponentName> componentsIt = AClassNames.iterator();
            while (componentsIt.hasNext()) {
                ComponentName componentName = componentsIt.next();
                String className = componentName.getClassName();
                if (className.contains("$ProcessContainer") || className.contains(".ProcessContainer")) {
                    selectedComponentName = componentName;
                    return selectedComponentName;
                }
            }
        }
        return null;
    }

    /**
     * Same search as findProcessContainer, but for the ShareProcessContainer marker.
     */
    public ComponentName findProcessShareContainer(String pkg) {
        String processName = mPluginProcessNameMap.get(pkg);
        if (processName == null) {
            return null;
        }

        List<ComponentName> AClassNames = mContainersMap.get(processName);
        if (AClassNames != null) {
            ComponentName selectedComponentName;
            Iterator<ComponentName> componentsIt = AClassNames.iterator();
            while (componentsIt.hasNext()) {
                ComponentName componentName = componentsIt.next();
                String className = componentName.getClassName();
                if (className.contains("$ShareProcessContainer") || className.contains(".ShareProcessContainer")) {
                    selectedComponentName = componentName;
                    return selectedComponentName;
                }
            }
        }
        return null;
    }

    /**
     * The result depends only on packageName. It is the package's process ActivityContainer if one
     * exists, otherwise PluginContainerActivity in the host, so the result is never null.
     */
    public ComponentName findActivityContainer(Class<?> clz, String containerClassName, String packageName) {
        ComponentName activity = findIndependentProcessActivityContainer(clz, containerClassName, packageName);
        if (null == activity) {
            activity = new ComponentName(mContext, PluginContainerActivity.class);
        }
        return activity;
    }

    /**
     * Returns the first ActivityContainer in the list for the package's process, or null when the
     * package has no mapped process or the process has no such container. The list is not changed,
     * so many activities share that container.
     */
    public ComponentName findIndependentProcessActivityContainer(Class<?> clz, String containerClassName, String packageName) {
        String processName = mPluginProcessNameMap.get(packageName);
        if (processName == null) {
            return null;
        }

        List<ComponentName> AClassNames = mContainersMap.get(processName);
        if (AClassNames != null) {
            ComponentName selectedComponentName;
            Iterator<ComponentName> componentsIt = AClassNames.iterator();
            while (componentsIt.hasNext()) {
                ComponentName componentName = componentsIt.next();
                String className = componentName.getClassName();
                if (className.contains("$ActivityContainer") || className.contains(".ActivityContainer")) {
                    selectedComponentName = componentName;
                    return selectedComponentName;
                }
            }
        }
        return null;
    }

    /**
     * Under the pool's lock, a service first gets its earlier assignment or a free container from
     * its own process. Failing both, it takes the next free container from the main-process pool
     * and keeps it in mServiceMap. Returns null once the pool is empty.
     */
    private ComponentName findServiceContainer(ComponentName component) {
        synchronized (mValidServiceContainers) {
            ComponentName componentName = findIndependentProcessServiceContainer(component);
            if (componentName == null) {
                componentName = mValidServiceContainers.poll();
                if (componentName != null) {
                    mServiceMap.put(component, componentName);
                }
            }
            return componentName;
        }
    }

    /**
     * An earlier assignment wins, so the same plugin service always maps to one container.
     */
    private ComponentName findIndependentProcessServiceContainer(ComponentName component) {
        ComponentName componentName = mServiceMap.get(component);
        if (componentName != null) {
            return componentName;
        }
        String processName = mPluginProcessNameMap.get(component.getPackageName());
        if (processName == null) {
            return null;
        }

        List<ComponentName> AClassNames = mContainersMap.get(processName);
        ComponentName selectedComponentName = null;
        if (AClassNames != null) {
            for (ComponentName n : AClassNames) {
                String className = n.getClassName();
                // The first ServiceContainer in the process list is taken and recorded for this
                // component. Outside independent-process mode, the package's remote plugin service
                // is told to drop the container from its own bookkeeping.
                if (className.contains("$ServiceContainer") || className.contains(".ServiceContainer")) {
                    selectedComponentName = n;
                    mServiceMap.put(component, selectedComponentName);
                    if (!PluginUtils.isPluginIndependentProcessMode()) {
                        IPluginService pluginService = getPluginService(mContext, component.getPackageName());
                        try {
                            pluginService.removeServiceContainer(selectedComponentName);
                        } catch (RemoteException e) {
                        }
                    }
                    break;
                }
            }
            // The container leaves the process list only after the loop has broken out, so the
            // list is not changed while it is iterated, and the next plugin service of that
            // process gets a different container.
            if (selectedComponentName != null) {
                AClassNames.remove(selectedComponentName);
                mContainersMap.put(processName, AClassNames);
            }
        }
        return selectedComponentName;

    }

    /**
     * A request code of -1 makes the Activity case behave like a plain start with no result
     * delivered.
     */
    public boolean startPluginActivity(Context context, Intent intent) {
        return startPluginActivityForResult(context, intent, -1);
    }

    /**
     * In plugin mode, an intent the host PackageManager resolves goes on to routing only if it
     * names a plugin activity. Outside plugin mode it is started as-is and true is returned.
     * Routing wraps the intent for the activity container, starting it for a result when the
     * caller is an Activity so the result comes back to it. Other contexts need
     * FLAG_ACTIVITY_NEW_TASK. findActivityContainer never returns null, so true means no exception
     * was thrown.
     */
    public boolean startPluginActivityForResult(Context context, Intent intent, int requestCode) {

        if (isValidActivityIntent(context, intent)) {
            boolean isPluginIntent = false;
            try {
                ComponentName comp = intent.getComponent();
                if (comp == null) {
                    PackageManager pManager = context.getPackageManager();
                    ResolveInfo resolveInfo = pManager.resolveActivity(intent, 0);
                    comp = new ComponentName(resolveInfo.resolvePackageName, resolveInfo.activityInfo.name);
                }
                BundleInfo pluginBundle = mBundles.get(comp.getPackageName());
                ActivityInfo activityInfo = pluginBundle.mActivityInfo.get(comp.getClassName());
                if (activityInfo != null) {
                    isPluginIntent = true;
                }
            } catch (Exception e) {
            }

            if (!PluginUtils.isPluginMode()) {
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                return true;
            }

            if (!isPluginIntent) {
                return false;
            }
        }
        String activityClassName;
        boolean ret = false;

        ComponentName comp = intent.getComponent();
        if (comp == null) {
            intent = resolveIntent(context, intent);
            // An implicit intent that neither remote services nor local bundles can resolve fails
            // at once.
            if (intent == null) {
                return false;
            }
        }
        activityClassName = intent.getComponent().getClassName();

        String pkg = intent.getComponent().getPackageName();

        String fullPath = getPluginActivityFullPath(pkg, activityClassName);

        try {
            String containerActivityName = null;
            // The container class name is computed here, but findActivityContainer below chooses
            // the container from the package alone.
            IPluginService pluginService = getPluginService(context, pkg);
            if (pluginService != null) {
                containerActivityName = pluginService.getContainerClassName(fullPath);
            } else {
                BundleInfo pluginBundle = getBundleFromPackageName(pkg);
                if (pluginBundle == null) {
                    for (BundleInfo bundle : mBundles.values()) {
                        if (bundle != null && bundle.mActivityInfo.get(fullPath) != null) {
                            pluginBundle = bundle;
                            break;
                        }
                    }
                }
                if (pluginBundle != null) {
                    containerActivityName = PluginUtils.getContainerClassName(fullPath, pluginBundle);
                }
            }

            ComponentName openedActivity = findActivityContainer(null, containerActivityName, pkg);
            if (openedActivity != null) {
                Intent launchIntent = new Intent();
                launchIntent.putExtra("extra_class", activityClassName);
                launchIntent.putExtra("extra_package", pkg);
                launchIntent.putExtra("plugin_intent", intent);
                launchIntent.setComponent(openedActivity);

                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(launchIntent, requestCode);
                } else {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launchIntent);
                }
                ret = true;
            }

        } catch (Exception e) {
            LogTools.getInstance().e(TAG, "startPluginActivityForResult have an exception:", e);
        }
        return ret;
    }

    /**
     * A name starting with '.' is relative to the package: ("com.a", ".ui.Main") gives
     * "com.a.ui.Main", while "com.b.Other" is returned unchanged.
     */
    public String getPluginActivityFullPath(String packageName, String activityClassName) {
        String fullPath;
        if (activityClassName.startsWith(".")) {
            fullPath = packageName + activityClassName;
        } else {
            fullPath = activityClassName;
        }
        return fullPath;
    }

    /**
     * Bound remote plugin services are asked first. Only when none resolves the intent are locally
     * loaded bundles searched.
     */
    private Intent resolveIntent(Context context, Intent intent) {
        Intent intent1 = resolveIndependentProcessIntent(context, intent);
        if (intent1 == null) {
            intent1 = resolveIntent(intent);
        }
        return intent1;
    }

    /**
     * Returns the first match PluginUtils finds among loaded bundles, or null. Bundles are visited
     * in the map's hash order, so when several bundles match, which one wins is not fixed.
     */
    public Intent resolveIntent(Intent intent) {
        Intent resolveIntent;
        Set<String> packageNames = mBundles.keySet();
        Iterator<String> packages = packageNames.iterator();
        while (packages.hasNext()) {
            String packageNameStr = packages.next();
            BundleInfo pluginBundle = mBundles.get(packageNameStr);
            if (pluginBundle == null) {
                continue;
            }
            resolveIntent = PluginUtils.resolveIntent(mContext, intent, pluginBundle);
            if (resolveIntent != null) {
                return resolveIntent;
            }
        }
        return null;
    }

    /**
     * An implicit intent is tried against each loaded bundle until PluginUtils returns a match.
     * With a component, the match is taken from the bundle's receiver list stored under its
     * package name and compared by class name. Returns null when nothing matches.
     */
    public ResolveInfo resolveReceiverIntent(Intent intent) {
        ComponentName comp = intent.getComponent();
        if (comp == null) {
            Set<String> packageNames = mBundles.keySet();
            Iterator<String> packages = packageNames.iterator();
            ResolveInfo resolveInfo;
            while (packages.hasNext()) {
                String packageNameStr = packages.next();
                BundleInfo pluginBundle = mBundles.get(packageNameStr);
                if (pluginBundle != null) {
                    resolveInfo = PluginUtils.resolveReceiverIntent(mContext, intent, pluginBundle);
                    if (resolveInfo != null) {
                        return resolveInfo;
                    }
                }
            }
        } else {
            String packageName = comp.getPackageName();
            String className = comp.getClassName();
            BundleInfo pluginBundle = getInstance().getBundleFromPackageName(packageName);
            List<ResolveInfo> lstActivity = pluginBundle.mReceiver.get(packageName);
            for (ResolveInfo resolveInfo : lstActivity) {
                if (resolveInfo.activityInfo.name.equals(className)) {
                    return resolveInfo;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as resolveReceiverIntent but over activity lists. An unknown package, or one
     * without an activity list, returns null early.
     */
    public ResolveInfo resolveActivityIntent(Intent intent) {
        ComponentName comp = intent.getComponent();
        if (comp == null) {
            Set<String> packageNames = mBundles.keySet();
            Iterator<String> packages = packageNames.iterator();
            ResolveInfo resolveInfo;
            while (packages.hasNext()) {
                String packageNameStr = packages.next();
                BundleInfo pluginBundle = mBundles.get(packageNameStr);
                if (pluginBundle != null) {
                    resolveInfo = PluginUtils.resolveActivityIntent(mContext, intent, pluginBundle);
                    if (resolveInfo != null) {
                        return resolveInfo;
                    }
                }
            }
        } else {
            String packageName = comp.getPackageName();
            String className = comp.getClassName();
            BundleInfo pluginBundle = getInstance().getBundleFromPackageName(packageName);
            if (pluginBundle == null || pluginBundle.mActivity.get(packageName) == null) {
                return null;
            }
            List<ResolveInfo> lstActivity = pluginBundle.mActivity.get(packageName);
            for (ResolveInfo resolveInfo : lstActivity) {
                if (resolveInfo.activityInfo.name.equals(className)) {
                    return resolveInfo;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as resolveActivityIntent but over service lists, matching on serviceInfo names.
     */
    public ResolveInfo resolveServiceIntent(Intent intent) {
        ComponentName comp = intent.getComponent();
        if (comp == null) {
            Set<String> packageNames = mBundles.keySet();
            Iterator<String> packages = packageNames.iterator();
            ResolveInfo resolveInfo;
            while (packages.hasNext()) {
                String packageNameStr = packages.next();
                BundleInfo pluginBundle = mBundles.get(packageNameStr);
                if (pluginBundle != null) {
                    resolveInfo = PluginUtils.resolveServiceIntent(mContext, intent, pluginBundle);
                    if (resolveInfo != null) {
                        return resolveInfo;
                    }
                }
            }
        } else {
            String packageName = comp.getPackageName();
            String className = comp.getClassName();
            BundleInfo pluginBundle = getInstance().getBundleFromPackageName(packageName);
            if (pluginBundle == null || pluginBundle.mService.get(packageName) == null) {
                return null;
            }
            List<ResolveInfo> lstActivity = pluginBundle.mService.get(packageName);
            for (ResolveInfo resolveInfo : lstActivity) {
                if (resolveInfo.serviceInfo.name.equals(className)) {
                    return resolveInfo;
                }
            }
        }
        return null;
    }

    /**
     * The empty package name matters only in independent-process mode, where getPluginService
     * ignores it and the application's service resolves the intent. Otherwise each bound
     * per-package service is asked in turn, and the first non-null intent wins. A RemoteException
     * from any of them ends the search with null.
     */
    private Intent resolveIndependentProcessIntent(Context context, Intent intent) {
        try {
            IPluginService pluginService = getPluginService(context, "");
            if (pluginService != null) {
                return pluginService.resolveIntent(intent);
            }
            Set<String> pluginServiceSet = mPluginServiceMap.keySet();
            Iterator<String> pluginServiceIt = pluginServiceSet.iterator();
            while (pluginServiceIt.hasNext()) {
                String pkgName = pluginServiceIt.next();
                pluginService = mPluginServiceMap.get(pkgName);
                if (pluginService != null) {
                    Intent i = pluginService.resolveIntent(intent);
                    if (i != null) {
                        return i;
                    }
                }
            }
        } catch (RemoteException e) {
            LogTools.getInstance().e(TAG, "resolveIntent have a RemoteException:", e);
        }
        return null;
    }

    /**
     * Only records each provider, once by authority and once by class name. No provider instance
     * is created here.
     */
    private void installProviders(BundleInfo bundleInfo) {
        ProviderInfo[] providers = bundleInfo.packageInfo.providers;
        if (providers != null && providers.length > 0) {
            for (ProviderInfo provider : providers) {
                bundleInfo.mProvider.put(provider.authority, provider);
                bundleInfo.mProviderInfo.put(provider.name, provider);
            }
        }
    }

    /**
     * Loads each receiver listed under the bundle's package through the plugin class loader,
     * creates it, and registers it on the host context with its filter. Receivers without a
     * filter, or already registered under the same component name, are skipped after being
     * created. A failure for one receiver is logged and does not stop the rest.
     */
    public void installReceivers(BundleInfo bundleInfo) {
        List<ResolveInfo> lstReceivers = bundleInfo.mReceiver.get(bundleInfo.packageName);
        if (lstReceivers != null) {
            for (ResolveInfo pInfo : lstReceivers) {
                try {
                    Class<?> bundleReceiverClass = bundleInfo.dexClassLoader.loadClass(pInfo.activityInfo.name);
                    BroadcastReceiver bundleReceiver = (BroadcastReceiver) bundleReceiverClass.newInstance();
                    ComponentName componentName = new ComponentName(bundleInfo.packageInfo.packageName, pInfo.activityInfo.name);
                    if (!mBroadcastReceiverComponentNameSet.contains(componentName) && pInfo.filter != null) {
                        mContext.registerReceiver(bundleReceiver, pInfo.filter);
                        mBroadcastReceiverComponentNameSet.add(componentName);
                        mBroadcastReceiverSet.add(bundleReceiver);
                    }
                } catch (Exception e) {
                    LogTools.getInstance().e(TAG, "Failed to create receiver", e);
                }
            }
        }
    }

    /**
     * Clearing both sets after unregistering lets installReceivers register the same receivers
     * again later.
     */
    public void unRegisterAllReceiver() {
        for (BroadcastReceiver bundleReceiver : mBroadcastReceiverSet) {
            mContext.unregisterReceiver(bundleReceiver);
        }
        mBroadcastReceiverSet.clear();
        mBroadcastReceiverComponentNameSet.clear();
    }

    private PackageInfo parseAndroidManifestXML(String parseXML, BundleInfo bundleInfo) throws XmlPullParserException, FileNotFoundException,
            IOException {
        PackageInfo packageInfo = new PackageInfo();
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        StringReader sReader = new StringReader(parseXML);
        parser.setInput(sReader);

        int eventType = parser.getEventType();
        Map<String, String> mMap = new HashMap<String, String>();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG:
                if ("activity".equals(parser.getName())) {
                    String value = getAttribute(parser, "name");
                    if (value.startsWith(".")) {
                        value = bundleInfo.packageName + value;
                    }
                    mMap.put(value, parser.getName());
                } else if ("service".equals(parser.getName())) {
                    String value = getAttribute(parser, "name");
                    if (value.startsWith(".")) {
                        value = bundleInfo.packageName + value;
                    }
                    mMap.put(value, parser.getName());
                } else if ("receiver".equals(parser.getName())) {
                    String value = getAttribute(parser, "name");
                    if (value.startsWith(".")) {
                        value = bundleInfo.packageName + value;
                    }
                    mMap.put(value, parser.getName());
                } else {
                    parseManifestAttribute(parser, bundleInfo, mMap);
                }
                break;
            case XmlPullParser.END_TAG:
                if ("activity".equals(parser.getName())) {
                    mMap.clear();
                } else if ("service".equals(parser.getName())) {
                    mMap.clear();
                } else if ("receiver".equals(parser.getName())) {
                    mMap.clear();
                }
                break;
            default:
                break;
            }
            eventType = parser.next();
        }
        return packageInfo;
    }

    private void parseManifestAttribute(XmlPullParser parser, BundleInfo bundleInfo, Map<String, String> mMap)
    {
        if ("intent-filter".equals(parser.getName())) {
            Set<String> sSet = mMap.keySet();
            String[] strs = new String[0];
            strs = sSet.toArray(strs);
            String name = strs[0];
            Map<String, List<IntentFilter>> mFilter = getBundleInterFilterMap(bundleInfo, mMap.get(name));
            List<IntentFilter> lstFilter = mFilter.get(name);
            if (lstFilter == null) {
                lstFilter = new ArrayList<IntentFilter>();
            }
            lstFilter.add(new IntentFilter());
            mFilter.put(name, lstFilter);
        } else if ("action".equals(parser.getName())) {
            Set<String> sSet = mMap.keySet();
            String[] strs = new String[0];
            strs = sSet.toArray(strs);
            String name = strs[0];
            Map<String, List<IntentFilter>> mFilter = getBundleInterFilterMap(bundleInfo, mMap.get(name));
            List<IntentFilter> lstFilter = mFilter.get(name);
            IntentFilter iFilter = lstFilter.get(lstFilter.size() - 1);
            String value = getAttribute(parser, "name");
            if (value != null) {
                iFilter.addAction(value);
            }
        } else if ("category".equals(parser.getName())) {
            Set<String> sSet = mMap.keySet();
            String[] strs = new String[0];
            strs = sSet.toArray(strs);
            String name = strs[0];
            Map<String, List<IntentFilter>> mFilter = getBundleInterFilterMap(bundleInfo, mMap.get(name));
            List<IntentFilter> lstFilter = mFilter.get(name);
            IntentFilter iFilter = lstFilter.get(lstFilter.size() - 1);
            String value = getAttribute(parser, "name");
            if (value != null) {
                iFilter.addCategory(value);
            }
        } else if ("data".equals(parser.getName())) {
            Set<String> sSet = mMap.keySet();
            String[] strs = new String[0];
            strs = sSet.toArray(strs);
            String name = strs[0];
            Map<String, List<IntentFilter>> mFilter = getBundleInterFilterMap(bundleInfo, mMap.get(name));
            List<IntentFilter> lstFilter = mFilter.get(name);
            IntentFilter iFilter = lstFilter.get(lstFilter.size() - 1);
            String host = getAttribute(parser, "host");
            String port = getAttribute(parser, "port");
            String scheme = getAttribute(parser, "scheme");
            String mimeType = getAttribute(parser, "mimeType");
            if (host != null) {
                iFilter.addDataAuthority(host, port);
            }
            if (scheme != null) {
                iFilter.addDataScheme(scheme);
            }
            if (mimeType != null) {
                try {
                    iFilter.addDataType(mimeType);
                } catch (Exception e) {
                    LogTools.getInstance().e(TAG, "parseManifestAttribute have a MalformedMimeTypeException: ", e);
                }
            }
        }
    }

    private Map<String, List<IntentFilter>> getBundleInterFilterMap(BundleInfo bundleInfo, String key) {
        Map<String, List<IntentFilter>> mFilter = null;
        return mFilter;
    }

    /**
     * Linear search over the current tag's attributes, comparing with the name as the parser
     * reports it. Returns null when the key is absent.
     */
    private String getAttribute(XmlPullParser parser, String key) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String keyName = parser.getAttributeName(i);
            if (key.equals(keyName)) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * Returns null for a package not loaded in this process.
     */
    public BundleInfo getBundleFromPackageName(String pkgName) {
        return mBundles.get(pkgName);
    }

    /**
     * True only when the host PackageManager resolves the intent, which a component known only to
     * a plugin does not. The application context from init is preferred over the argument.
     */
    public boolean isValidActivityIntent(Context context, Intent intent) {
        Context applicationContext = mContext != null ? mContext : context;
        PackageManager pManager = applicationContext.getPackageManager();
        ResolveInfo resolveInfo = pManager.resolveActivity(intent, 0);
        return resolveInfo != null;
    }

    /**
     * Service counterpart of isValidActivityIntent, using resolveService.
     */
    public boolean isValidServiceIntent(Context context, Intent intent) {
        Context applicationContext = (mContext != null ? mContext : context);
        PackageManager pManager = applicationContext.getPackageManager();
        ResolveInfo resolveInfo = pManager.resolveService(intent, 0);
        return resolveInfo != null;
    }

    /**
     * Builds the same container wrapper as startPluginActivityForResult without starting it. The
     * intent is returned unchanged when the system already resolves it, when an implicit intent
     * resolves nowhere, or when an exception is raised.
     */
    public Intent getBundleActivityIntent(Intent intent) {
        if (isValidActivityIntent(mContext, intent)) {
            return intent;
        }

        String activityClassName;

        ComponentName comp = intent.getComponent();
        if (comp == null) {
            Intent resolvedIntent = resolveIntent(mContext, intent);
            if (resolvedIntent == null) {
                return intent;
            }
            intent = resolvedIntent;
        }
        activityClassName = intent.getComponent().getClassName();

        String pkg = intent.getComponent().getPackageName();

        String fullPath = getPluginActivityFullPath(pkg, activityClassName);

        try {
            String containerActivityName = null;
            IPluginService pluginService = getPluginService(mContext, pkg);
            if (pluginService != null) {
                containerActivityName = pluginService.getContainerClassName(fullPath);
            } else {
                BundleInfo pluginBundle = getBundleFromPackageName(pkg);
                if (pluginBundle == null) {
                    for (BundleInfo bundle : mBundles.values()) {
                        if (bundle != null && bundle.mActivityInfo.get(fullPath) != null) {
                            pluginBundle = bundle;
                            break;
                        }
                    }
                }
                if (pluginBundle != null) {
                    containerActivityName = PluginUtils.getContainerClassName(fullPath, pluginBundle);
                }
            }

            ComponentName openedActivity = findActivityContainer(null, containerActivityName, pkg);
            if (openedActivity != null) {

                Intent launchIntent = new Intent();
                launchIntent.putExtra("extra_class", activityClassName);
                launchIntent.putExtra("extra_package", pkg);
                launchIntent.putExtra("plugin_intent", intent);
                launchIntent.setComponent(openedActivity);

                return launchIntent;
            }

        } catch (Exception e) {
            LogTools.getInstance().e(TAG, "getBundleActivityIntent have an exception:", e);
        }
        return intent;
    }

    /**
     * Builds the same wrapper as startPluginService without starting it. The service intent is
     * returned unchanged when the system resolves it, when no container is found, or on error.
     */
    public Intent getBundleServiceIntent(Intent service) {
        if (isValidServiceIntent(mContext, service)) {
            return service;
        }
        try {
            ComponentName comp = service.getComponent();
            if (comp == null) {
                service = resolveIntent(mContext, service);
            }
            ComponentName openedActivity = getProxyServiceClass(mContext, service.getComponent());
            if (openedActivity != null) {

                Intent intent = new Intent();
                intent.putExtra("extra_class", service.getComponent().getClassName());
                intent.putExtra("extra_package", service.getComponent().getPackageName());
                intent.putExtra("plugin_intent", service);
                intent.setComponent(openedActivity);
                return intent;
            }
        } catch (Exception e) {
            LogTools.getInstance().e(TAG, "startPluginService have an exception:", e);
        }
        return service;
    }

    /**
     * A plugin match is preferred, and the host PackageManager is the fallback. Any exception,
     * including a null result from the host lookup, gives null.
     */
    public ActivityInfo resolveBundleActivityInfo(Intent intent) {
        ActivityInfo ai = null;
        try {
            ResolveInfo resolveInfo = resolveActivityIntent(intent);
            if (resolveInfo != null) {
                ai = resolveInfo.activityInfo;
            } else {
                ai = mContext.getPackageManager().resolveActivity(intent, 0).activityInfo;
            }
        } catch (Exception e) {
        }
        return ai;
    }

    /**
     * Service counterpart of resolveBundleActivityInfo with the same plugin-then-host order.
     */
    public ServiceInfo resolveService(Intent intent) {
        ServiceInfo si = null;
        try {
            ResolveInfo resolveInfo = resolveServiceIntent(intent);
            if (resolveInfo != null) {
                si = resolveInfo.serviceInfo;
            } else {
                si = mContext.getPackageManager().resolveService(intent, 0).serviceInfo;
            }
        } catch (Exception e) {
        }
        return si;
    }

    /**
     * The plugin bundle's index is checked first, then the host. A name the host does not know
     * raises an exception that is caught, so the result is null.
     */
    public ActivityInfo getActivityInfo(ComponentName component, int flag) {
        ActivityInfo activityInfo = null;
        try {
            String packageName = component.getPackageName();
            String className = component.getClassName();
            BundleInfo pluginBundle = ApkPluginManager.getInstance().getBundleFromPackageName(packageName);
            activityInfo = pluginBundle != null ? pluginBundle.mActivityInfo.get(className) : null;
            if (activityInfo == null) { // host activity info
                activityInfo = mContext.getPackageManager().getActivityInfo(component, flag);
            }
        } catch (Exception e) {
        }
        return activityInfo;
    }

    /**
     * Same plugin-then-host lookup as getActivityInfo, for services.
     */
    public ServiceInfo getServiceInfo(ComponentName component, int flag) {
        ServiceInfo serviceInfo = null;
        try {
            String packageName = component.getPackageName();
            String className = component.getClassName();
            BundleInfo pluginBundle = ApkPluginManager.getInstance().getBundleFromPackageName(packageName);
            serviceInfo = pluginBundle != null ? pluginBundle.mServiceInfo.get(className) : null;
            if (serviceInfo == null) { // host service info
                serviceInfo = mContext.getPackageManager().getServiceInfo(component, flag);
            }
        } catch (Exception e) {
        }
        return serviceInfo;
    }

    /**
     * Holds at most one plugin match: by component through getActivityInfo, or by intent filters
     * through resolveActivityIntent. The full host query runs only when that finds nothing.
     */
    public List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
        List<ResolveInfo> list = new ArrayList<ResolveInfo>(1);
        ComponentName comp = intent.getComponent();
        if (comp != null) {
            try {
                ActivityInfo ai = getActivityInfo(comp, flags);
                if (ai != null) {
                    ResolveInfo ri = new ResolveInfo();
                    ri.activityInfo = ai;
                    list.add(ri);
                }
            } catch (Exception e) {
            }
        } else {
            ResolveInfo ri = resolveActivityIntent(intent);
            if (ri != null) {
                list.add(ri);
            }
        }

        if (list.isEmpty()) {
            list = mContext.getPackageManager().queryIntentActivities(intent, flags);
        }
        return list;
    }

    /**
     * Same shape as queryIntentActivities for services. Only the intent and flags are passed on;
     * resolvedType is not consulted.
     */
    public List<ResolveInfo> queryIntentServices(Intent intent, String resolvedType, int flags) {
        List<ResolveInfo> list = new ArrayList<ResolveInfo>(1);
        ComponentName comp = intent.getComponent();
        if (comp != null) {
            try {
                ServiceInfo si = getServiceInfo(comp, flags);
                if (si != null) {
                    ResolveInfo ri = new ResolveInfo();
                    ri.serviceInfo = si;
                    list.add(ri);
                }
            } catch (Exception e) {
            }
        } else {
            ResolveInfo ri = resolveServiceIntent(intent);
            if (ri != null) {
                list.add(ri);
            }
        }
        if (list.isEmpty()) {
            list = mContext.getPackageManager().queryIntentServices(intent, flags);
        }
        return list;
    }

    /**
     * Merges meta-data from every bundle whose appInfo is already set, which
     * generateApplicationInfo does lazily. For a duplicate key, the bundle visited later in hash
     * order wins. String values from Plugin.getMapMetaData are written last, so they override any
     * bundle value with the same key.
     */
    public Bundle getAllBundleMetaData() {
        Bundle data = new Bundle();
        for (BundleInfo bundleInfo : mBundles.values()) {
            if (bundleInfo != null && bundleInfo.appInfo != null && bundleInfo.appInfo.metaData != null) {
                data.putAll(bundleInfo.appInfo.metaData);
            }
        }
        // add the meta-data reported by Plugin
        Map<String, String> keyMap = Plugin.getMapMetaData(mContext);
        if (keyMap != null) {
            Set<String> keySet = keyMap.keySet();
            for (String key : keySet) {
                data.putString(key, keyMap.get(key));
            }
        }
        return data;
    }

    /**
     * Per-plugin state: class loader, assets, resources, manifest data and component indexes. It
     * is an inner class because generateApplicationInfo reads the manager's context and data
     * folder.
     */
    public class BundleInfo {

        public PackageInfo packageInfo;

        public AssetManager assetManager;

        public Resources resources;

        public DexClassLoader dexClassLoader;

        public Application app;

        public final File bundleFile;

        public final String bundleName;

        public final int versionCode;

        public final String versionName;

        public ApplicationInfo appInfo;

        public String packageName;

        /**
         * Filled on the first getSignatures call and kept afterwards.
         */
        Signature[] signatures;

        private BundleInfo(String bundleName, File bundleFile, PackageInfo packageInfo, DexClassLoader dexClassLoader, AssetManager assetManager,
                           Resources resources) {
            this.bundleName = bundleName;
            this.bundleFile = bundleFile;
            this.resources = resources;
            this.packageInfo = packageInfo;
            this.dexClassLoader = dexClassLoader;
            this.assetManager = assetManager;
            this.packageName = packageInfo.packageName;
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        }

        /**
         * Certificates are read from the APK only on the first call. Later calls return the same
         * array without reading the file again.
         */
        public Signature[] getSignatures() {
            if (null == signatures) {
                signatures = SignatureUtils.collectCertificates(bundleFile);
            }
            return signatures;
        }

        /**
         * Built once. It adjusts the archive's own ApplicationInfo object in place, giving it the
         * host's uid, process name and public source dir so the plugin runs under the host's
         * identity. The native dir comes from the plugin loader when it is a PluginClassLoader,
         * and sourceDir points at the plugin APK. The data dir is a per-package folder such as
         * bundle_data/com.x, created when missing.
         */
        public ApplicationInfo generateApplicationInfo() {
            if (null == appInfo) {
                appInfo = packageInfo.applicationInfo;
                ApplicationInfo applicationInfo = mContext.getApplicationInfo();
                appInfo.uid = applicationInfo.uid;
                appInfo.processName = applicationInfo.processName;
                appInfo.publicSourceDir = applicationInfo.publicSourceDir;
                if (dexClassLoader instanceof PluginClassLoader) {
                    appInfo.nativeLibraryDir = ((PluginClassLoader) dexClassLoader).getNativeLibPath();
                } else {
                    appInfo.nativeLibraryDir = applicationInfo.nativeLibraryDir;
                }
                appInfo.sourceDir = bundleFile.getAbsolutePath();

                File data = new File(BASE_DATA_FOLDER, packageName);
                if (!data.exists()) {
                    data.mkdirs();
                }
                appInfo.dataDir = data.getAbsolutePath();
            }
            return appInfo;
        }

        /**
         * Intent-filter match lists keyed by package name; the resolve*Intent methods look them up
         * with the component's package.
         */
        public Map<String, List<ResolveInfo>> mActivity = new HashMap<String, List<ResolveInfo>>();

        public Map<String, List<ResolveInfo>> mService = new HashMap<String, List<ResolveInfo>>();

        public Map<String, List<ResolveInfo>> mReceiver = new HashMap<String, List<ResolveInfo>>();

        /**
         * Keyed by the class names the archive parser reports. loadBundle fills this map and the
         * service and receiver maps below.
         */
        public Map<String, ActivityInfo> mActivityInfo = new HashMap<String, ActivityInfo>();

        public Map<String, ServiceInfo> mServiceInfo = new HashMap<String, ServiceInfo>();

        public Map<String, ActivityInfo> mReceiverInfo = new HashMap<String, ActivityInfo>();

        /**
         * Provider records by class name, filled by installProviders.
         */
        public Map<String, ProviderInfo> mProviderInfo = new HashMap<String, ProviderInfo>();

        /**
         * Provider records by authority, filled by installProviders.
         */
        public Map<String, ProviderInfo> mProvider = new HashMap<String, ProviderInfo>();

    }

    interface PluginServiceInitCompletedListener {
        void onInit();
    }
}
