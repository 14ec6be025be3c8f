/*
 * Sends HTTP GET and JSON POST requests through NetworkBundle's asynchronous calls and hands the
 * response text, with a caller-chosen request code, to one registered listener. Every request adds
 * bundleName and bundleVersion headers from ConfigConstant. Each network callback passes its
 * "result" InputStream to toResult, which reads it on a new thread through getInputStream and then
 * calls success(String, int). Errors while starting a request or reading the stream go to
 * onFailure with the same code. Call setJsonGetSucessListener before any request, because the
 * failure paths call the stored listener directly.
 */
package com.huawei.it.iadmin.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.rt.bundle.midl.NetworkBundle;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.ichannel.lib.IChannelLogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class NetWorkManage {

	/**
	 * Log tag for every IChannelLogUtil call in this class.
	 */
	protected static final String tag = "iChannel";
	protected static final String TPEY_UTF8_CHARSET = "charset=UTF-8";
	int defaultState = 1;
    private Context context;
    /**
     * Echoed back in every success and onFailure call. It is set only by setJsonGetSucessListener,
     * so all requests on one instance report the same code.
     */
    private int requestCode;
	private JsonGetSuccessListener mJsonGetSuccessListener;
    public NetWorkManage(Context context){
        this.context = context;
    }

	public void getRequestByVorryByMap(String url, HashMap<String, String> parmas) {

        // Builds url?k=v&k2=v2 with each value URL-encoded as UTF-8 and keys appended as given.
        // For example, {city: "a b"} gives "?city=a+b", and a null value is sent as the text
        // "null". Pair order follows HashMap iteration, and an empty map leaves a trailing "?".
        StringBuffer buf = new StringBuffer(url);
        buf.append("?");
        //设置参数-遍
        Set<Map.Entry<String, String>> set = parmas.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        // Counts the pairs already appended, so "&" goes before every pair after the first.
        int index = 0;
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (index > 0) {
                buf.append("&");
            }
            try {
                buf.append(entry.getKey()).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            index++;
        }
        // The success flag is ignored: any non-null "result" stream goes to toResult. A null map
        // or stream produces neither success nor onFailure.
        Callback<HashMap<String, Object>> callback = new Callback<HashMap<String, Object>>() {

			@Override
			public void callResult(boolean arg0, HashMap<String, Object> map) {
				if (null != map) {
					InputStream is = null;
					is = (InputStream) map.get("result");
					if (null != is) {
						toResult(is, "utf-8");
					}
				}
			}
		};
		HashMap<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("bundleName",ConfigConstant.mContainerBundleName);
		headersMap.put("bundleVersion",ConfigConstant.mContainerVersionName);
		// Unlike getRequestByVorry, the asynchronous GET is started on the caller's thread, so an
		// exception here reaches onFailure on that thread.
		NetworkBundle i = NetworkBundle.Proxy.asInterface();
		try {
            i.httpGetAsync(callback, context, buf.toString(), null, true,false, headersMap);
            // Logged only after httpGetAsync returns without throwing; a failed start is logged
            // through the catch instead.
            IChannelLogUtil.f(tag, buf.toString());
		} catch (Exception e) {
            IChannelLogUtil.c(tag, e.getMessage());
			e.printStackTrace();
			mJsonGetSuccessListener.onFailure(e.getMessage(),requestCode);
		}
	}

	public void getRequestByVorry(final String url) {
		// Takes an already complete URL with no encoding and starts the GET from a new background
		// thread, so the caller returns at once and start-up failures reach onFailure on that
		// thread.
		Thread t = new Thread() {
			public void run() {
				Callback<HashMap<String, Object>> callback = new Callback<HashMap<String, Object>>() {
					@Override
					public void callResult(boolean isSuccess, HashMap<String, Object> map) {
						if (null != map) {
							InputStream is = (InputStream) map.get("result");
							if (null != is) {
								toResult(is, "utf-8");
							}
						}
					}
				};
				HashMap<String, String> headersMap = new HashMap<String, String>();
				headersMap.put("bundleName",ConfigConstant.mContainerBundleName);
				headersMap.put("bundleVersion",ConfigConstant.mContainerVersionName);
				NetworkBundle i = NetworkBundle.Proxy.asInterface();
				try {
                    i.httpGetAsync(callback,context,url,null, true, false,headersMap);
                    IChannelLogUtil.f(tag,url);
				} catch (Exception e) {
                    IChannelLogUtil.c(tag, e.getMessage());
					e.printStackTrace();
					mJsonGetSuccessListener.onFailure(e.getMessage(),requestCode);
				}
			}
		};
		t.start();

	}

	/**
	 *
	 * @description : 调用微服务Post请求(访问数据为json格式)
	 *
	 * @param url
	 * @param jsonObject
	 * @return void
	 */

	public void getPostRequestByVolley(String url,HashMap<String, Object> jsonObject){
		// Overload for a map body: the map is turned into a JSONObject below, so {id: 5} is sent
		// as {"id":5}. It runs on the caller's thread, and errors from building the JSON or
		// starting the request go to onFailure.
		Callback<HashMap<String, Object>> callback = new Callback<HashMap<String, Object>>() {
            @Override
            public void callResult(boolean b, HashMap<String, Object> objectHashMap) {
                if (null != objectHashMap) {
                    InputStream is = (InputStream) objectHashMap.get("result");
                    if (null != is) {
                        toResult(is, "utf-8");
                    }
                }
            }
        };
		try {
			HashMap<String, String> headersMap = new HashMap<String, String>();
			headersMap.put("bundleName",ConfigConstant.mContainerBundleName);
			headersMap.put("bundleVersion",ConfigConstant.mContainerVersionName);
			// Added on top of the bundle headers, for the POST requests only.
			headersMap.put("Content-Type","application/json");
			NetworkBundle i = NetworkBundle.Proxy.asInterface();
			JSONObject json = new JSONObject(jsonObject);
			i.httpPostAsync(callback,context,url,null,true, false,headersMap,json.toString());
            IChannelLogUtil.f(tag, url);
            IChannelLogUtil.f(tag,json.toString());
		} catch (Exception e) {
            IChannelLogUtil.c(tag, e.getMessage());
			e.printStackTrace();
			mJsonGetSuccessListener.onFailure(e.getMessage(),requestCode);
		}


	}

    /**
     *
     * @description : 调用微服务Post请求(访问数据为json格式)
     *
     * @param url
     * @param jsonObject
     * @return void
     */

    public void getPostRequestByVolley(String url,JSONObject jsonObject){
        // Same flow as the map overload, but the body is jsonObject.toString() as given. A null
        // jsonObject throws inside the try and is reported to onFailure.
        Callback<HashMap<String, Object>> callback = new Callback<HashMap<String, Object>>() {
            @Override
            public void callResult(boolean b, HashMap<String, Object> objectHashMap) {
                if (null != objectHashMap) {
                    InputStream is = (InputStream) objectHashMap.get("result");
                    if (null != is) {
                        toResult(is, "utf-8");
                    }
                }
            }
        };
        try {
            HashMap<String, String> headersMap = new HashMap<String, String>();
            headersMap.put("bundleName",ConfigConstant.mContainerBundleName);
            headersMap.put("bundleVersion",ConfigConstant.mContainerVersionName);
            headersMap.put("Content-Type","application/json");
            NetworkBundle i = NetworkBundle.Proxy.asInterface();
            i.httpPostAsync(callback,context,url,null,true, false,headersMap,jsonObject.toString());
            IChannelLogUtil.f(tag, url);
            IChannelLogUtil.f(tag,jsonObject.toString());
        } catch (Exception e) {
            IChannelLogUtil.c(tag, e.getMessage());
            e.printStackTrace();
            mJsonGetSuccessListener.onFailure(e.getMessage(),requestCode);
        }


    }

	/**
	 * Reads the whole stream in the given charset, or UTF-8 when encoding is null or empty, and
	 * adds "\n" after every line. readLine strips \n, \r or \r\n, so "a\r\nb" becomes "a\nb\n",
	 * and an empty stream gives "". Returns null for a null stream or after a read error.
	 */
	public String getInputStream(InputStream is, String encoding) throws IOException {
		String result = null;
        if (is != null) {
            if(TextUtils.isEmpty(encoding)) {
                encoding = "UTF-8";
            }
            BufferedReader bf = new BufferedReader(new InputStreamReader(is, encoding));
            StringBuilder outReader = new StringBuilder();

            try {
                for (String line = bf.readLine(); line != null; line = bf.readLine()) {
                    outReader.append(line + "\n");
                }
            } catch (IOException e) {
                IChannelLogUtil.c(tag,e.getMessage());
				// A read error is reported here and null is returned, so toResult skips success
				// for this response.
				mJsonGetSuccessListener.onFailure(e.getMessage(),requestCode);
				return null;
            } finally {
                try {
                    // Runs on both the normal and the error path, so the stream is closed before
                    // the text is returned.
                    is.close();
                } catch (IOException e) {
                    IChannelLogUtil.c(tag,e.getMessage());
					mJsonGetSuccessListener.onFailure(e.getMessage(),requestCode);
                }
            }
            result = outReader.toString();
        }

        return result;
    }

    public void toResult(final InputStream is, final String code) {
		// Reading happens on its own thread, so the network callback returns without waiting.
		// success(String, int) is then called from this background thread, not the caller's.
		Thread t = new Thread() {
			public void run() {
				String result = null;
				try {
					result = getInputStream(is, code);
					IChannelLogUtil.f(tag, result);
				} catch (IOException e) {
                    IChannelLogUtil.c(tag,e.getMessage());
					mJsonGetSuccessListener.onFailure(e.getMessage(),requestCode);
				} finally {
					try {
						is.close();
					} catch (IOException e) {
                        IChannelLogUtil.c(tag,e.getMessage());
						mJsonGetSuccessListener.onFailure(e.getMessage(),requestCode);
					}
				}
                // Success is sent only when reading produced text and a listener is set; a null
                // result means onFailure has already been called or the stream was null.
                if(result!=null){
					if (mJsonGetSuccessListener != null) {
                        try {
							if(result!=null && result.contains("请使用w3账号登录")){
                            }
                            mJsonGetSuccessListener.success(result,requestCode);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
					}
                }
			}
		};

		t.start();
	}


	/**
	 * This class calls only success(String, int) and onFailure. The onFailure text is an exception
	 * message, which can be null.
	 */
	public interface JsonGetSuccessListener {
		void success(String result, int requestCode);
		void success(Object result, int requestCode);
		void onFailure(String result, int requestCode);
	}

	/**
	 * Replaces the listener and code for later requests and for ones still in flight, because the
	 * callbacks read these fields when they fire.
	 */
	public void setJsonGetSucessListener(JsonGetSuccessListener l, int requestCode) {
		this.mJsonGetSuccessListener = l;
		this.requestCode = requestCode;
	}

}
