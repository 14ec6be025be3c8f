/*
 * Declares a key-value configuration API and a client-side Proxy that forwards each operation over
 * MBusAccess to a remote service registered under the alias "ConfigBundle". Each operation comes
 * in a blocking form that returns its result directly and an Async form that hands a Callback to
 * the bus instead. Public variants take only a key, while the others also take a leading bundle
 * argument. The ForJS variants additionally carry an IBinder token and a ParcelableContext to the
 * service. The Proxy holds no state beyond one shared instance and the alias string, so its calls
 * need no particular order.
 */
package com.huawei.it.iadmin.midl;

import android.os.IBinder;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.hae.mcloud.rt.mbus.access.ParcelableContext;

/**
 * Each blocking method pairs with an Async method whose Callback is typed to the same result:
 * Boolean for setters and String for getters.
 */
public interface ConfigBundle {
    /**
     * Same string the Proxy stores in mServicesAlias and passes to the bus as the service name.
     */
    public static final String SERVICES_ALISA = "ConfigBundle";

    /**
     * In the Proxy this returns true only when the service answers with a Boolean true; any failed
     * call also yields false.
     */
    boolean setPublicValue(String key, String value);
    void setPublicValueAsync(Callback<Boolean> callback, String key, String value);
    boolean setPublicValueForJS(String key, String value, IBinder token, ParcelableContext context);
    void setPublicValueForJSAsync(Callback<Boolean> callback, String key, String value, IBinder token, ParcelableContext context);
    String getPublicValue(String key);
    void getPublicValueAsync(Callback<String> callback, String key);
    /**
     * def is sent to the service along with the key and is never used locally, so a failed call in
     * the Proxy returns null rather than def.
     */
    String getPublicValueByDefault(String key, String def);
    void getPublicValueByDefaultAsync(Callback<String> callback, String key, String def);
    String getPublicValueForJS(String key, IBinder token, ParcelableContext context);
    void getPublicValueForJSAsync(Callback<String> callback, String key, IBinder token, ParcelableContext context);
    String getPublicValueByDefaultForJS(String key, String def, IBinder token, ParcelableContext context);
    void getPublicValueByDefaultForJSAsync(Callback<String> callback, String key, String def, IBinder token, ParcelableContext context);

    /**
     * Same as setPublicValue but with an extra bundle argument, which the Proxy forwards ahead of
     * key and value.
     */
    boolean setValue(String bundle, String key, String value);

    void setValueAsync(Callback<Boolean> callback, String bundle, String key, String value);

    boolean setValueForJS(String bundle, String key, String value, IBinder token, ParcelableContext context);

    void setValueForJSAsync(Callback<Boolean> callback, String bundle, String key, String value, IBinder token, ParcelableContext context);

    /**
     * @return        获取不到时为null
     */
    String getValue(String bundle, String key);

    void getValueAsync(Callback<String> callback, String bundle, String key);

    String getValueByDefault(String bundle, String key, String def);

    void getValueByDefaultAsync(Callback<String> callback, String bundle, String key, String def);

    /**
     * @return        获取不到时为null
     */
    String getValueForJS(String bundle, String key, IBinder token, ParcelableContext context);

    void getValueForJSAsync(Callback<String> callback, String bundle, String key, IBinder token, ParcelableContext context);

    String getValueByDefaultForJS(String bundle, String key, String def, IBinder token, ParcelableContext context);

    void getValueByDefaultForJSAsync(Callback<String> callback, String bundle, String key, String def, IBinder token, ParcelableContext context);

    /**
     * Each method names its remote target with a string literal, not the Java method name.
     * Renaming an interface method therefore leaves the remote call unchanged, and each literal
     * must match a method the service side accepts.
     */
    public static class Proxy implements ConfigBundle {
        /**
         * Created eagerly during class initialisation and shared by every caller; it has no
         * mutable fields, so sharing it across threads adds no state of its own.
         */
        private final static Proxy sProxy = new Proxy();
        private final String mServicesAlias = "ConfigBundle";

