// Stand-in for the maker's runtime (MCloud bus) class com.huawei.hae.mcloud.rt.mbus.access.MBusAccess (not served).
package com.huawei.hae.mcloud.rt.mbus.access;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.loader.ResourcesLoader;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.hae.mcloud.rt.MCloudRunTime;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The service bus. Every bundle is built into this one app: the bus knows each alias and the class
 * of the bundle's Application (or, for the runtime's own services, of the provider). On the first
 * call to an alias, or before the first screen of the bundle is created (loadBundleOf), it creates
 * that Application on the container's context and runs its onCreate, which registers the provider;
 * then it calls the provider's method of the given name (BaseServiceProvider.invoke). An alias or method that nobody provides fails: a sync call throws,
 * an async call reports callResult(false, null).
 */
public class MBusAccess {
    private static final String TAG = "MBusAccess";
    private static final MBusAccess INSTANCE = new MBusAccess();

    /** alias -> bundle Application class, or provider class (constructor taking a Context). */
    static final Map<String, String> BUNDLES = new HashMap<String, String>();

    static {
        BUNDLES.put("bookcarbundle", "com.huawei.bocar.MyApplication");
        BUNDLES.put("DiscoveryBundle", "com.huawei.it.iadmin.traveldiscovery.PluginApp");
        BUNDLES.put("IMBundle", "com.huawei.ichannel.plugin.PluginApp");
        BUNDLES.put("restaurantbundle", "com.huawei.it.iadmin.restaurantbundle.RestaurantApp");
        BUNDLES.put("complainbundle", "com.huawei.it.iadmin.complainbundle.ComplainApp");
        BUNDLES.put("AssetsBundle", "com.huawei.it.iadmin.assets.PluginApp");
        BUNDLES.put("TravelApplyBundle", "com.huawei.it.iadmin.travelapply.TravelPluginApp");
        BUNDLES.put("AirTicketApplyBundle", "com.huawei.it.iadmin.airticketapply.PluginApp");
        BUNDLES.put("CarUseBundle", "com.huawei.it.iadmin.caruse.CarUsePluginApp");
        BUNDLES.put("EDMBundle", "com.huawei.hae.mcloud.rt.service.EDMBundleServiceProvider");
        BUNDLES.put("ConfigBundle", "com.huawei.hae.mcloud.rt.service.ConfigBundleServiceProvider");
        BUNDLES.put("LoginBundle", "com.huawei.stub.login.LoginBundleServiceProvider");
        BUNDLES.put("ecard", "com.huawei.stub.ecard.ECardBundleServiceProvider");
        BUNDLES.put("TakeAlongBundle", "com.huawei.stub.takealong.TakeAlongBundleServiceProvider");
    }

    private Context context;
    private Application creating;
    private final Set<String> loaded = new HashSet<String>();
    private final Map<String, Application> bundleApps = new HashMap<String, Application>();

    public static MBusAccess getInstance() {
        return INSTANCE;
    }

