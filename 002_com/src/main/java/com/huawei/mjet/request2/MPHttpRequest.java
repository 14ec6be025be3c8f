package com.huawei.mjet.request2;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.mjet.core.encode.MPEncode;
import com.huawei.mjet.request.client.MPHttpClient;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.method.MPDeleteMethod;
import com.huawei.mjet.request.method.MPGetMethod;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.method.MPPostMethod;
import com.huawei.mjet.request.method.MPPutMethod;
import com.huawei.mjet.request.receiver.MPHttpReceiver;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.request2.client.DefaultHttpClient;
import com.huawei.mjet.request2.receiver.DefaultHttpReceiver;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.MPUtils;
import com.huawei.mjet.utility.ServiceUrl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**功能描述：Http请求处理字类,所有http请求操作需要调用以下方法,其中properties属性可为空，提供扩展
 * 
 *
 */
public class MPHttpRequest {
	
	protected static final String LOG_TAG = MPHttpRequest.class.getSimpleName();
	
	/**
	 * 
	 * 功能描述：请求Post方法
	 * @param context android上下文信息
	 * @param requestUrl 请求地址，注意不需要带参数
	 * @param parameters 请求参数键值对Map/JSONObject
	 * @param httpErrorHandler Http请求时的异常处理接口{@link IHttpErrorHandler}
	 * @return 返回{@link MPHttpResult}处理的结果
	 */
	public static MPHttpResult requestPost(Context context,String requestUrl,
			Object parameters,IHttpErrorHandler httpErrorHandler){
		
		// This overload sends no extra properties and encryption status 0.
		return  requestPost(context, requestUrl, parameters, httpErrorHandler, null,0);
	}
	
	
	/**
	 * 
	 * 功能描述：请求Post方法
	 * @param context  android上下文信息
	 * @param requestUrl  请求地址，注意不需要带参数
	 * @param parameters   请求参数键值对Map/JSONObject
	 * @param httpErrorHandler Http请求时的异常处理接口{@link IHttpErrorHandler}
	 * @param properties    为请求属性，可为空，接口扩展用
	 * @param httpRequestEncrypt  Http请求是否需要加密 默认：0，不需要加密
	 * @return 返回{@link MPHttpResult}处理的结果
	 */
	public static MPHttpResult requestPost(Context context,String requestUrl,
			Object parameters,IHttpErrorHandler httpErrorHandler,Map<String, String> properties,int httpRequestEncrypt){
		
		// Each call builds its own method, receiver and client, so calls share no request state.
		// The other verbs follow the same steps.
		MPHttpMethod postMethod = new MPPostMethod(context,requestUrl,parameters);
		postMethod.setRequestEncryptStatus(httpRequestEncrypt);
		MPHttpReceiver  httpReceiver = new DefaultHttpReceiver(context, httpErrorHandler);	
		MPHttpClient httpClient = new DefaultHttpClient(context);
		
		// Properties are applied only when non-empty. Null and an empty map behave the same.
		if(null != properties && properties.size() > 0) {
			postMethod.setProperties(properties);		
		} 
		
		
		return  httpClient.executeHttpMethod(postMethod,httpReceiver);
	}
	
	/**
	 * 
	 * 功能描述：请求Get方法
	 * @param context android上下文信息
	 * @param requestUrl 请求地址，注意不需要带参数
	 * @param parameters 请求参数键值对Map/JSONObject
	 * @param httpErrorHandler Http请求时的异常处理接口{@link IHttpErrorHandler}
	 * @return 返回{@link MPHttpResult}处理的结果
	 */
	
	public static MPHttpResult requestGet(Context context,String requestUrl,
			Object parameters,IHttpErrorHandler httpErrorHandler){
		
		return  requestGet(context, requestUrl, parameters, httpErrorHandler, null,0);
	}
	
	/**
	 * 
	 * 功能描述：请求Get方法
	 * @param context  android上下文信息
	 * @param requestUrl  请求地址，注意不需要带参数
	 * @param parameters   请求参数键值对Map/JSONObject
	 * @param httpErrorHandler Http请求时的异常处理接口{@link IHttpErrorHandler}
	 * @param properties    为请求属性，可为空，接口扩展用
	 * @param httpRequestEncrypt  Http请求是否需要加密 默认：0，不需要加密
	 * @return 返回{@link MPHttpResult}处理的结果
	 */
	public static MPHttpResult requestGet(Context context,String requestUrl,
			Object parameters,IHttpErrorHandler httpErrorHandler,Map<String, String> properties,int httpRequestEncrypt){
		MPHttpMethod getMethod =new MPGetMethod(context,requestUrl,parameters);
		getMethod.setRequestEncryptStatus(httpRequestEncrypt);
		MPHttpReceiver  httpReceiver = new DefaultHttpReceiver(context, httpErrorHandler);
		
		MPHttpClient httpClient = new DefaultHttpClient(context);
		
		if(null != properties && properties.size() > 0) {
			getMethod.setProperties(properties);
			
		}
		return  httpClient.executeHttpMethod(getMethod, httpReceiver);
		
	}
	
