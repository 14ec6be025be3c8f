/*
 * Sends a POST whose body is the JSON form of a parameter map, and turns the reply into a JSON
 * string holding "result" plus either "data" or "error". uploadContent does the blocking work.
 * uploadContentAsync runs it on a new thread and reports to an IRequestListener on the main
 * thread: first onPrepare, then onComplete followed by onSuccess, onError or onException.
 */
package com.huawei.bocar.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.bocar.MyLog;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.ResultCompress;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class UploadUtils {
    private static final String TAG = "UpdateUtils";

    public static void uploadContentAsync(final Context context,
                                          final String url, final IRequestListener listener) {
        // A null parameter map is passed on, to be serialized as the request body.
        uploadContentAsync(context, url, null, listener);
    }

    public static void uploadContentAsync(final Context context,
                                          final String url, final HashMap<String, Object> param,
                                          final IRequestListener listener) {
        Log.d(TAG, "requestUrl=" + url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (listener != null) {
                        // onPrepare is queued, not awaited, so the request may already be running
                        // when it fires. It still runs before the later posts, which join the same
                        // main-thread queue behind it.
                        new Handler(Looper.getMainLooper())
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onPrepare();
                                    }
                                });
                    }
                    final String content = uploadContent(context, url, param);
                    if (listener != null) {
                        new Handler(Looper.getMainLooper())
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onComplete();
                                        // The branch is chosen by a substring test on the whole
                                        // reply. Any text containing error, such as the
                                        // {"result":"1","error":"net exception"} envelope built
                                        // below, goes to onError, and everything else goes to
                                        // onSuccess.
                                        if (content.contains("error")) {
                                            listener.onError(content);
                                        } else {
                                            listener.onSuccess(content);
                                        }
                                    }
                                });
                    }
                } catch (final Exception e) {
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        MyLog.i("Exception", e.getMessage());
                    }
                    if (listener != null) {
                        new Handler(Looper.getMainLooper())
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onComplete();
                                        listener.onException(e);
                                    }
                                });
                    }
                }
            }
        }).start();
    }

    public static String uploadContent(Context mContext, String url,
                                       HashMap<String, Object> param) {
        String result = null;
        try {
            HashMap<String, Object> mresult = HttpUtils.getHttpPostResult(mContext, url, null, null,
                    Common.writeValueAsString(param));
            result = HttpUtils.convertStreamToString((InputStream) mresult.get("result"));
            // Only status 200 takes the decompress path. The cast unboxes the code, so a missing
            // code throws into the catch below.
            if ((Integer) mresult.get("code") == 200) {
                // GZIP解压
                ResultCompress result1 = new JsonParser<ResultCompress>().parser(result, ResultCompress.class);
                // When data is absent, the raw body is returned unchanged. Otherwise the data is
                // GZIP-decompressed, parsed and rewrapped as result plus data.
                if (result1 != null && result1.getData() != null) {
                    String str = result1.getData();
                    String uncompress = GZIP.unCompress(str);

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("result", result1.getResult());
                    map.put("data", new JsonParser<Object>().parser(uncompress, Object.class));
                    result = Common.writeValueAsString(map);
                    MyLog.d(TAG, result);
                }
            } else {
                // Any non-200 status becomes result "1", with the body as the error, or net
                // exception when no body text was read.
                Map<String, Object> error = new HashMap<String, Object>();
                error.put("result", "1");
                error.put("error", result == null ? "net exception" : result);
                result = Common.writeValueAsString(error);
            }
        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                MyLog.i("Exception", e.getMessage());
            }

            // The string is built by hand rather than through Common, so the message goes in as
            // is; a null message becomes the text null.
            result = "{\"result\":\"1\",\"error\":\"" + e.getMessage() + "\"}";
        }
        MyLog.d(TAG, result);
        return result;
    }

}
