package com.huawei.it.iadmin.midl;

import android.os.IBinder;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.hae.mcloud.rt.mbus.access.ParcelableContext;

/**
 * ConfigBundle
 * 
 */
public interface ConfigBundle {

	/**
	 * Alias that every Proxy call sends to MBusAccess. The remote method is chosen by the string
	 * literal in each call, not by the Java method name.
	 */
	public static final String SERVICES_ALISA = "ConfigBundle";

	/**
	 * set public value of key
	 * 
	 * @param key
	 * @param value
	 */
	public boolean setPublicValue(String key, String value);

	/**
	 * set public value of key
	 * 
	 * @param callback
	 * @param key
	 * @param value
	 */
	public void setPublicValueAsync(Callback<Boolean> callback, String key, String value);

	/**
	 * set value by jSCaller
	 * 
	 * @param key
	 * @param value
	 * @param jSCaller
	 * @param context
	 * @return
	 */
	public boolean setPublicValueForJS(String key, String value, IBinder jSCaller, ParcelableContext context);

	/**
	 * 
	 * @param callback
	 * @param key
	 * @param value
	 * @param JSCaller
	 * @param context
	 */
	public void setPublicValueForJSAsync(Callback<Boolean> callback, String key, String value, IBinder JSCaller, ParcelableContext context);

	/**
	 * get public value of key
	 * 
	 * @param key
	 * @return
	 */
	public String getPublicValue(String key);

	/**
	 * get public value of key
	 * 
	 * @param callback
	 * @param key
	 */
	public void getPublicValueAsync(Callback<String> callback, String key);

	/**
	 * get public value of key, if null, return defValue
	 * 
	 * @param key
	 * @param defValue
	 * @return
	 */
	public String getPublicValueByDefault(String key, String defValue);

	/**
	 * get public value of key, if null, return defValue.
	 * 
	 * @param callback
	 * @param key
	 * @param defValue
	 */
	public void getPublicValueByDefaultAsync(Callback<String> callback, String key, String defValue);

	/**
	 * get value by jSCaller
	 * 
	 * @param key
	 * @param JSCaller
	 * @param context
	 * @return
	 */
	public String getPublicValueForJS(String key, IBinder JSCaller, ParcelableContext context);

	/**
	 * 
	 * @param callback
	 * @param key
	 * @param JSCaller
	 * @param context
	 */
	public void getPublicValueForJSAsync(Callback<String> callback, String key, IBinder JSCaller, ParcelableContext context);

	/**
	 * get value by jSCaller
	 * 
	 * @param key
	 * @param defValue
	 * @param JSCaller
	 * @param context
	 * @return
	 */
	public String getPublicValueByDefaultForJS(String key, String defValue, IBinder JSCaller, ParcelableContext context);

	/**
	 * 
	 * @param callback
	 * @param key
	 * @param defValue
	 * @param JSCaller
	 * @param context
	 */
	public void getPublicValueByDefaultForJSAsync(Callback<String> callback, String key, String defValue, IBinder JSCaller, ParcelableContext context);

	/**
	 * set value by packageName
	 * 
	 * @param packageName
	 * @param key
	 * @param value
	 * @return
	 */
	public boolean setValue(String packageName, String key, String value);

	/**
	 * set value by packageName
	 * 
	 * @param callback
	 * @param packageName
	 * @param key
	 * @param value
	 */
	public void setValueAsync(Callback<Boolean> callback, String packageName, String key, String value);

	/**
	 * set value by jSCaller
	 * 
	 * @param packageName
	 * @param key
	 * @param value
	 * @param JSCaller
	 * @param context
	 * @return
	 */
	public boolean setValueForJS(String packageName, String key, String value, IBinder JSCaller, ParcelableContext context);

	/**
	 * set value by jSCaller
	 * 
	 * @param callback
	 * @param packageName
	 * @param key
	 * @param value
	 * @param JSCaller
	 * @param context
	 */
	public void setValueForJSAsync(Callback<Boolean> callback, String packageName, String key, String value, IBinder JSCaller, ParcelableContext context);

	/**
	 * get value by packageName
	 * 
	 * @param packageName
	 * @param key
	 * @return
	 */
	public String getValue(String packageName, String key);

	/**
	 * get value by packageName
	 * 
	 * @param callback
	 * @param packageName
	 * @param key
	 */
	public void getValueAsync(Callback<String> callback, String packageName, String key);

	/**
	 * get value by packageName, if null, return defValue.
	 * 
	 * @param packageName
	 * @param key
	 * @param defValue
	 * @return
	 */
	public String getValueByDefault(String packageName, String key, String defValue);

	/**
	 * get value by packageName, if null, return defValue.
	 * 
	 * @param callback
	 * @param packageName
	 * @param key
	 * @param defValue
	 */
	public void getValueByDefaultAsync(Callback<String> callback, String packageName, String key, String defValue);

	/**
	 * get value by jSCaller
	 * 
	 * @param packageName
	 * @param key
	 * @param JSCaller
	 * @param context
	 * @return
	 */
	public String getValueForJS(String packageName, String key, IBinder JSCaller, ParcelableContext context);