	/**
	 * 
	 * 功能描述：请求Delete方法
	 * @param context  android上下文信息
	 * @param requestUrl   请求地址，注意不需要带参数
	 * @param parameters    请求参数键值对Map/JSONObject
	 * @param httpErrorHandler Http请求时的异常处理接口{@link IHttpErrorHandler}
	 * @return 返回{@link MPHttpResult}处理的结果
	 */
	
	public static MPHttpResult requestDelete(Context context,String requestUrl,
			Object parameters,IHttpErrorHandler httpErrorHandler){
		
		return  requestDelete(context, requestUrl, parameters, httpErrorHandler, null,0);
	}
	
	/**
	 * 
	 * 功能描述：请求Delete方法
	 * @param context   android上下文信息
	 * @param requestUrl   请求地址，注意不需要带参数
	 * @param parameters    请求参数键值对Map/JSONObject
	 * @param httpErrorHandler Http请求时的异常处理接口{@link IHttpErrorHandler}
	 * @param properties    为请求属性，可为空，接口扩展用
	 * @param httpRequestEncrypt  Http请求是否需要加密 默认：0，不需要加密
	 * @return 返回{@link MPHttpResult}处理的结果
	 */
	public static MPHttpResult requestDelete(Context context,String requestUrl,
			Object parameters,IHttpErrorHandler httpErrorHandler,Map<String, String> properties,int httpRequestEncrypt){
		
		
		MPHttpMethod delMethod =new MPDeleteMethod(context,requestUrl,parameters);
		delMethod.setRequestEncryptStatus(httpRequestEncrypt);
		MPHttpReceiver  httpReceiver = new DefaultHttpReceiver(context, httpErrorHandler);
		MPHttpClient httpClient = new DefaultHttpClient(context);
		
		if(null != properties && properties.size() > 0) {
			delMethod.setProperties(properties);
			
		}
		
		
		return  httpClient.executeHttpMethod(delMethod, httpReceiver);
		
	}
	
	/**
	 * 
	 * 功能描述：请求Put方法
	 * @param context   android上下文信息
	 * @param requestUrl   请求地址，注意不需要带参数
	 * @param parameters    请求参数键值对Map/JSONObject
	 * @param httpErrorHandler  Http请求时的异常处理接口{@link IHttpErrorHandler}
	 * @return 返回{@link MPHttpResult}处理的结果
	 */
	
	public static MPHttpResult requestPut(Context context,String requestUrl,
			Object parameters,IHttpErrorHandler httpErrorHandler){
		
		return  requestPut(context, requestUrl, parameters, httpErrorHandler, null,0);
	}
	
	/**
	 * 
	 * 功能描述：请求Put方法
	 * @param context  android上下文信息
	 * @param requestUrl   请求地址，注意不需要带参数
	 * @param parameters    请求参数键值对Map/JSONObject
	 * @param httpErrorHandler  Http请求时的异常处理接口{@link IHttpErrorHandler}
	 * @param properties    为请求属性，可为空，接口扩展用
	 * @param httpRequestEncrypt  Http请求是否需要加密 默认：0，不需要加密
	 * @return 返回{@link MPHttpResult}处理的结果
	 */
	public static MPHttpResult requestPut(Context context,String requestUrl,
			Object parameters,IHttpErrorHandler httpErrorHandler,Map<String, String> properties,int httpRequestEncrypt){
		
		
			MPHttpMethod putMethod =new MPPutMethod(context,requestUrl,parameters);
			putMethod.setRequestEncryptStatus(httpRequestEncrypt);
			MPHttpReceiver  httpReceiver = new DefaultHttpReceiver(context, httpErrorHandler);
			
			
			MPHttpClient httpClient = new DefaultHttpClient(context);
			
			if(null != properties && properties.size() > 0) {
				putMethod.setProperties(properties);
				
			}
			
			return  httpClient.executeHttpMethod(putMethod, httpReceiver);
		
	}
	
	/**
	 * 功能描述：获取Http响应头信息，响应信息是否为加密
	 * @param pMap 响应头信息
	 * @return true，解密，false，不需要解密
	 */
	public static boolean isResponseEncoded(Map<String, List<String>> pMap) {
		boolean isEncoded = false;
		if(null != pMap && pMap.containsKey("encrypt")) {
			List<String> encodedValue = pMap.get("encrypt");
			// Only the first value of the "encrypt" header counts, and it must equal "Encrypted
			// 1.0" exactly. Any other value, or a missing header, means plain text.
			if (encodedValue != null && encodedValue.size() >= 1 && encodedValue.get(0).equals("Encrypted 1.0")) {
				isEncoded = true;
			}
		}
		return isEncoded;
	}
	
