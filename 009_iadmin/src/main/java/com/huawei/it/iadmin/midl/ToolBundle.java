/*
 * Provides a proxy that reaches the service registered under the alias "ToolBundle" through
 * MBusAccess, covering device and network queries, SSO cookie storage, and host URL and runtime
 * environment lookups. Each query has a blocking method and an Async method that send the same
 * remote method name. The blocking method casts the reply and, after any exception, logs it and
 * returns null. The Async method passes the caller's Callback to callService and does not catch.
 * The ISP, network type and UUID methods are declared at the end of the interface, but the Proxy
 * implements them with the rest.
 */
package com.huawei.it.iadmin.midl;

import android.os.IBinder;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.hae.mcloud.rt.mbus.access.ParcelableContext;

import java.util.List;

public interface ToolBundle {

	/**
	 * Every Proxy call is routed by this alias, which the private constructor copies into
	 * mServicesAlias.
	 */
	public static final String SERVICES_ALISA = "ToolBundle";

	String getDeviceId();

	void getDeviceIdAsync(Callback<String> callback);

	void saveSSOCookie(String hostName, String[] cookies);

	void saveSSOCookieAsync(Callback<Void> callback, String hostName,
			String[] cookies);

	String getSSOCookie(String hostName);

	void getSSOCookieAsync(Callback<String> callback, String hostName);

	List<String> getSSOCookieList(String hostName);

	void getSSOCookieListAsync(Callback<List<String>> callback, String hostName);

	void removeAllSSOCookie();

	void removeAllSSOCookieAsync(Callback<Void> callback);

	String getHostUrl(boolean inIslamPorid);

	void getHostUrlAsync(Callback<String> callback, boolean inIslamPorid);

	String getHostUrlForJS(boolean inIslamPorid,
			IBinder vistedIBinderFromForwardHelper,
			ParcelableContext visitedContext);

	void getHostUrlForJSAsync(Callback<String> callback,
			boolean inIslamPorid, IBinder vistedIBinderFromForwardHelper,
			ParcelableContext visitedContext);

	String getRuntimeEnvironment();

	void getRuntimeEnvironmentAsync(Callback<String> callback);

	String getRuntimeEnvironmentForJS(
			IBinder vistedIBinderFromForwardHelper,
			ParcelableContext visitedContext);

	void getRuntimeEnvironmentForJSAsync(Callback<String> callback,
			IBinder vistedIBinderFromForwardHelper,
			ParcelableContext visitedContext);

	public static class Proxy implements ToolBundle {
		private final String mServicesAlias;
		/**
		 * The Proxy is a single eager instance returned by asInterface; it keeps no per-call
		 * state, so concurrent callers share only the alias.
		 */
		private static final Proxy sProxy = new Proxy();

		private Proxy() {
			mServicesAlias = SERVICES_ALISA;
		}

		public static Proxy asInterface() {
			return sProxy;
		}

		@Override
		public String getDeviceId() {
			try {
				String method = "getDeviceId";
				Object result = MBusAccess.getInstance().callServiceSync(
						mServicesAlias, method, new Object[] {});
				// The cast accepts null, so a null reply and a caught failure both reach the
				// caller as null.
				return (String) result;
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName(),
						e.getMessage(), e);
			}
			return null;
		}

		@Override
		public void getDeviceIdAsync(Callback<String> callback) {
			String method = "getDeviceId";
			MBusAccess.getInstance().callService(mServicesAlias, method,
					callback, new Object[] {});
		}