	/**
	 * 
	 * @param callback
	 * @param packageName
	 * @param key
	 * @param JSCaller
	 * @param context
	 */
	public void getValueForJSAsync(Callback<String> callback, String packageName, String key, IBinder JSCaller, ParcelableContext context);

	/**
	 * get value by jSCaller
	 * 
	 * @param packageName
	 * @param key
	 * @param defValue
	 *            if null, return defValue.
	 * @param JSCaller
	 * @param context
	 * @return
	 */
	public String getValueByDefaultForJS(String packageName, String key, String defValue, IBinder JSCaller, ParcelableContext context);

	/**
	 * 
	 * @param callback
	 * @param packageName
	 * @param key
	 * @param defValue
	 *            if null, return defValue.
	 * @param JSCaller
	 * @param context
	 */
	public void getValueByDefaultForJSAsync(Callback<String> callback, String packageName, String key, String defValue, IBinder JSCaller, ParcelableContext context);

	interface ResultCallback {
		void callResult(String service, boolean complete, Object response);
	}

	/**
	 * Each sync method wraps callServiceSync in a try block and turns any exception into a logged
	 * default. Each Async method goes straight to callService with no catch.
	 */
	public static class Proxy implements ConfigBundle {

		private final String mServicesAlias = SERVICES_ALISA;
		/**
		 * Single instance built when the class loads; asInterface always returns this same object.
		 */
		private static final Proxy sProxy = new Proxy();

		private Proxy() {
		}

		public static Proxy asInterface() {
			return sProxy;
		}

		@Override
		public boolean setPublicValue(String key, String value) {
			// Stays false if the call throws. The (Boolean) cast throws ClassCastException on a
			// non-Boolean reply, and unboxing throws NullPointerException on a null reply. Both
			// are caught below, so either case also yields false.
			boolean isResult = false;
			try {
				// Arguments are sent by position, in this order: key, value.
				isResult = (Boolean) MBusAccess.getInstance().callServiceSync(mServicesAlias, "setPublicValue", new Object[] { key, value });
			} catch (Exception e) {
				LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
			}
			return isResult;
		}

		@Override
		public void setPublicValueAsync(Callback<Boolean> callback, String key, String value) {
			MBusAccess.getInstance().callService(mServicesAlias, "setPublicValue", callback, new Object[] { key, value });
		}

		@Override
		public boolean setPublicValueForJS(String key, String value, IBinder jSCaller, ParcelableContext context) {
			boolean isResult = false;
			try {
				// The caller binder and context go after key and value in the array, and the
				// remote side receives them in that position.
				isResult = (Boolean) MBusAccess.getInstance().callServiceSync(mServicesAlias, "setPublicValueForJS", new Object[] { key, value, jSCaller, context });
			} catch (Exception e) {
				LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
			}
			return isResult;
		}

		@Override
		public void setPublicValueForJSAsync(Callback<Boolean> callback, String key, String value, IBinder JSCaller, ParcelableContext context) {
			// Same remote name as the sync form; exceptions from callService are not caught here.
			MBusAccess.getInstance().callService(mServicesAlias, "setPublicValueForJS", callback, new Object[] { key, value, JSCaller, context });
		}

		@Override
		public String getPublicValue(String key) {
			// Stays null if the call throws. A non-String reply throws ClassCastException, which
			// is caught, so null covers failure as well as an absent value.
			String resVal = null;
			try {
				resVal = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getPublicValue", new Object[] { key });
			} catch (Exception e) {
				// log the exception
				LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
			}
			return resVal;
		}

		@Override
		public void getPublicValueAsync(Callback<String> callback, String key) {
			MBusAccess.getInstance().callService(mServicesAlias, "getPublicValue", callback, new Object[] { key });
		}

		@Override
		public String getPublicValueByDefault(String key, String defValue) {
			String resVal = null;
			try {
				// defValue is only sent to the remote side. If the call fails, this method returns
				// null, not defValue.
				resVal = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getPublicValueByDefault", new Object[] { key, defValue });
			} catch (Exception e) {
				// log the exception
				LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
			}
			return resVal;
		}

		@Override
		public void getPublicValueByDefaultAsync(Callback<String> callback, String key, String defValue) {
			MBusAccess.getInstance().callService(mServicesAlias, "getPublicValueByDefault", callback, new Object[] { key, defValue });
		}

		@Override
		public String getPublicValueForJS(String key, IBinder JSCaller, ParcelableContext context) {
			String resVal = null;
			try {
				// Order: key, then caller binder, then context.
				resVal = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getPublicValueForJS", new Object[] { key, JSCaller, context });
			} catch (Exception e) {
				// log the exception
				LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
			}
			return resVal;
		}

		@Override
		public void getPublicValueForJSAsync(Callback<String> callback, String key, IBinder JSCaller, ParcelableContext context) {
			MBusAccess.getInstance().callService(mServicesAlias, "getPublicValueForJS", callback, new Object[] { key, JSCaller, context });
		}