    /**
     * The container's Application starts the bus; a new container context (a new app start) drops
     * the providers of the last one. Bundle Applications call this too, while the bus creates them.
     */
    public synchronized void init(Context ctx) {
        if (ctx == null || ctx == creating || bundleApps.containsValue(ctx)) {
            return;
        }
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app == context) {
            return;
        }
        context = app;
        loaded.clear();
        bundleApps.clear();
        MBusAccessProviderService.clear();
    }

    public Context getContext() {
        return context;
    }

    /**
     * The process's Application, when it is the runtime's (the container's or a standalone bundle's); between two tests
     * Robolectric's placeholder (a plain Application of package "android", with no data folder) is no app start.
     */
    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app instanceof MCloudRunTime ? (Context) app : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Starts the bundle of alias (creates its Application) on the main thread. */
    public void preLoadBundle(final String alias) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                provider(alias);
            }
        });
    }

    /**
     * Loads the bundle whose Application's package holds this class (one of its screens is about to start).
     * A bundle first opened from a launcher icon runs as its standalone app, whose Application is the runtime's
     * (MCloudRunTime): here that Application is made on the container, so its plug-in mode (a public static
     * boolean mode, true when it is not the runtime's) is cleared.
     */
    public void loadBundleOf(String className, boolean launcher) {
        for (Map.Entry<String, String> e : BUNDLES.entrySet()) {
            if (className.startsWith(e.getValue().substring(0, e.getValue().lastIndexOf('.') + 1))) {
                boolean standalone = launcher && !loaded.contains(e.getKey());
                provider(e.getKey());
                try {
                    if (standalone && bundleApps.containsKey(e.getKey())) {
                        Class.forName(e.getValue()).getField("mode").setBoolean(null, false);
                    }
                } catch (Exception noMode) {
                    Log.i(TAG, e.getKey() + " has no plug-in mode: " + noMode);
                }
            }
        }
    }

    /** Calls method of the service alias on this thread and returns its result. */
    public Object callServiceSync(String alias, String method, Object... args) {
        BaseServiceProvider p = provider(alias);
        if (p == null) {
            throw new IllegalStateException("MBus: no service " + alias);
        }
        try {
            return p.invoke(method, args == null ? new Object[0] : args);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("MBus: " + alias + "." + method + " failed: " + e, e);
        }
    }

    /** Calls method of the service alias on the main thread; the callback gets the result there. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void callService(final String alias, final String method, final Callback callback, Object... args) {
        final Object[] a = args == null ? new Object[0] : args;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                Object result = null;
                try {
                    result = callServiceSync(alias, method, a);
                    ok = true;
                } catch (Exception e) {
                    Log.w(TAG, e.getMessage() == null ? e.toString() : e.getMessage());
                }
                if (callback != null) {
                    callback.callResult(ok, ok ? result : null);
                }
            }
        });
    }

    private BaseServiceProvider provider(String alias) {
        // Asked outside the bus's lock: while a new app is being created this waits for it, and that
        // app's onCreate takes the lock (init); a caller on another thread would deadlock otherwise.
        return provider(alias, currentApplication());
    }

    private synchronized BaseServiceProvider provider(String alias, Context current) {
        if (current != null && current != context) {
            init(current); // the app was started again (or never called init)
        }
        BaseServiceProvider p = MBusAccessProviderService.getServiceProvider(alias);
        String name = BUNDLES.get(alias);
        if (p != null || name == null || context == null || !loaded.add(alias)) {
            return p;
        }
        try {
            Class<?> c = Class.forName(name);
            if (BaseServiceProvider.class.isAssignableFrom(c)) {
                MBusAccessProviderService.setServiceProvider(alias,
                        (BaseServiceProvider) c.getConstructor(Context.class).newInstance(context));
            } else {
                Application app = (Application) c.getDeclaredConstructor().newInstance();
                Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                attach.setAccessible(true);
                // As the runtime's PluginUtils.launchApplication: the bundle's Application has resources of its
                // own, made with the container's configuration; the language a bundle sets on them leaves the container's
                // and the other bundles'. ResourcesManager shares one ResourcesImpl (and AssetManager) between all
                // resources of one key (the same configuration); a loader of its own gives the bundle a key of its own.
                final Resources own = context.createConfigurationContext(context.getResources().getConfiguration()).getResources();
                own.addLoaders(new ResourcesLoader());
                final Configuration[] given = {new Configuration(context.getResources().getConfiguration())};
                attach.invoke(app, new ContextWrapper(context) {
                    // As PluginUtils.getResources: when the container's configuration changes, the bundle's resources take
                    // it unless the bundle has set a language of its own (not that of the configuration they last took).
                    @Override
                    public Resources getResources() {
                        Resources host = getBaseContext().getResources();
                        if (!host.getConfiguration().equals(given[0])
                                && own.getConfiguration().locale.getLanguage().equals(given[0].locale.getLanguage())) {
                            given[0] = new Configuration(host.getConfiguration());
                            own.updateConfiguration(given[0], host.getDisplayMetrics());
                        }
                        return own;
                    }
                });
                bundleApps.put(alias, app);
                creating = app;
                try {
                    app.onCreate();
                } finally {
                    creating = null;
                }
            }
        } catch (Throwable e) {
            Log.w(TAG, "bundle " + alias + " not loaded: " + e);
        }
        return MBusAccessProviderService.getServiceProvider(alias);
    }
}