		@Override
		public void saveSSOCookie(String hostName, String[] cookies) {
			try {
				String method = "saveSSOCookie";
				// The cookie array is one element of the argument array, not spread out. For
				// example, hostName plus three cookies gives a two-element Object[] whose second
				// slot is the String[] of length 3.
				Object result = MBusAccess.getInstance().callServiceSync(
						mServicesAlias, method,
						new Object[] { hostName, cookies });
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName(),
						e.getMessage(), e);
			}
		}

		@Override
		public void saveSSOCookieAsync(Callback<Void> callback,
				String hostName, String[] cookies) {
			String method = "saveSSOCookie";
			// This mirrors saveSSOCookie's argument layout, with the Callback passed to
			// callService separately.
			MBusAccess.getInstance().callService(mServicesAlias, method,
					callback, new Object[] { hostName, cookies });
		}

		@Override
		public String getSSOCookie(String hostName) {
			try {
				String method = "getSSOCookie";
				Object result = MBusAccess.getInstance().callServiceSync(
						mServicesAlias, method, new Object[] { hostName });
				return (String) result;
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName(),
						e.getMessage(), e);
			}
			return null;
		}

		@Override
		public void getSSOCookieAsync(Callback<String> callback,
				String hostName) {
			String method = "getSSOCookie";
			MBusAccess.getInstance().callService(mServicesAlias, method,
					callback, new Object[] { hostName });
		}

		@Override
		public List<String> getSSOCookieList(String hostName) {
			try {
				String method = "getSSOCookieList";
				Object result = MBusAccess.getInstance().callServiceSync(
						mServicesAlias, method, new Object[] { hostName });
				// This generic cast is not checked at runtime. A List holding non-String elements
				// would pass here and fail only when the caller reads an element.
				return (List<String>) result;
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName(),
						e.getMessage(), e);
			}
			return null;
		}

		@Override
		public void getSSOCookieListAsync(Callback<List<String>> callback,
				String hostName) {
			String method = "getSSOCookieList";
			MBusAccess.getInstance().callService(mServicesAlias, method,
					callback, new Object[] { hostName });
		}

		@Override
		public void removeAllSSOCookie() {
			try {
				String method = "removeAllSSOCookie";
				// This sends no arguments. Failures are logged only, so the caller cannot know
				// whether the cookies were cleared.
				Object result = MBusAccess.getInstance().callServiceSync(
						mServicesAlias, method, new Object[] {});
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName(),
						e.getMessage(), e);
			}
		}

		@Override
		public void removeAllSSOCookieAsync(Callback<Void> callback) {
			String method = "removeAllSSOCookie";
			MBusAccess.getInstance().callService(mServicesAlias, method,
					callback, new Object[] {});
		}

		@Override
		public String getHostUrl(boolean inIslamPorid) {
			try {
				String method = "getHostUrl";
				// The boolean is autoboxed into the Object[], so getHostUrl(true) sends new
				// Object[] { Boolean.TRUE }.
				Object result = MBusAccess.getInstance().callServiceSync(
						mServicesAlias, method,
						new Object[] { inIslamPorid });
				return (String) result;
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName(),
						e.getMessage(), e);
			}
			return null;
		}

		@Override
		public void getHostUrlAsync(Callback<String> callback,
				boolean inIslamPorid) {
			String method = "getHostUrl";
			MBusAccess.getInstance().callService(mServicesAlias, method,
					callback, new Object[] { inIslamPorid });
		}

		@Override
		public String getHostUrlForJS(boolean inIslamPorid,
				IBinder vistedIBinderFromForwardHelper,
				ParcelableContext visitedContext) {
			try {
				String method = "getHostUrlForJS";
				// The three values go in the order of the remote method's parameters: the flag,
				// then the IBinder, then the ParcelableContext. Reordering them would send each to
				// the wrong parameter.
				Object result = MBusAccess.getInstance().callServiceSync(
						mServicesAlias, method,
						new Object[] { inIslamPorid,
								vistedIBinderFromForwardHelper, visitedContext });
				return (String) result;
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName(),
						e.getMessage(), e);
			}
			return null;
		}

		@Override
		public void getHostUrlForJSAsync(Callback<String> callback,
				boolean inIslamPorid,
				IBinder vistedIBinderFromForwardHelper,
				ParcelableContext visitedContext) {
			String method = "getHostUrlForJS";
			// The argument layout is the same three-element array as the blocking getHostUrlForJS,
			// so the remote side cannot tell the two call forms apart by their arguments.
			MBusAccess.getInstance().callService(mServicesAlias, method,
					callback,
					new Object[] { inIslamPorid,
							vistedIBinderFromForwardHelper, visitedContext });
		}

		@Override
		public String getRuntimeEnvironment() {
			try {
				String method = "getRuntimeEnvironment";
				Object result = MBusAccess.getInstance().callServiceSync(
						mServicesAlias, method, new Object[] {});
				return (String) result;
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName(),
						e.getMessage(), e);
			}
			return null;
		}

		@Override
		public void getRuntimeEnvironmentAsync(Callback<String> callback) {
			String method = "getRuntimeEnvironment";
			MBusAccess.getInstance().callService(mServicesAlias, method,
					callback, new Object[] {});
		}

		@Override
		public String getRuntimeEnvironmentForJS(
				IBinder vistedIBinderFromForwardHelper,
				ParcelableContext visitedContext) {
			try {
				String method = "getRuntimeEnvironmentForJS";
				// This is the same pairing as getHostUrlForJS without the leading flag: a
				// two-element array of IBinder and ParcelableContext.
				Object result = MBusAccess.getInstance().callServiceSync(
						mServicesAlias, method,
						new Object[] { vistedIBinderFromForwardHelper,
								visitedContext });
				return (String) result;
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName(),
						e.getMessage(), e);
			}
			return null;
		}

		@Override
		public void getRuntimeEnvironmentForJSAsync(Callback<String> callback,
				IBinder vistedIBinderFromForwardHelper,
				ParcelableContext visitedContext) {
			String method = "getRuntimeEnvironmentForJS";
			// Exceptions from callService are not caught here, unlike in the blocking form above.
			MBusAccess.getInstance().callService(mServicesAlias, method,
					callback,
					new Object[] { vistedIBinderFromForwardHelper,
							visitedContext });
		}

		@Override
		public String getISP() {
			try {
				String method = "getISP";
				Object result = MBusAccess.getInstance().callServiceSync(
						mServicesAlias, method, new Object[] {});
				// On failure this returns null, the same as any other String query in this Proxy.
				return (String) result;
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName(),
						e.getMessage(), e);
			}
			return null;
		}

		@Override
		public void getISPAsync(Callback<String> callback) {
			String method = "getISP";
			MBusAccess.getInstance().callService(mServicesAlias, method,
					callback, new Object[] {});
		}

		@Override
		public String getNetworkType() {
			try {
				String method = "getNetworkType";
				Object result = MBusAccess.getInstance().callServiceSync(
						mServicesAlias, method, new Object[] {});
				// Whatever String the remote service returns is passed through unchanged; this
				// method does no parsing.
				return (String) result;
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName(),
						e.getMessage(), e);
			}
			return null;
		}

		@Override
		public void getNetworkTypeAsync(Callback<String> callback) {
			String method = "getNetworkType";
			MBusAccess.getInstance().callService(mServicesAlias, method,
					callback, new Object[] {});
		}

		@Override
		public String getUUID() {
			try {
				String method = "getUUID";
				Object result = MBusAccess.getInstance().callServiceSync(
						mServicesAlias, method, new Object[] {});
				// The value is passed through as a String; it is not parsed into a java.util.UUID.
				return (String) result;
			} catch (Exception e) {
				LogTools.getInstance().e(getClass().getSimpleName(),
						e.getMessage(), e);
			}
			return null;
		}

		@Override
		public void getUUIDAsync(Callback<String> callback) {
			String method = "getUUID";
			MBusAccess.getInstance().callService(mServicesAlias, method,
					callback, new Object[] {});
		}

	}

	public interface ResultCallback {

		/**
		 * The parameters are the returning service's name, a success flag and the raw result
		 * object.
		 */
		void callResult(String returnServiceName, boolean success,
				Object _result);

	}

	/**
	 * The Proxy implements these three query pairs above in the same blocking-and-Async pattern;
	 * here they are declared after ResultCallback.
	 */
	String getISP();

	void getISPAsync(Callback<String> callback);

	String getNetworkType();

	void getNetworkTypeAsync(Callback<String> callback);

	String getUUID();

	void getUUIDAsync(Callback<String> callback);

}