		@Override
		public String getPublicValueByDefaultForJS(String key, String defValue, IBinder JSCaller, ParcelableContext context) {
			String resVal = null;
			try {
				// Order: key, defValue, caller binder, context. On failure null is returned here
				// too, not defValue.
				resVal = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getPublicValueByDefaultForJS",
						new Object[] { key, defValue, JSCaller, context });
			} catch (Exception e) {
				// log the exception
				LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
			}
			return resVal;
		}

		@Override
		public void getPublicValueByDefaultForJSAsync(Callback<String> callback, String key, String defValue, IBinder JSCaller, ParcelableContext context) {
			MBusAccess.getInstance().callService(mServicesAlias, "getPublicValueByDefaultForJS", callback,
					new Object[] { key, defValue, JSCaller, context });
		}

		@Override
		public boolean setValue(String packageName, String key, String value) {
			// Same false-on-failure rule as setPublicValue, including a null or non-Boolean reply.
			boolean isResult = false;
			try {
				// packageName is sent first, ahead of key and value; the public variants send no
				// package name.
				isResult = (Boolean) MBusAccess.getInstance().callServiceSync(mServicesAlias, "setValue", new Object[] { packageName, key, value });
			} catch (Exception e) {
				LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
			}
			return isResult;
		}

		@Override
		public void setValueAsync(Callback<Boolean> callback, String packageName, String key, String value) {
			MBusAccess.getInstance().callService(mServicesAlias, "setValue", callback, new Object[] { packageName, key, value });
		}

		@Override
		public boolean setValueForJS(String packageName, String key, String value, IBinder jSCaller, ParcelableContext context) {
			boolean isResult = false;
			try {
				// Order: packageName, key, value, caller binder, context.
				isResult = (Boolean) MBusAccess.getInstance().callServiceSync(mServicesAlias, "setValueForJS", new Object[] { packageName, key, value, jSCaller, context });
			} catch (Exception e) {
				LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
			}
			return isResult;
		}

		@Override
		public void setValueForJSAsync(Callback<Boolean> callback, String packageName, String key, String value, IBinder JSCaller, ParcelableContext context) {
			MBusAccess.getInstance().callService(mServicesAlias, "setValueForJS", callback, new Object[] { packageName, key, value, JSCaller, context });
		}

		@Override
		public String getValue(String packageName, String key) {
			// Null on any failure, as with getPublicValue.
			String resVal = null;
			try {
				resVal = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getValue", new Object[] { packageName, key });
			} catch (Exception e) {
				// log the exception
				LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
			}
			return resVal;
		}

		@Override
		public void getValueAsync(Callback<String> callback, String packageName, String key) {
			MBusAccess.getInstance().callService(mServicesAlias, "getValue", callback, new Object[] { packageName, key });
		}

		@Override
		public String getValueByDefault(String packageName, String key, String defValue) {
			String resVal = null;
			try {
				// As in getPublicValueByDefault, a failed call returns null rather than defValue.
				resVal = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getValueByDefault", new Object[] { packageName, key, defValue });
			} catch (Exception e) {
				// log the exception
				LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
			}
			return resVal;
		}

		@Override
		public void getValueByDefaultAsync(Callback<String> callback, String packageName, String key, String defValue) {
			MBusAccess.getInstance().callService(mServicesAlias, "getValueByDefault", callback, new Object[] { packageName, key, defValue });
		}

		@Override
		public String getValueForJS(String packageName, String key, IBinder JSCaller, ParcelableContext context) {
			String resVal = null;
			try {
				// Order: packageName, key, caller binder, context.
				resVal = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getValueForJS", new Object[] { packageName, key, JSCaller, context });
			} catch (Exception e) {
				// log the exception
				LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
			}
			return resVal;
		}

		@Override
		public void getValueForJSAsync(Callback<String> callback, String packageName, String key, IBinder JSCaller, ParcelableContext context) {
			MBusAccess.getInstance().callService(mServicesAlias, "getValueForJS", callback, new Object[] { packageName, key, JSCaller, context });
		}

		@Override
		public String getValueByDefaultForJS(String packageName, String key, String defValue, IBinder JSCaller, ParcelableContext context) {
			String resVal = null;
			try {
				// Order: packageName, key, defValue, caller binder, context. Failure returns null,
				// not defValue.
				resVal = (String) MBusAccess.getInstance().callServiceSync(mServicesAlias, "getValueByDefaultForJS",
						new Object[] { packageName, key, defValue, JSCaller, context });
			} catch (Exception e) {
				// log the exception
				LogTools.getInstance().e(this.getClass().getSimpleName(), e.getMessage(), e);
			}
			return resVal;
		}

		@Override
		public void getValueByDefaultForJSAsync(Callback<String> callback, String packageName, String key, String defValue, IBinder JSCaller, ParcelableContext context) {
			// Async calls keep the same argument order as the matching sync call; only the
			// callback is added in front.
			MBusAccess.getInstance().callService(mServicesAlias, "getValueByDefaultForJS", callback,
					new Object[] { packageName, key, defValue, JSCaller, context });
		}

	}
}
