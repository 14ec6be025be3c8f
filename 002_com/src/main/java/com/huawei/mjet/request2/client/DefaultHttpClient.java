/*
 * Runs an MPHttpMethod and retries it while it returns -1, then turns thrown exceptions into
 * MPErrorMsgEnum codes and messages and hands the result to the receiver. When auto-login is
 * enabled, processResult also inspects the JSON response. A body holding only an errorInfo with
 * code 1000 either triggers a background re-login or re-runs the same request once. Before each
 * request, wait() blocks for up to 6000 ms while the shared login state is 1, so requests hold off
 * during a login started by another call. The isRetry field, the login state and the stored
 * success time in Commons connect these steps across calls.
 */
package com.huawei.mjet.request2.client;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.mjet.login.multiform.MPLoginManager;
import com.huawei.mjet.login.multiform.internet.MPDealInternetAutoLogin;
import com.huawei.mjet.login.multiform.internet.MPInternetLoginManager;
import com.huawei.mjet.login.multiform.intranet.MPDealIntranetAutoLogin;
import com.huawei.mjet.login.multiform.intranet.MPIntranetLoginManager;
import com.huawei.mjet.login.multiform.model.MPLoginResult;
import com.huawei.mjet.login.multiform.model.MPLoginSetting;
import com.huawei.mjet.request.client.MPHttpClient;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.receiver.MPHttpReceiver;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.system.AppConfiguration;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.MPUtils;
import com.huawei.mjet.utility.NetworkUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultHttpClient extends MPHttpClient {

	/**
	 * 是否需要重试
	 */
	private boolean isRetry = false;

	/**
	 * 
	 * constructor
	 * 
	 * @param context a  context
	 */
	public DefaultHttpClient(Context context) {
		super(context);

	}

	/**
	 * 
	 * 
	 * @param httpMethod
	 *             httpMethod
	 * @param httpReceiver
	 *            httpReceiver
	 * @return MPHttpResult an http result
	 */
	@Override
	public MPHttpResult executeHttpMethod(MPHttpMethod httpMethod,
			MPHttpReceiver httpReceiver) {
		LogTools.p(LOG_TAG, "[Method:executeHttpMethod] " + "" 
		+ "connect-->start ,isSupportAutoLogin = "
				+ AppConfiguration.getInstance().isSupportAutoLogin());

		int code = 0;
		MPHttpResult resultInfo = initHttpResult();
		// With a null method, the receiver gets the initial result with code 4936 and the default
		// message, and wait and processResult are skipped.
		if (null == httpMethod) {
			return httpReceiver.receiveHttpResult(httpMethod, resultInfo);
		}
		// Called before the first attempt, so a request made while an auto-login is in progress
		// (state 1) waits for it.
		wait(httpMethod.getUrl(), getContext());
		int count = 0;
		int sockCount = 0;
		// One trace id is attached to the method and to every error log, so all failures of one
		// request can be matched up.
		String traceId = Commons.getTraceId();
		httpMethod.setTranceId(traceId);
		try {
			// The do-while makes at least one attempt even if getMaxTryCount() is 0. With no
			// connectivity, the code is set to NO_NETWORK and the loop stops without sending.
			// Example with a max of 3: if excute returns -1 every time, count goes 1, 2, 3 and the
			// loop exits with code -1.
			do {
				if (!NetworkUtils.isConnectivityAvailable(getContext())) {
					code = MPErrorMsgEnum.NO_NETWORK.code;
					resultInfo.setResult("\u62b1\u6b49,\u5f53\u524d\u6ca1\u6709\u7f51\u7edc\u652f\u6301!(Sorry, Network disconnected.)");
					break;
				} else {
					long t1 = System.currentTimeMillis();
					if (null != httpMethod) {
						code = httpMethod.excute();
					}
					long t2 = System.currentTimeMillis();
					LogTools.p(LOG_TAG, "[Method:executeHttpMethod] " + "" +"use time:" + (t2 - t1) + "ms");
				}
				// 错误码不为-1时跳出循环，否则重试
				if (code != -1) {
					break;
				}
				count++;
				LogTools.p(LOG_TAG, "[Method:executeHttpMethod]" + "" 
				+ "connect-->retry--->" + count);
				// Closes the failed attempt before the next pass calls excute again.
				httpMethod.disconnect();
			} while (count < httpMethod.getMaxTryCount());

		} catch (UnknownHostException ex) {
			httpMethod.disconnect();
			LogTools.e(LOG_TAG, "[Method:executeHttpMethod]" + "" 
			+ ex.getClass().getSimpleName() + ":"
					+ httpMethod.getUrl() + ex.getMessage(), ex, traceId);
			code = MPErrorMsgEnum.UNKNOWHOST_EXCEPTION.code;
			resultInfo.setResult(MPErrorMsgEnum.getErrorMsg(getContext(),
					MPErrorMsgEnum.UNKNOWHOST_EXCEPTION));
		} catch (InterruptedIOException ex) {
			// This loop repeats only disconnect and logging, getMaxTryCount() times and at least
			// once, and sends no new request. Afterwards SOCKET_TIMEOUT is reported.
			do {
				httpMethod.disconnect();
				sockCount++;
				LogTools.p(LOG_TAG, "[Method:executeHttpMethod]" + "" 
				+ "connect-->retry--->" + sockCount);
				LogTools.e(LOG_TAG, "[Method:executeHttpMethod]" + "" 
				+ ex.getClass().getSimpleName() + ":"
						+ httpMethod.getUrl() + ex.getMessage(), ex, traceId);
				httpMethod.disconnect();
			} while (sockCount < httpMethod.getMaxTryCount());

			code = MPErrorMsgEnum.SOCKET_TIMEOUT.code;
			resultInfo.setResult(MPErrorMsgEnum.getErrorMsg(getContext(),
					MPErrorMsgEnum.SOCKET_TIMEOUT));

		} catch (SSLException ex) {
			httpMethod.disconnect();
			LogTools.e(LOG_TAG, "[Method:executeHttpMethod]" + "" 
			+ ex.getClass().getSimpleName() + ":"
					+ httpMethod.getUrl() + ex.getMessage(), ex, traceId);
			code = MPErrorMsgEnum.SSL_EXCEPTION.code;
			resultInfo.setResult(MPErrorMsgEnum.getErrorMsg(getContext(),
					MPErrorMsgEnum.SSL_EXCEPTION));
		} catch (IOException ex) {
			httpMethod.disconnect();
			LogTools.e(LOG_TAG, "[Method:executeHttpMethod]" + "" 
			+ ex.getClass().getSimpleName() + ":"
					+ httpMethod.getUrl() + ex.getMessage(), ex, traceId);
			code = MPErrorMsgEnum.IOEXCEPTION.code;
			resultInfo.setResult(MPErrorMsgEnum.getErrorMsg(getContext(),
					MPErrorMsgEnum.IOEXCEPTION));
		} catch (Exception ex) {
			httpMethod.disconnect();
			LogTools.e(LOG_TAG, "[Method:executeHttpMethod]" + "" 
			+ ex.getClass().getSimpleName() + ":"
					+ httpMethod.getUrl() + ex.getMessage(), ex, traceId);
			code = MPErrorMsgEnum.UNKNOW_EXCEPTION.code;
			resultInfo.setResult(MPErrorMsgEnum.getErrorMsg(getContext(),
					MPErrorMsgEnum.UNKNOW_EXCEPTION));
		}

		// Overwrites the placeholder 4936 from initHttpResult, so that value survives only on the
		// null-method path.
		resultInfo.setResponseCode(code);

		// processResult may replace the receiver's result with the result of a second run of the
		// whole method.
		return processResult(httpMethod, httpReceiver, resultInfo);

	}

    /**
     * 处理返回结果中与自动登录相关的错误码
     * 
     * @param httpMethod
     *            an httpMethod
     * @param httpReceiver
     *            an httpReceiver
     * @param resultInfo
     *            an resultInfo
     * @return
     */
	// CHECKSTYLE:OFF

    private MPHttpResult processResult(MPHttpMethod httpMethod,
            MPHttpReceiver httpReceiver, MPHttpResult resultInfo) {
        // The receiver is always called first. Its result is returned unless the 1000 path
        // re-executes the request.
        MPHttpResult result = httpReceiver.receiveHttpResult(httpMethod,
                resultInfo);

        Context mContext = getContext();

        if (AppConfiguration.getInstance().isSupportAutoLogin()
                && !Commons.isLoginAndFroceWithW3()) {

            try {
                // Reads the raw resultInfo, not the receiver's result. A non-JSON body skips all
                // auto-login handling.
                JSONObject json = resultInfo.getJSONResult();
                if (json == null) {
                    LogTools.p(LOG_TAG, "[Method:processResult] "
                            + "The response result is not json format.");
                    return result;

                }
                if (hasErrorInfo(json)) {

                    String errorInfo = json.getString("errorInfo");
                    // Takes the text between the first '(' and the first ')'. Example:
                    // "fail(1000)" gives "1000". Without parentheses, substring(0, -1) throws, and
                    // the catch below logs it and returns the receiver's result.
                    String errorCode = errorInfo.substring(
                            errorInfo.indexOf("(") + 1, errorInfo.indexOf(")"));

                    // Codes 1090 and 1093 only clear the static MPLoginManager.LOGIN1090 flag; the
                    // result is returned as is.
                    if ("1090".equals(errorCode)
                            || "1093".equals(errorCode)) {
                        LogTools.p(LOG_TAG, "[Method:processResult] "
                                + "MPLoginManager.LOGIN1090 = false"
                                + " errorCode = " + errorCode);
                        MPLoginManager.LOGIN1090 = false;

                    } else if ("1000".equals(errorCode)) {
                        // A 1000 arriving after a retry has been allowed sets state 3. The login
                        // activity opens only when the configured auto-login-fail value is exactly
                        // "true"; otherwise the failure is just logged.
                        if (isRetry) {
                            LogTools.p(LOG_TAG,
                                    "[Method:processResult] retry retrun 1000");
                            Commons.setLoginState(mContext, 3);
                            String autoLoginFail = AppConfiguration
                                    .getInstance().getAutoLoginFail();
                            if ("true".equals(autoLoginFail)) {
                                MPUtils.openLoginActivity(mContext, 
                                        MPUtils.getLoginOption());

                            } else {
                                LogTools.i(LOG_TAG,
                                        "[Method:processResult] auto login fail");

                            }

                        } else {
                            // Locks on the class, so concurrent clients set state 0 and run the
                            // re-login decision one at a time, including any doLogin call made
                            // inside isNeedRetry.
                            synchronized (DefaultHttpClient.class) {
                                Commons.setLoginState(mContext, 0);
                                isNeedRetry(mContext);

                            }
                            // If isRetry became true (a login succeeded in the last 6000 ms, or a
                            // callback ran before this check), the request runs again recursively.
                            // A second 1000 then lands in the branch above, because isRetry is
                            // still true, which stops the recursion.
                            if (isRetry) {
                                LogTools.p(LOG_TAG,
                                        "[Method:processResult] isRetry is true");
                                Commons.setLoginState(mContext, 2);
                                result = executeHttpMethod(httpMethod,
                                        httpReceiver);

                            } else {
                                LogTools.p(LOG_TAG,
                                        "[Method:processResult] isRetry is false");
                                Commons.setLoginState(mContext, 3);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                LogTools.e(LOG_TAG, "[Method:processResult]", ex);
            }
        }
        return result;
    }

    /**
     * 判断后台返回的response中errorInfo是不是单独的
     * 
     * @param resultInfo
     *            JSONObject
     * @return
     * @throws JSONException
     */
    private boolean hasErrorInfo(JSONObject resultInfo) throws JSONException {
        // True only when errorInfo is the sole key and its value has at least 6 characters.
        // Example: {"errorInfo":"(1000)"} gives true, but adding any second key gives false.
        if (resultInfo.has("errorInfo")) {
            if (resultInfo.length() != 1) {

                return false;
            } else if (resultInfo.getString("errorInfo") == null
                    || resultInfo.getString("errorInfo").length() < 6) {

                return false;
            }

        } else {

            return false;
        }

        return true;
    }

    /**
     * 判断是否需要重试
     * 
     * @param mContext
     *            Context
     */
    private void isNeedRetry(Context mContext) {

        // Example: a login success 2000 ms ago gives a difference of 2000, so the request is
        // retried without logging in again. At 7000 ms, or with a stored time in the future
        // (difference of 0 or less), a new login starts.
        long currentTime = System.currentTimeMillis();
        long autoLoginSuceessTime = Commons.getAutoLoginSuceessTime(mContext);
        long differenceTime = currentTime - autoLoginSuceessTime;
        LogTools.p(LOG_TAG, "[Method:isNeedRetry] currentTime = "
                + currentTime + "; autoLoginSuceessTime = "
                + autoLoginSuceessTime + ";duration = " + differenceTime);
        if (differenceTime < 6000L
                && differenceTime > 0L) {

            isRetry = true;

        } else {
            // State 1 makes wait() in other requests poll until the login changes it or 6000 ms
            // pass.
            Commons.setLoginState(mContext, 1);
            doLogin(mContext);
        }

    }

    /**
     * 重新登录
     * 
     * @param mContext
     *            Context
     */
    private void doLogin(final Context mContext) {
        // The login type is chosen by the two Commons checks. If neither matches, no login starts
        // and isRetry keeps its value.
        if (Commons.isAppIntranet(mContext)) {
            // Both callbacks set isRetry and store the success time, so isNeedRetry in other
            // requests within 6000 ms skips a new login. passwordExpired does not call super.
            MPDealIntranetAutoLogin loginInterface = new MPDealIntranetAutoLogin(
                    mContext) {

                @Override
                public void loginSuccess(MPLoginResult mpLoginResult) {
                    super.loginSuccess(mpLoginResult);
                    isRetry = true;
                    Commons.setAutoLoginSuccessTime(mContext,
                            System.currentTimeMillis());

                }

                @Override
                public void passwordExpired(MPLoginResult mpLoginResult) {

                    isRetry = true;
                    Commons.setAutoLoginSuccessTime(mContext,
                            System.currentTimeMillis());
                }
            };
            MPIntranetLoginManager loginManager = new MPIntranetLoginManager(
                    mContext, loginInterface, null);

            MPLoginSetting loginSetting = new MPLoginSetting();
            loginSetting.setAutoLogin(true);
            loginSetting.setSaveUserAndPassword(true);
            String savedLoginName = loginManager.getSavedLoginName();
            String savedUserPassword = loginManager.getSavedUserPassword();
            // A login is tried only when both the saved name and password are non-empty; otherwise
            // only an error is logged.
            if (!TextUtils.isEmpty(savedLoginName)
                    && !TextUtils.isEmpty(savedUserPassword)) {
                loginManager.loginOnSubThread(savedLoginName,
                        savedUserPassword, loginSetting);

            } else {
                LogTools.e(LOG_TAG,
                        "AutoLogin savedLoginName or savedUserPassword is null");
            }
        } else if (Commons.isAppUniportal(mContext)) {
            MPDealInternetAutoLogin loginInterface = new MPDealInternetAutoLogin(
                    mContext) {

                @Override
                public void loginSuccess(MPLoginResult mpLoginResult) {
                    super.loginSuccess(mpLoginResult);
                    isRetry = true;
                    Commons.setAutoLoginSuccessTime(mContext,
                            System.currentTimeMillis());

                }

                @Override
                public void passwordExpired(MPLoginResult mpLoginResult) {

                    isRetry = true;
                    Commons.setAutoLoginSuccessTime(mContext,
                            System.currentTimeMillis());
                }
            };
            MPInternetLoginManager loginManager = new MPInternetLoginManager(
                    mContext, loginInterface, null);

            MPLoginSetting loginSetting = new MPLoginSetting();
            loginSetting.setAutoLogin(true);
            loginSetting.setSaveUserAndPassword(true);
            String savedLoginName = loginManager.getSavedLoginName();
            String savedUserPassword = loginManager.getSavedUserPassword();
            if (!TextUtils.isEmpty(savedLoginName)
                    && !TextUtils.isEmpty(savedUserPassword)) {
                loginManager.loginOnSubThread(savedLoginName,
                        savedUserPassword, loginSetting);

            } else {
                LogTools.e(LOG_TAG,
                        "AutoLogin savedLoginName or savedUserPassword is null");
            }
        }

    }

	/**
	 * 等待
	 * 
	 * @param url
	 *            请求的URL
	 * @param mContext
	 *            Context
	 */
    private void wait(String url, Context mContext) {
        // Returns at once when auto-login is off, isLoginAndFroceWithW3 is true, the URL is empty,
        // or the URL contains either of the two marker strings.
        if (!(AppConfiguration.getInstance().isSupportAutoLogin() && !Commons
                .isLoginAndFroceWithW3()
                && !TextUtils.isEmpty(url)
                && !url.contains("meapLoginCheck=false") && !url
                    .contains("MEAPRESTFreeServlet"))) {
            return;
        }
        LogTools.p(LOG_TAG,
                "[Method:wait] " + "" + "LoginState:"
                        + Commons.getLoginState(mContext));

        long t1 = System.currentTimeMillis();
        // Polls every 100 ms for up to about 6000 ms while the state is 1. An interrupt is logged
        // and polling goes on.
        while (System.currentTimeMillis() - t1 < 6000L
                && 1 == Commons.getLoginState(mContext)) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                LogTools.e(LOG_TAG, "[Method:wait]", e);
            }
        }
    }

	/**
	 * 初始化MPHttpResult
	 * 
	 * @return MPHttpResult
	 */
	private MPHttpResult initHttpResult() {
		MPHttpResult resultInfo = new MPHttpResult();
		// The placeholder code 4936 is replaced in executeHttpMethod by the final code. The
		// message stays unless a branch calls setResult, for example after a normal excute.
		resultInfo.setResponseCode(4936);
		resultInfo
				.setResult("\u62b1\u6b49\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002(Sorry, Please try again later.)");
		return resultInfo;
	}

}
