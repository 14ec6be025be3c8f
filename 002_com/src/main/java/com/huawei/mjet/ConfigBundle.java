/*
 * Gives callers a key-value configuration service that runs elsewhere and is reached over the
 * message bus under the alias "ConfigBundle". Every operation comes in a blocking form and an
 * Async form that delivers its answer through a Callback, and each has a ForJS form that also
 * carries an IBinder and a ParcelableContext. The nested Proxy is a single shared instance that
 * turns every Java call into a bus request naming the remote method by a string. Blocking forms
 * cast the reply and turn any failure into a log entry plus false or null. Async forms hand the
 * callback straight to the bus.
 */
package com.huawei.mjet;

import android.os.IBinder;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.hae.mcloud.rt.mbus.access.ParcelableContext;

public interface ConfigBundle {
    /**
     * Every Proxy request sends this alias as its first argument, so changing it redirects all
     * traffic from this interface to another service.
     */
    public static final String SERVICES_ALISA = "ConfigBundle";

    /**
     * The public group takes only a key, while the setValue and getValue group further down also
     * takes a bundlename; the blocking form returns the service's answer directly.
     */
    public boolean setPublicValue(String key, String value);
    
    public void setPublicValueAsync(Callback<Boolean> resultCallback, String key, String value);
    
    /**
     * The ForJS variants take the same key and value plus an IBinder and a ParcelableContext,
     * which the Proxy forwards unchanged as the last bus arguments.
     */
    public boolean setPublicValueForJS(String key, String value,  IBinder binder, ParcelableContext context);

    public void setPublicValueForJSAsync(Callback<Boolean> resultCallback, String key, String value, IBinder binder, ParcelableContext context);


    public String getPublicValue(String key);
    
    public void getPublicValueAsync(Callback<String> resultCallback, String key);

    /**
     * defaultValue is sent to the service together with the key; nothing in the Proxy applies it
     * locally.
     */
    public String getPublicValueByDefault(String key, String defaultValue);
    
    public void getPublicValueByDefaultAsync(Callback<String> resultCallback, String key, String defaultValue);

    public String getPublicValueForJS(String key, IBinder binder, ParcelableContext context);

    public void getPublicValueForJSAsync(Callback<String> resultCallback, String key, IBinder binder, ParcelableContext context);

    public String getPublicValueByDefaultForJS(String key, String defaultValue, IBinder binder, ParcelableContext context);

    public void getPublicValueByDefaultForJSAsync(Callback<String> resultCallback, String key, String defaultValue, IBinder binder, ParcelableContext context);

    
    /**
     * Same shape as the public group, but bundlename comes first in every bus argument list, ahead
     * of the key.
     */
    public boolean setValue(String bundlename, String key, String value);
    
    public void setValueAsync(Callback<Boolean> resultCallback, String bundlename, String key, String value);

    public boolean setValueForJS(String bundlename, String key, String value, IBinder binder, ParcelableContext context);
    
    public void setValueForJSAsync(Callback<Boolean> resultCallback, String bundlename, String key, String value, IBinder binder, ParcelableContext context);

    public String getValue(String bundlename, String key);
    
    public void getValueAsync(Callback<String> resultCallback, String bundlename, String key);

    public String getValueByDefault(String bundlename, String key, String defaultValue);
    
    public void getValueByDefaultAsync(Callback<String> resultCallback, String bundlename, String key, String defaultValue);

    public String getValueForJS(String bundlename, String key, IBinder binder, ParcelableContext context);
    
    public void getValueForJSAsync(Callback<String> resultCallback, String bundlename, String key, IBinder binder, ParcelableContext context);

    public String getValueByDefaultForJS(String bundlename, String key, String defaultValue, IBinder binder, ParcelableContext context);

    public void getValueByDefaultForJSAsync(Callback<String> resultCallback, String bundlename, String key, String defaultValue, IBinder binder, ParcelableContext context);
    
    interface ResultCallback {
        void callResult(String sucCB, boolean isAsync, Object data);
    }

    public static class Proxy implements ConfigBundle {

        /**
         * Created eagerly when Proxy is initialized, so asInterface needs no locking and always
         * returns this same object; the private constructor below keeps it the only instance.
         */
        private static final Proxy sProxy = new Proxy();

