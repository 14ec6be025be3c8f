/*
 * Reads the body of an HTTP response into a result object, reshapes JSON error bodies, and routes
 * errors to a handler. receiveHttpResult reads the stream only for 200 or 204 responses and always
 * disconnects afterwards. It then passes the result through dealHttpResult and catchHttpError,
 * which may replace it with null. While reading, the body is joined and the service-level header
 * is cached with the redirect manager. Bodies with "errorCode" and "errorMessage" are rewritten
 * into an "errorInfo" form, and cookies are saved unless that errorInfo starts with "(1000)". The
 * Context and the error handler are the state shared by every step, and the handler can be swapped
 * through its setter.
 */
package com.huawei.mjet.request.receiver;

import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.MLog;
import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.error.MPHttpErrorHandler;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.redirectservice.MPDealRedirectServiceManager;
import com.huawei.mjet.system.AppConfiguration;
import com.huawei.mjet.utility.Commons;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultHttpReceiver extends MPHttpReceiver {
    private Context context;

    /**
     * When this is null, catchHttpError falls back to a fresh MPHttpErrorHandler, unless the
     * auto-login-fail setting is "false".
     */
    private IHttpErrorHandler httpErrorHandler;

    public DefaultHttpReceiver(final Context context,
            final IHttpErrorHandler httpErrorHandler) {
        this.context = context;
        this.httpErrorHandler = httpErrorHandler;
    }

    @Override
    public MPHttpResult receiveHttpResult(final MPHttpMethod connection,
            MPHttpResult httpResult) {

        // A null connection returns the given result untouched, with no disconnect and no error
        // handling.
        if (null == connection) {
            return httpResult;
        } else {
            try {
                // httpResult must be non-null here, because its response code is read before
                // anything else.
                int state = httpResult.getResponseCode();

                // Only 200 and 204 bodies are read. Any other code, for example 401, goes straight
                // to error handling with whatever result the caller already set.
                if ((state == HttpURLConnection.HTTP_OK) || (state==HttpURLConnection.HTTP_NO_CONTENT)) {
                    // A read failure returns early with the IOEXCEPTION code already stored and
                    // skips dealHttpResult; the finally block still disconnects first.
                    if (!readInputStream(connection, httpResult)) {
                        return httpResult;
                    }
                }
            } finally {
                connection.disconnect();
            }
            // This may become null when the error handler reports that it has consumed the error.
            httpResult = dealHttpResult(httpResult);
        }

        return httpResult;
    }

    private void saveCookieToLocal(MPHttpMethod connection,
            MPHttpResult httpResult) {
        // Cookies are saved by default, including when there is no JSON result or its errorInfo
        // cannot be read.
        boolean isSaveCookie = true;
        if (httpResult != null && httpResult.getJSONResult() != null) {
            JSONObject jsonObjc = httpResult.getJSONResult();
            try {
                String result = "";
                if (jsonObjc.has("errorInfo")) {
                    result = jsonObjc.getString("errorInfo");
                }
                MLog.p(LOG_TAG, "[Method:saveCookieToLocal] errorInfo:" + result);
                // This is a literal prefix test: "(1000) ..." blocks cookie saving, while "(1001)
                // ..." or a missing errorInfo (an empty string) does not.
                if (result.startsWith("(1000)")) {
                    isSaveCookie = false;
                    MLog.p(LOG_TAG, "[Method:saveCookieToLocal] 1000 return");
                }
            } catch (JSONException e) {
                MLog.e(LOG_TAG, e.getMessage(), e);
            }
        }

        if (isSaveCookie) {
            saveCookies(connection);
        }
    }

    /**
     * <br>
     * Description:save cookie<br>
     * 
     * @param connection
     */
    protected void saveCookies(final MPHttpMethod connection) {
        // save cookie
        Commons.saveSSOCookie(context, connection);
    }

    /**
     * Returns true after storing the body, headers, optional JSON and cookies. Returns false after
     * an IOException, with the error code and a localized message stored in httpResult.
     */
    protected boolean readInputStream(final MPHttpMethod connection,
            MPHttpResult httpResult) {
        StringBuffer resultBuffer = new StringBuffer();
        BufferedReader reader = null;
        String result = null;
        try {
            InputStream inputStream = connection.getInputStream();
            // A null stream leaves the body empty, and the method still returns true.
            if (null != inputStream) {
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String strCurrentLine;
                // readLine drops line terminators and the lines are appended without them, so a
                // body "a\nb" is stored as "ab".
                while ((strCurrentLine = reader.readLine()) != null) {
                    resultBuffer.append(strCurrentLine);
                }
            }
        } catch (IOException e) {
            httpResult.setResponseCode(MPErrorMsgEnum.IOEXCEPTION.code);
            httpResult.setResult(MPErrorMsgEnum.getErrorMsg(context,
                    MPErrorMsgEnum.IOEXCEPTION));
            MLog.e(LOG_TAG, "[Method:readInputStream]" + e.getMessage(), e);
            return false;
        } finally {
            // A failure while closing also returns false and skips the rest, even though the body
            // was fully read.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    httpResult.setResponseCode(MPErrorMsgEnum.IOEXCEPTION.code);
                    httpResult.setResult(MPErrorMsgEnum.getErrorMsg(context,
                            MPErrorMsgEnum.IOEXCEPTION));
                    MLog.e(LOG_TAG, "[Method:readInputStream] IOException:"
                            + e.getMessage(), e);
                    return false;
                }
            }
        }
        // This is never null, being StringBuffer output; an empty body yields "".
        result = resultBuffer.toString();

        // 缓存Redirect的层级
        cacheServiceLevel(connection);

        Map<String, List<String>> headers = connection.getHeaderFields();
        httpResult.setResult(result);
        httpResult.setHeaders(headers);

        // An empty body skips JSON parsing, so the JSON result keeps whatever value it had before.
        if (null != result && !result.isEmpty()) {
            httpResult = convertResultToJson(httpResult);
        }
        // This must follow convertResultToJson, because the cookie decision reads the errorInfo
        // that the conversion may have produced.
        saveCookieToLocal(connection, httpResult);

        MLog.d(LOG_TAG, "[Method:readInputStream] result:"
                + httpResult.getResult().toString());
        return true;
    }

    /**
     * 缓存服务层级
     * 
     * @param connection
     *            当前处理的请求
     */
    protected void cacheServiceLevel(final MPHttpMethod connection) {
        if (connection != null) {
            Map<String, List<String>> headers = connection.getHeaderFields();
            MPDealRedirectServiceManager.getInstance().cacheServiceLevel(
                    context, connection.getUrl(), headers);
        }
    }

    /**
     * Title:decodeResult<br>
     * Description:decode result<br>
     * 
     * @param result
     * @param httpResult
     * @param connection
     * @return
     */
    protected MPHttpResult decodeResult(final MPHttpResult httpResult,
            final MPHttpMethod connection, final String result) {
        Map<String, List<String>> headers = connection.getHeaderFields();
        boolean isResultEncoded = MPHttpRequest.isResponseEncoded(headers);
        httpResult
                .setResult(isResultEncoded ? MPHttpRequest.parseEncoded(
                        context, result) : result);
        httpResult.setHeaders(headers);
        return httpResult;
    }

    /**
     * 转化成json
     * 
     * @param httpResult
     */
    protected MPHttpResult convertResultToJson(final MPHttpResult httpResult) {

        String result = httpResult.getResult();

        try {
            // A body that is not JSON, such as plain text, throws here; only a warning is logged,
            // the text result is kept and no JSON result is set.
            JSONObject jsonObj = new JSONObject(result);
            jsonObj = convert2MeapInfo(jsonObj, httpResult);
            httpResult.setJSONResult(jsonObj);
        } catch (JSONException e) {
            MLog.w(LOG_TAG, "[Method:convertResultToJson] result type is not json.");
        }
        return httpResult;
    }

    /**
     * 转换为Meap默认错误信息
     * 
     * @param jsonObj
     * @param httpResult
     * @return
     * @throws JSONException
     */
    private JSONObject convert2MeapInfo(JSONObject jsonObj,
            final MPHttpResult httpResult) throws JSONException {
        MLog.d(LOG_TAG, "[Method:convert2MeapInfo]");
        // Both keys must be present. For example, {"errorCode":401,"errorMessage":"denied"}
        // becomes {"errorInfo":"(401) denied"}: the code replaces "1000" in the template, then the
        // message replaces the placeholder text. The result string is replaced too.
        if (jsonObj.has("errorMessage")
                && jsonObj.has("errorCode")) {
            String meapInfo = "{\"errorInfo\":\"(1000) 请使用w3账号登录。\"}";
            meapInfo = meapInfo.replace("1000", jsonObj
                    .opt("errorCode").toString());
            meapInfo = meapInfo.replace("请使用w3账号登录。", jsonObj.opt(
                    "errorMessage").toString());
            jsonObj = new JSONObject(meapInfo);
            httpResult.setResult(meapInfo);
        }
        return jsonObj;
    }

    /**
     * catch http error <br>
     * 
     * @param httpResult
     * @return
     */
    protected MPHttpResult dealHttpResult(final MPHttpResult httpResult) {

        // Null signals that the handler consumed the error, so callers of receiveHttpResult must
        // accept a null result.
        if (catchHttpError(httpResult)) {
            return null;
        }
        return httpResult;
    }

    /**
     * catch http error
     * 
     * @param httpResult
     * @return
     */
    protected boolean catchHttpError(MPHttpResult httpResult) {
        // True only when a non-null handler reports that it handled the error; the fallback path
        // always leaves this false.
        boolean errorFlag = false;

        if ((null != httpErrorHandler)
                && MPHttpErrorHandler.hasHttpError(httpResult)) {
            if (httpResult != null) {
                MLog.w(LOG_TAG, "[Method:catchHttpError] "
                        + " code:" + httpResult.getResponseCode() + ","
                        + httpResult.getResult());
            }
            errorFlag = httpErrorHandler.handleErrorInfo(httpResult);
        } else if (null == httpErrorHandler) {
            MLog.w(LOG_TAG, "[Method:catchHttpError] httpErrorHandler is null...");
            if (httpResult == null){
                MLog.e(LOG_TAG, "[Method:catchHttpError] httpResult is null...", null);
            } else{
                // This branch runs whenever no handler is set, whether or not hasHttpError finds
                // an error.
                String isAutoLogin = AppConfiguration.getInstance().getAutoLoginFail();
                // 自动登录失败时，不打开登录界面
                if ("false".equals(isAutoLogin)) {
                    MLog.p(LOG_TAG, "[Method:catchHttpError] " +
                            "Set up automatic login failed to open the login screen.");
                } else {
                    // The return value is ignored here, so the original result still goes back to
                    // the caller.
                    new MPHttpErrorHandler(getContext()).handleErrorInfo(httpResult);
                }
            }
        }
        return errorFlag;
    }

    /**
     * <br>
     * Description:set http error handler<br>
     * 
     * @param httpErrorHandler
     */
    public void setHttpErrorHandler(IHttpErrorHandler httpErrorHandler) {
        this.httpErrorHandler = httpErrorHandler;
    }

    /**
     * <br>
     * Description:get http error handler<br>
     * 
     * @return
     */
    public IHttpErrorHandler getHttpErrorHandler() {
        return httpErrorHandler;
    }

    /**
     * Get context
     * 
     * @return
     */
    public Context getContext() {
        return context;
    }
}