        /**
         * Private so that asInterface is the only way to obtain an instance.
         */
        private Proxy() {

        }

        /**
         * Always returns the same sProxy instance; no connection is set up here, since every
         * method goes through MBusAccess.getInstance() on each call.
         */
        public static Proxy asInterface() {
            return sProxy;
        }

        @Override
        public boolean setPublicValue(String key, String value) {
            // Fallback when the bus call throws, so callers cannot tell a failure apart from a
            // service that answered false.
            boolean ret = false;
            try {
                // The cast unboxes the returned Object. If the service returns null or a
                // non-Boolean, the resulting NullPointerException or ClassCastException is caught
                // below and false is returned.
                ret = (boolean) MBusAccess.getInstance().callServiceSync(mServicesAlias, "setPublicValue", key, value);
            } catch (Exception e) {
                // Each blocking method logs under the simple class name "Proxy" and swallows the
                // exception instead of rethrowing it.
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return ret;
        }

        @Override
        public void setPublicValueAsync(Callback<Boolean> callback, String key, String value) {
            // The Async variant invokes the same remote method name as the blocking one, with the
            // callback placed right after the name and ahead of the arguments. There is no
            // try/catch here, so an exception thrown by callService reaches the caller.
            MBusAccess.getInstance().callService(mServicesAlias, "setPublicValue", callback, key, value);
        }

        @Override
        public boolean setPublicValueForJS(String key, String value, IBinder binder, ParcelableContext context) {
            boolean ret = false;
            try {
                // binder and context are forwarded as plain trailing arguments after key and
                // value, in that order.
                ret = (boolean) MBusAccess.getInstance().callServiceSync(mServicesAlias, "setPublicValueForJS", key, value, binder, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return ret;
        }

        @Override
        public void setPublicValueForJSAsync(Callback<Boolean> callback, String key, String value, IBinder binder, ParcelableContext context) {
            // Argument order is callback, key, value, binder, context, mirroring the blocking call
            // with the callback inserted after the method name.
            MBusAccess.getInstance().callService(mServicesAlias, "setPublicValueForJS", callback, key, value, binder, context);
        }

        @Override
        public String getPublicValue(String key) {
            String ret = null;
            try {
                // A null result passes the String cast unchanged, so null here may come from the
                // service itself or from a caught failure; the two cannot be told apart.
                ret = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getPublicValue", key);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return ret;
        }

        @Override
        public void getPublicValueAsync(Callback<String> callback, String key) {
            MBusAccess.getInstance().callService(mServicesAlias, "getPublicValue", callback, key);
        }

        @Override
        public String getPublicValueByDefault(String key, String def) {
            String ret = null;
            try {
                // def is not substituted locally. For example, getPublicValueByDefault("k", "x")
                // returns null, not "x", if callServiceSync throws.
                ret = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getPublicValueByDefault", key, def);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return ret;
        }

        @Override
        public void getPublicValueByDefaultAsync(Callback<String> callback, String key, String def) {
            MBusAccess.getInstance().callService(mServicesAlias, "getPublicValueByDefault", callback, key, def);
        }

        @Override
        public String getPublicValueForJS(String key, IBinder binder, ParcelableContext context) {
            String ret = null;
            try {
                // A non-String result would throw ClassCastException, which the catch turns into a
                // null return.
                ret = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getPublicValueForJS", key, binder, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return ret;
        }

        @Override
        public void getPublicValueForJSAsync(Callback<String> callback, String key, IBinder binder, ParcelableContext context) {
            MBusAccess.getInstance().callService(mServicesAlias, "getPublicValueForJS", callback, key, binder, context);
        }

        @Override
        public String getPublicValueByDefaultForJS(String key, String def, IBinder binder, ParcelableContext context) {
            String ret = null;
            try {
                ret = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getPublicValueByDefaultForJS", key, def, binder, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return ret;
        }

        @Override
        public void getPublicValueByDefaultForJSAsync(Callback<String> callback, String key, String def, IBinder binder, ParcelableContext context) {
            MBusAccess.getInstance().callService(mServicesAlias, "getPublicValueByDefaultForJS", callback, key, def, binder, context);
        }

        @Override
        public boolean setValue(String bundle, String key, String value) {
            boolean ret = false;
            try {
                // bundle is sent first, then key and value, matching the interface parameter
                // order.
                ret = (boolean) MBusAccess.getInstance().callServiceSync(mServicesAlias, "setValue", bundle, key, value);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return ret;
        }

        @Override
        public void setValueAsync(Callback<Boolean> callback, String bundle, String key, String value) {
            // Same remote name "setValue" as the blocking form; the callback precedes bundle, key
            // and value.
            MBusAccess.getInstance().callService(mServicesAlias, "setValue", callback, bundle, key, value);
        }

        @Override
        public boolean setValueForJS(String bundle, String key, String value, IBinder binder, ParcelableContext context) {
            boolean ret = false;
            try {
                ret = (boolean) MBusAccess.getInstance().callServiceSync(mServicesAlias, "setValueForJS", bundle, key, value, binder, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return ret;
        }

        @Override
        public void setValueForJSAsync(Callback<Boolean> callback, String bundle, String key, String value, IBinder binder, ParcelableContext context) {
            MBusAccess.getInstance().callService(mServicesAlias, "setValueForJS", callback, bundle, key, value, binder, context);
        }

        @Override
        public String getValue(String bundle, String key) {
            String ret = null;
            try {
                // Matches the interface note: null when the value cannot be obtained. In this
                // Proxy, null also covers a bus call that threw or returned a non-String.
                ret = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getValue", bundle, key);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return ret;
        }

        @Override
        public void getValueAsync(Callback<String> callback, String bundle, String key) {
            MBusAccess.getInstance().callService(mServicesAlias, "getValue", callback, bundle, key);
        }

        @Override
        public String getValueByDefault(String bundle, String key, String def) {
            String ret = null;
            try {
                // As with the public variant, def only travels to the service as the third
                // argument, and a caught failure returns null.
                ret = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getValueByDefault", bundle, key, def);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return ret;
        }

        @Override
        public void getValueByDefaultAsync(Callback<String> callback, String bundle, String key, String def) {
            MBusAccess.getInstance().callService(mServicesAlias, "getValueByDefault", callback, bundle, key, def);
        }

        @Override
        public String getValueForJS(String bundle, String key, IBinder binder, ParcelableContext context) {
            String ret = null;
            try {
                // binder and context follow bundle and key, as in the other ForJS calls.
                ret = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getValueForJS", bundle, key, binder, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return ret;
        }

        @Override
        public void getValueForJSAsync(Callback<String> callback, String bundle, String key, IBinder binder, ParcelableContext context) {
            MBusAccess.getInstance().callService(mServicesAlias, "getValueForJS", callback, bundle, key, binder, context);
        }

        @Override
        public String getValueByDefaultForJS(String bundle, String key, String def, IBinder binder, ParcelableContext context) {
            String ret = null;
            try {
                // Carries the most arguments of any blocking call: bundle, key, def, binder,
                // context, in that order.
                ret = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getValueByDefaultForJS", bundle, key, def, binder, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return ret;
        }

        @Override
        public void getValueByDefaultForJSAsync(Callback<String> callback, String bundle, String key, String def, IBinder binder, ParcelableContext context) {
            // No exception handling, as in every Async method; failures thrown by callService
            // propagate to the caller.
            MBusAccess.getInstance().callService(mServicesAlias, "getValueByDefaultForJS", callback, bundle, key, def, binder, context);
        }
    }

    /**
     * Callback shape carrying a key, a success flag and an arbitrary data object. It is a separate
     * type from the bus Callback used by the Async methods.
     */
    public interface ResultCallback {
        public void callResult(String key, boolean result, Object data);
    }
}