        /**
         * The only field; it is final and holds no per-call state, so all callers can share the
         * single instance.
         */
        private final String mServicesAlias = ConfigBundle.SERVICES_ALISA;

        private Proxy() {
        }

        public static Proxy asInterface() {
            return sProxy;
        }

        @Override
        public boolean setPublicValue(String key, String value) {
            boolean result = false;
            try {
                // callServiceSync blocks and returns an Object that is cast to Boolean and
                // unboxed. A null reply makes the unboxing throw a NullPointerException, and a
                // reply of another type throws a ClassCastException; both are caught below, so
                // result stays false. For example, a reply of Boolean.TRUE gives true, and a null
                // reply gives false.
                result = (Boolean) MBusAccess.getInstance().callServiceSync(mServicesAlias,
                        "setPublicValue", key, value);
            } catch (Exception e) {
                // Any failure from the bus or from the cast is only logged, tagged with the simple
                // class name "Proxy". The caller cannot tell a failed call from a service that
                // answered false.
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }
        
        @Override
        public void setPublicValueAsync(Callback<Boolean> resultCallback, String key, String value) {
            // The async form sends the same remote name, "setPublicValue", as the blocking form,
            // with the callback placed between the name and the arguments. There is no try block
            // here, so an exception thrown while dispatching reaches the caller instead of being
            // logged.
            MBusAccess.getInstance().callService(mServicesAlias, "setPublicValue", resultCallback, key, value);
        }

        @Override
        public boolean setPublicValueForJS(String key, String value,  IBinder binder, ParcelableContext context) {
            boolean result = false;
            try {
                // binder and context follow key and value; the service receives the arguments in
                // exactly this order.
                result = (Boolean) MBusAccess.getInstance().callServiceSync(mServicesAlias,
                        "setPublicValueForJS", key, value, binder, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void setPublicValueForJSAsync(Callback<Boolean> resultCallback, String key, String value, IBinder binder, ParcelableContext context) {
            MBusAccess.getInstance().callService(mServicesAlias, "setPublicValueForJS", resultCallback, key, value, binder, context);
        }
        
        @Override
        public String getPublicValue(String key) {
            String result = null;
            try {
                // A null reply passes the String cast unchanged, and the catch path also leaves
                // null. So null here means either the service answered null or the call failed.
                result = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getPublicValue",
                        key);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }
        
        @Override
        public void getPublicValueAsync(Callback<String> resultCallback, String key) {
            MBusAccess.getInstance().callService(mServicesAlias, "getPublicValue", resultCallback, key);
        }

        @Override
        public String getPublicValueByDefault(String key, String defaultValue) {
            String result = null;
            try {
                // defaultValue is only forwarded. If the call throws, the method returns null, not
                // defaultValue.
                result = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias,
                        "getPublicValueByDefault", key, defaultValue);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }
        
        @Override
        public void getPublicValueByDefaultAsync(Callback<String> resultCallback, String key, String defaultValue) {
            MBusAccess.getInstance().callService(mServicesAlias, "getPublicValueByDefault", resultCallback, key, defaultValue);
        }

        @Override
        public String getPublicValueForJS(String key, IBinder binder, ParcelableContext context) {
            String result = null;
            try {
                // This call carries three bus arguments after the name: key, binder and context.
                result = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias,
                        "getPublicValueForJS", key, binder, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void getPublicValueForJSAsync(Callback<String> resultCallback, String key, IBinder binder, ParcelableContext context) {
            MBusAccess.getInstance().callService(mServicesAlias, "getPublicValueForJS", resultCallback, key, binder, context);
        }

        @Override
        public String getPublicValueByDefaultForJS(String key, String defaultValue, IBinder binder, ParcelableContext context) {
            String result = null;
            try {
                // Four bus arguments follow the name: key, defaultValue, binder, context.
                result = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias,
                        "getPublicValueByDefaultForJS", key, defaultValue, binder, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void getPublicValueByDefaultForJSAsync(Callback<String> resultCallback, String key, String defaultValue, IBinder binder, ParcelableContext context) {
            MBusAccess.getInstance().callService(mServicesAlias, "getPublicValueByDefaultForJS", resultCallback, key, defaultValue, binder, context);
        }

        @Override
        public boolean setValue(String bundlename, String key, String value) {
            boolean result = false;
            try {
                // bundlename goes first, then key and value. Failures fall back to false in the
                // same way as in setPublicValue.
                result = (Boolean) MBusAccess.getInstance().callServiceSync(mServicesAlias,
                        "setValue", bundlename, key, value);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void setValueAsync(Callback<Boolean> resultCallback, String bundlename, String key, String value) {
            // The callback again sits between the remote name and the arguments, while the
            // interface signature takes it first. Only the bus decides when, and on which thread,
            // resultCallback runs.
            MBusAccess.getInstance().callService(mServicesAlias, "setValue", resultCallback, bundlename, key, value);
        }

        @Override
        public boolean setValueForJS(String bundlename, String key, String value, IBinder binder, ParcelableContext context) {
            boolean result = false;
            try {
                // The same five-value order as the public ForJS write, with bundlename placed in
                // front.
                result = (Boolean) MBusAccess.getInstance().callServiceSync(mServicesAlias,
                        "setValueForJS", bundlename, key, value, binder, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }
        
        @Override
        public void setValueForJSAsync(Callback<Boolean> resultCallback, String bundlename, String key, String value, IBinder binder, ParcelableContext context) {
            MBusAccess.getInstance().callService(mServicesAlias, "setValueForJS", resultCallback, bundlename, key, value, binder, context);
        }

        @Override
        public String getValue(String bundlename, String key) {
            String result = null;
            try {
                // Each remote name string in this class equals the name of its blocking Java
                // method. A renamed method therefore does not change what is sent unless the
                // literal is edited too.
                result = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getValue",
                        bundlename, key);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }
        
        @Override
        public void getValueAsync(Callback<String> resultCallback, String bundlename, String key) {
            MBusAccess.getInstance().callService(mServicesAlias, "getValue", resultCallback, bundlename, key);
        }

        @Override
        public String getValueByDefault(String bundlename, String key, String defaultValue) {
            String result = null;
            try {
                // As in getPublicValueByDefault, a failed call yields null rather than the
                // defaultValue the caller passed.
                result = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias,
                        "getValueByDefault", bundlename, key, defaultValue);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }
        
        @Override
        public void getValueByDefaultAsync(Callback<String> resultCallback, String bundlename, String key, String defaultValue) {
            // The async twin of getValueByDefault reuses its remote name; any default handling
            // happens in the service before the callback fires.
            MBusAccess.getInstance().callService(mServicesAlias, "getValueByDefault", resultCallback, bundlename, key, defaultValue);
        }
        
        @Override
        public String getValueForJS(String bundlename, String key, IBinder binder, ParcelableContext context) {
            String result = null;
            try {
                // bundlename and key come before binder and context, which keeps the ForJS layout
                // used throughout: data arguments first, then the binder and context pair.
                result = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias,
                        "getValueForJS", bundlename, key, binder, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }
        
        @Override
        public void getValueForJSAsync(Callback<String> resultCallback, String bundlename, String key, IBinder binder, ParcelableContext context) {
            // The callback receives whatever the service sends back. Unlike the blocking form, no
            // String cast happens here.
            MBusAccess.getInstance().callService(mServicesAlias, "getValueForJS", resultCallback, bundlename, key, binder, context);
        }

        @Override
        public String getValueByDefaultForJS(String bundlename, String key, String defaultValue, IBinder binder, ParcelableContext context) {
            String result = null;
            try {
                // This is the longest argument list: bundlename, key, defaultValue, binder and
                // context, five values after the remote name.
                result = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias,
                        "getValueByDefaultForJS", bundlename, key, defaultValue, binder, context);
            } catch (Exception e) {
                LogTools.getInstance().e(getClass().getSimpleName(), e.getMessage(), e);
            }
            return result;
        }

        @Override
        public void getValueByDefaultForJSAsync(Callback<String> resultCallback, String bundlename, String key, String defaultValue, IBinder binder, ParcelableContext context) {
            // Like every async form here, this passes resultCallback through unchanged and neither
            // catches nor logs exceptions.
            MBusAccess.getInstance().callService(mServicesAlias, "getValueByDefaultForJS", resultCallback, bundlename, key, defaultValue, binder, context);
        }
    }

}