	/**
	 * 
	 * 功能描述：解析接口返回的JSON信息
	 * @param context android上下文信息
	 * @param result 接口Http响应字符串
	 * @param isEncoded 是否为加密字符串
	 * @return 返回解析成功的JSONObject
	 */
	public static JSONObject parseResult(Context context, String result, boolean isEncoded) {
		
		if (isEncoded) {
			result = parseEncoded(context,result);
		}
		JSONObject pJsonObject = null;
		// Any failure here, including null, empty or undecryptable text, is replaced by a fixed
		// errorInfo object. Callers therefore get a non-null object whenever the fallback itself
		// parses.
		try {
			pJsonObject = new JSONObject(result);
		} catch (Exception e) {
			LogTools.e(LOG_TAG, e.getMessage(), e);
			result = "{\"errorInfo\":\"(4936)"+"抱歉,请稍后再试! Sorry, please try again later!"+"\"}";
			try {
				pJsonObject = new JSONObject(result);
			} catch (JSONException e1) {
				LogTools.e(LOG_TAG, e.getMessage(), e1);
			}
		}
		return pJsonObject;
	}
	
	/**
	 * 
	 * 功能描述：解析接口返回的JSON信息
	 * @param context android上下文信息
	 * @param result 接口Http响应字符串
	 * @return 返回解析成功的JSONObject
	 */
	public static JSONObject parseResult(Context context, String result) {
		return parseResult(context,result,false);
	}
	
	/**
	 * 
	 * 功能描述：解密
	 * @param context 上下文
	 * @param result 返回结果
	 * @return 返回string数据
	 */
	public static String parseEncoded(Context context,String result) {
		Context ctx = context;
		LogTools.p(LOG_TAG, "[Nethod:parseEncoded]");
	    // The key comes from the given context first. If that is empty, the container
	    // application's key is used. ctx then switches to the container, so a newly fetched key is
	    // saved where the working key was found. If both are empty, ctx stays the given context.
	    String key = Commons.getAESKey(ctx);
	    if(TextUtils.isEmpty(key)){
	    	key = Commons.getAESKey(Plugin.getContainerApplication());
	  	  if(!TextUtils.isEmpty(key)){
	  		  ctx =Plugin.getContainerApplication();
	  	  }
	  }
		String resultDealed ="";
		/**
		 * 第一次用默认的密钥解密
		 */
		try {
			// The cached key is tried first. Only if that throws is a new key fetched and the
			// decryption retried once.
			resultDealed = decryptResult(key,result);
		} catch (Exception ex) {
			LogTools.e(LOG_TAG,"[Method:parseEncoded]decrypt with old key failed");
			LogTools.e(LOG_TAG,"[Method:parseEncoded]result:"+result);
			LogTools.e(LOG_TAG,"",ex);
			/**
			 * 解密不成功，则从服务器获取密钥
			 */
			String newKey = requestAESKey(context, null);
			
			// When no new key arrives, nothing is saved and the result stays "".
			if(!TextUtils.isEmpty(newKey)) {
				LogTools.p(LOG_TAG,"[Method:parseEncoded] got new key");
				Commons.saveAESKey(ctx, newKey);
				try{
					resultDealed = decryptResult(newKey,result);	
				} catch(Exception eex) {
					LogTools.e(LOG_TAG,"[Method:parseEncoded]decrypt with new key failed");
					LogTools.e(LOG_TAG,"",eex);
				}
			}
		}
		// This is "" when both attempts fail or no new key was obtained. parseResult then turns it
		// into its fallback object.
		return resultDealed;
	}
	
	protected static String decryptResult(String key, String pResult) throws Exception {
		byte[] decodeData = MPEncode.getAESDecrypt(key, pResult, true);
		// The decrypted bytes are read as UTF-8.
		return new String(decodeData, "UTF-8");
	}
	
			/**
			 * 功能描述：请求最新的密钥信息
			 * @param context 上下文信息
			 * @param httpErrorHandler 请求接口错误处理对象
			 * @return 返回请求结果信息
			 */
	public static String requestAESKey(Context context,IHttpErrorHandler httpErrorHandler) {
		Map<String,String> pParams=new HashMap<String, String>();
		pParams.put("uid", MPUtils.getCurrentUser(context));
		pParams.put("uuid", Commons.getPhoneUid(context));
		
		// The key request is posted with encryption status 2 rather than the default 0.
		MPHttpResult httpResult = requestPost(context, ServiceUrl.getRequestAESUrl(context), pParams, httpErrorHandler, null, 2);
		
		// Only a 200 response with a "key" field gives a key. Every other outcome returns "",
		// never null.
		if(null != httpResult && httpResult.getResponseCode()==200) {
			JSONObject json = httpResult.getJSONResult();
			if(json!=null) {
				try {
					LogTools.d(LOG_TAG, "[Method:requestAESKey] result received");
					return json.has("key") ? json.getString("key"):"";
				} catch (JSONException e) {
					LogTools.e(LOG_TAG, e.getMessage(), e);
				}
			}
		}
		
		return "";
	}
}
