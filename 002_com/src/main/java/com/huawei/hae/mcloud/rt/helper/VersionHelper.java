/*
 * Checks for newer versions of the host app and of installed bundles, lists bundles offered by a
 * store, and starts bundle downloads, using network and download services reached through static
 * proxies. Each public entry point gets the container application, normalises the request
 * parameters (device, store type, language) with the check helpers, and sends them as HTTP headers
 * to a fixed URL through httpGet. The reply comes back as a map: the body stream is under "result"
 * and the response headers are under "header". The last respStoreType header value chooses which
 * JSON layout is parsed ("1", "2" or "3") and how server codes become STATUS_ constants. Parsed
 * data is returned in VersionInfo subclasses, and download progress reaches the caller's callback
 * through callDownloadResult.
 */
package com.huawei.hae.mcloud.rt.helper;

import android.app.Application;
import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.hae.mcloud.rt.bundle.midl.DownloadBundle;
import com.huawei.hae.mcloud.rt.bundle.midl.NetworkBundle;
import com.huawei.hae.mcloud.rt.data.BaseBundle;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.huawei.hae.mcloud.rt.utils.MCloudRunTimeFeature;
import com.huawei.hae.mcloud.rt.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MCloudRunTime框架提供获取最新版本信息功能. <br>
 */
public class VersionHelper {

    private static final boolean DEBUG = false;
    private static final String TAG = "VersionHelper";
    /**
     * A response body that exactly equals this text is treated as a session-expired reply, and
     * this check runs before any JSON parsing.
     */
    private static final String COOKIE_EXPIRED = "cookie expired";
    /**
     * Key of the body InputStream in the map that httpGet returns. Store-type "3" replies also use
     * it as the name of their top-level JSON object or array.
     */
    private static final String RESULT = "result";
    /**
     * Key of the response headers in the map that httpGet returns. The value is a map from header
     * name to a list of values.
     */
    private static final String HEADER = "header";
    
    /**
     * Values written to VersionInfo.status. Every parser first sets STATUS_ERROR and then maps
     * server codes, so any code it does not recognise leaves the status at 0.
     */
    public static final int STATUS_ERROR = 0;
    public static final int STATUS_OFFLINE = 100;
    public static final int STATUS_NO_NEW_VERSION = 101;
    public static final int STATUS_HAS_NEW_VERSION = 102;
    public static final int STATUS_HAS_NEW_VERSION_EXIT_OR_UPDATE = 103;
    public static final int STATUS_NO_REGISTER = 104;
    public static final int STATUS_COOKIE_EXPIRED = 105;
    /**
     * Has the same value, 104, as STATUS_NO_REGISTER, so a status of 104 compares equal to both
     * constants.
     */
    public static final int STATUS_FORCE_EXIT = 104;
    public static final int STATUS_HAS_NEW_VERSION_FORCE_UPDATE = 106;
    
    /**
     * Keys that callers use in the params maps passed to the public methods. Most values are
     * normalised and then sent as request headers.
     */
    public static final String PARAM_KEYWORDS = "keyWords";
    public static final String PARAM_APP_ALIAS_NAME = "appAliasName";
    public static final String PARAM_DEVICE = "device";
    public static final String PARAM_CUR_PAGE = "curPage";
    public static final String PARAM_PAGE_SIZE = "pageSize";
    public static final String PARAM_CLIENT = "client";
    public static final String PARAM_LANG = "lang";
    public static final String PARAM_REQ_STORE_TYPE = "reqStoreType";
    public static final String PARAM_BUNDLE_ALIAS_NAMES = "bundleAliasNames";
    
    /**
     * Gets the language from the default locale. The result is "zh" when the locale equals one of
     * the three Chinese Locale constants or when its language code ends in "zh", and "en"
     * otherwise. For example, a default locale of fr_FR gives "en".
     */
    private static String getLang() {
        String lang = "zh";
        Locale langLocal = Locale.getDefault();
        if (Locale.CHINA.equals(langLocal) || Locale.CHINESE.equals(langLocal) || Locale.SIMPLIFIED_CHINESE.equals(langLocal)) {
            Log.i(TAG, "getLang: zh");
            lang = "zh";
        } else if (langLocal.getLanguage() != null && langLocal.getLanguage().endsWith("zh")) {
            Log.i(TAG, "getLang: zh");
            lang = "zh";
        } else {   
            Log.i(TAG, "getLang: en");
            lang = "en";
        }
        return lang;
    }
    
    /**
     * Keeps lang only when it is exactly "zh" or "en". Any other value, including null or "ZH", is
     * replaced by the locale-based value from getLang.
     */
    private static String checkLang(String lang) {
        if (!"zh".equals(lang) && !"en".equals(lang)) {
            return VersionHelper.getLang();
        }
        return lang;
    }

    /**
     * Normalises the device code to "3" or "4". Null, empty or any other value becomes "3", so "5"
     * gives "3" and "4" stays "4".
     */
    private static String checkDevice(String device) {
        if (TextUtils.isEmpty(device)) {
            device = "3";
        }
        if (!"3".equals(device) && !"4".equals(device)) {
            device = "3";
        }
        return device;
    }

    /**
     * Normalises the requested store type to "1", "2" or "3". Null, empty or unknown values fall
     * back to "2", so "0" gives "2" and "3" stays "3".
     */
    public static String checkReqStoreType(String reqStoreType) {
        if (TextUtils.isEmpty(reqStoreType))
            reqStoreType = "2";
        if (!"1".equals(reqStoreType) && !"2".equals(reqStoreType) && !"3".equals(reqStoreType)) {
			reqStoreType = "2";
		}
        return reqStoreType;
    }

    /**
     * 检测最新的版本信息，返回最新版本信息结果
     * 
     * @param params 请求参数：appAliasName；client（可为空）；lang（可为空）；reqStoreType（1：菜单 2：MAM 3：版本商店）；device（3：手机 4：平板）
     * @return 版本信息
     */
    public static AppVersionInfo checkAppVersion(Map<String, String> params) {
    	// A container application is used only if it is an MCloudRunTime. Its log tool and Android
    	// context serve the rest of the method.
    	MCloudRunTime application = null;
		Application app = Plugin.getContainerApplication();
		if(app != null && (app instanceof MCloudRunTime)){
			application = (MCloudRunTime) app;
		}
		
    	// A missing or empty params map, or a missing appAliasName, ends the check with null
    	// before any request is made.
    	if (params == null || params.isEmpty()) {
    	    application.getLogTool().e(TAG, "checkAppVersion error: params is null or empty");
            return null;
        }
		String appAliasName = params.get(PARAM_APP_ALIAS_NAME);
		if (TextUtils.isEmpty(appAliasName)) {
		    application.getLogTool().e(TAG, "checkAppVersion error: appAliasName is null or empty");
		    return null;
		}
		// Device, store type and language are normalised so that only accepted codes reach the
		// request headers. client is passed on unchecked and is used only when the store type is
		// "1".
		String device = params.get(PARAM_DEVICE);
		device = checkDevice(device);
		String reqStoreType = params.get(PARAM_REQ_STORE_TYPE);
		reqStoreType = checkReqStoreType(reqStoreType);
		String client = params.get(PARAM_CLIENT);
		String lang = params.get(PARAM_LANG);
		lang = checkLang(lang);

        // doCheckAppVersion returns null when the request throws. In that case the stream and the
        // headers both stay null.
        Map<String, Object> data = doCheckAppVersion(application, appAliasName, reqStoreType, device, lang, client);
        InputStream in = null;
        if (data != null) {
            in = (InputStream) data.get(RESULT);
        }
        String respStoreTypeFromServer = null;
        // The server states the reply layout in the respStoreType response header. If the header
        // repeats, the loop keeps the last value. The do/while(false) allows early exits without
        // nested ifs.
        Map<String, List<String>> headers = data != null ? (Map<String, List<String>>)data.get(HEADER) : null;
        do{
        	if(headers == null){
        		break;
        	}
        	List<String> respStoreTypeValues = headers.get("respStoreType");
        	if(respStoreTypeValues == null){
        		break;
        	}
        	for(String respStoreTypeValue : respStoreTypeValues){
        		respStoreTypeFromServer = respStoreTypeValue;
        	}
        }while(false);
		// The whole body is read into one string before the layout is chosen. The same string is
		// logged and copied into serverResponse.
		String result = Utils.convertStreamToString(in);
	  
		LogTools.getInstance().i(TAG, "respStoreType" + respStoreTypeFromServer + ",checkAppVersion got response: " + result);
		
        // A cookie-expired reply gets its own status, and only serverResponse is filled in.
        if (COOKIE_EXPIRED.equals(result)) {
        	AppVersionInfo versionInfo = new AppVersionInfo();
        	versionInfo.serverResponse = result;
        	versionInfo.status = STATUS_COOKIE_EXPIRED;
        	return versionInfo;
        }
        
        // Menu layout: the reply is a single JSON object. The pair (status, MS_LATEST_VERSION)
        // selects the result: (1,0) new version, (1,1) no new version, (0,0) new version with
        // exit-or-update, (0,1) no register. Any other pair keeps STATUS_ERROR.
        if("1".equals(respStoreTypeFromServer)){//菜单返回的数据
        	try {
        		JSONObject jsonObject = new JSONObject(result);
        		
        		AppVersionInfo versionInfo = new AppVersionInfo();
        		versionInfo.serverResponse = result;
        		versionInfo.status = STATUS_ERROR;
        		// optInt gives 0 for a missing or non-numeric key. So a reply of {"status":1} with
        		// no MS_LATEST_VERSION maps to STATUS_HAS_NEW_VERSION.
        		int status = jsonObject.optInt("status");
        		int MS_LATEST_VERSION = jsonObject.optInt("MS_LATEST_VERSION");
        		if(status == 1){
        	  	    if(MS_LATEST_VERSION == 0){//newVersion
                  	versionInfo.status = STATUS_HAS_NEW_VERSION;
                     }else if(MS_LATEST_VERSION == 1){//NO_NewVersion
                   	versionInfo.status = STATUS_NO_NEW_VERSION;
                     }
                }else if(status == 0){

               	if(MS_LATEST_VERSION == 0){
               		versionInfo.status = STATUS_HAS_NEW_VERSION_EXIT_OR_UPDATE;
                   }else if(MS_LATEST_VERSION == 1){
                  	versionInfo.status = STATUS_NO_REGISTER;
                   }
              }
        		
        		versionInfo.verName = jsonObject.optString("latestVersion");
          versionInfo.size = jsonObject.optInt("fileSize");
          versionInfo.downLoadUrl = jsonObject.optString("updateUrl");
          versionInfo.md5 = jsonObject.optString("clientMD5");
          versionInfo.versionInfoEn = jsonObject.optString("LatestVerContent");
          // This layout has only one content text, so the Chinese field copies the English one.
          versionInfo.versionInfoZh = versionInfo.versionInfoEn;
          
          return versionInfo;
    		} catch (JSONException e) {
    			application.getLogTool().e(TAG, "checkAppVersion have an JSONException:", e);
    		} catch (Exception e) {
    			application.getLogTool().e(TAG, "checkAppVersion have an exception:", e);
    		}
        }else if("2".equals(respStoreTypeFromServer)){//MAM返回的数据
        	// MAM layout: the reply is a JSON array whose first object describes the app.
        	// versionInfo is created before the field reads. An exception after that point returns
        	// the partly filled object; an exception while parsing the array returns null.
        	AppVersionInfo versionInfo = null;
        	try {
	        	JSONArray jsonArray = new JSONArray(result);
	        	JSONObject obj = jsonArray.optJSONObject(0);
	        	
	        	versionInfo = new AppVersionInfo();
	        	versionInfo.serverResponse = result;
          versionInfo.bundleId = obj.optString("bundleId");
          versionInfo.aliasName = appAliasName;
	        	versionInfo.respStoreType = respStoreTypeFromServer;
	        	
	        	versionInfo.versionInfoEn = obj.optString("versionInfoEn");
          versionInfo.versionInfoZh = obj.optString("versionInfoZh");
          versionInfo.infoZh = obj.optString("updateInfoZh");
          versionInfo.infoEn = obj.optString("updateInfoEn");
          versionInfo.downLoadUrl = obj.optString("downLoadUrl");
          // The entry's own status is copied into storeStatus only. The result status comes from
          // bundleId below.
          int _status = obj.optInt("status");
          versionInfo.storeStatus = _status;
          
          versionInfo.status=STATUS_ERROR;
          // bundleId starts at -100, so an empty or non-numeric bundleId reaches the last branch.
          // The mapping is: 0 gives no new version, -1 gives offline, -2 gives no new version, and
          // any other number (for example 1234, or the -100 default) gives new version.
          int bundleId = -100;
          try {
                bundleId = Integer.parseInt(versionInfo.bundleId);
          } catch (NumberFormatException e) {
              application.getLogTool().e(TAG, "checkBundleVersion MAM have an NumberFormatException:", e);
          }
          if (bundleId == 0) {
              versionInfo.status = STATUS_NO_NEW_VERSION;
          } else if (bundleId == -1) {
              versionInfo.status = STATUS_OFFLINE;
          } else if (bundleId == -2) {
              // 没有权限，按无新版本处理
              versionInfo.status = STATUS_NO_NEW_VERSION;
          } else {
              versionInfo.status = STATUS_HAS_NEW_VERSION;
          }
	            
	            return versionInfo;
        	} catch (JSONException e) {
    			application.getLogTool().e(TAG, "checkAppVersion MAM have an JSONException:", e);
    		} catch (Exception e) {
    			application.getLogTool().e(TAG, "checkAppVersion MAM have an exception:", e);
    		}
        	return versionInfo;
        }
        else if("3".equals(respStoreTypeFromServer)){  //版本商店返回的数据
        	// Version-store layout: the reply is a JSON object whose "result" object holds the
        	// status, tip texts, download data and the new version. isTip defaults to -1 when it
        	// is missing, which matches the field's default.
        	try {
        		JSONObject jsonObject = new JSONObject(result);
        		JSONObject resultObj = jsonObject.optJSONObject(RESULT);
        		int status = resultObj.optInt("status");
        		int isTip = resultObj.optInt("isTip", -1);
        		String upLoadUrl = resultObj.optString("updateUrl");
        		String tipZH = resultObj.optString("tipZH");
        		String tipEN = resultObj.optString("tipEN");

        		AppVersionInfo versionInfo = new AppVersionInfo();
        		versionInfo.versionInfoEn = tipEN;
              versionInfo.versionInfoZh = tipZH;
              versionInfo.serverResponse = result;

        		String newVer = resultObj.optString("newVer");
        		String newVerName = resultObj.optString("newVerName");

        		String md5 = resultObj.optString("md5");
        		int size = resultObj.optInt("size");

        		versionInfo.respStoreType = respStoreTypeFromServer;
        		versionInfo.aliasName = appAliasName;
        		versionInfo.storeStatus = status;
        		versionInfo.downLoadUrl = upLoadUrl;
        		versionInfo.md5 = md5;
        		versionInfo.size = size;
        		versionInfo.isTip = isTip;

        		versionInfo.ver = newVer;
        		versionInfo.verName = newVerName;
        		
        		// Store status codes map as follows: 1 gives no new version; 2 gives new version;
        		// 3, 4 and 8 give new version with exit-or-update; 9, 5, 0, -1 and -2 give no
        		// register. Any other code keeps STATUS_ERROR, and the raw code stays in
        		// storeStatus.
        		versionInfo.status = STATUS_ERROR;

        		switch (status) {
	        		case 1:
	        			versionInfo.status = STATUS_NO_NEW_VERSION;// 最新版本
	        			break;
	        		case 9:
	        			versionInfo.status = STATUS_NO_REGISTER;// 免密
	        			break;
	        		case 2:  
	        			versionInfo.status = STATUS_HAS_NEW_VERSION;// 检测到新版本
	        			break;
	        		case 8:  
	        		case 3:
	        		case 4:
	        			versionInfo.status = STATUS_HAS_NEW_VERSION_EXIT_OR_UPDATE;
	        			break;
	        		case 5:
	        		case 0:
	        		case -1:
	        		case -2:
	        			versionInfo.status = STATUS_NO_REGISTER;
	        			break;
        		}
        		return versionInfo;
        	} catch (JSONException e) {
        		application.getLogTool().e(TAG, "checkAppVersion have an JSONException:", e);
        	} catch (Exception e) {
        		application.getLogTool().e(TAG, "checkAppVersion have an exception:", e);
        	}
        }else{
        	// Any respStoreType other than "1", "2" or "3", including no header at all, is logged
        	// and leads to null.
        	application.getLogTool().e(TAG, "checkAppVersion have an error: respStoreType is null");
        }
		return null;
	}

	/**
	 * 通过网络取得AppVersionInfo信息
	 * 
	 * @param application
	 * @param appAliasName
	 * @param reqStoreType
	 * @param device
     * @param lang
     * @param client
	 * @return
	 */
	private static Map<String, Object> doCheckAppVersion(MCloudRunTime application, String appAliasName, String reqStoreType, String device, String lang, String client) {
		// Builds the headers that every store type shares: alias, app version code, SDK level,
		// store type, device and language. It then adds store-specific data: type "1" gets a
		// client header, type "2" gets a JSON checkParams header, and type "3" sends only the
		// shared headers.
		String os = String.valueOf(android.os.Build.VERSION.SDK_INT);
		String appVCode = String.valueOf(Utils.getAppVersionCode(application.getAndroidContext()));
		
	    StringBuffer sb = new StringBuffer(MCloudRunTimeFeature.UNION_STORE_VERSION_CHECK_URL_NO_FREE);
		 
	    String url = sb.toString();
	
	    HashMap<String, String> headers = new HashMap<String, String>();
	    headers.put("aliasName", appAliasName);
	    headers.put("appVCode", appVCode);
	    headers.put("os", os);
	    headers.put("reqStoreType", reqStoreType);
	    headers.put("device", device);
	    headers.put("lang", lang);
		// An empty client is logged but still sent. The string concatenation turns a null client
		// into the text "null".
		if("1".equals(reqStoreType)){
			if(TextUtils.isEmpty(client)){
		    	application.getLogTool().e(TAG, "checkAppVersion error: client is null or empty");
		    }
		    headers.put("client", "" + client);
		}else if("2".equals(reqStoreType)){
			// checkParams holds osTarget "0" and a bundleVersionList with one entry giving this
			// app's alias as bundleName, its version name and its version code. If a put throws,
			// the partly built object is still serialised and sent.
			JSONObject body = new JSONObject();
			JSONObject jsonObject = new JSONObject();
			JSONArray versionArray = new JSONArray();
		    try {
				jsonObject.put("bundleName", appAliasName);
				jsonObject.put("version", Utils.getVersionName(application.getAndroidContext()));
				jsonObject.put("buildCode", appVCode);
				versionArray.put(jsonObject);
				body.put("osTarget", "0");
				body.put("bundleVersionList", versionArray);
			} catch (JSONException e) {
				application.getLogTool().e(TAG, "doCheckAppVersion have an exception:", e);
			}
			String checkParams = body.toString();
			headers.put("checkParams", checkParams);
		}
		// Exceptions from the network call are logged and become a null result for the caller.
		Map<String, Object> result = null;   
	    try {
	    	result = httpGet(application.getAndroidContext(), url, headers);
	    } catch (Exception e) {
	    	application.getLogTool().e(TAG, "doCheckAppVersion have an exception:", e);
	    }
	    
	    return result;
	}

	/**
	 * 检测最新的版本信息，返回最新版本信息结果
	 * 
	 * @param params 请求参数：appAliasName；bundleAliasNames（逗号分割）；lang（可为空）；reqStoreType；device（3：手机 4：平板）
	 * @return 版本信息
	 */
	public static List<BundleVersionInfo> checkBundleVersion(Map<String, String> params) {
		MCloudRunTime application = null;
		Application app = Plugin.getContainerApplication();
		if(app != null && (app instanceof MCloudRunTime)){
			application = (MCloudRunTime) app;
		}
		// A container that is not an MCloudRunTime is only logged here, and the method goes on.
		if(application == null){
			Log.e(TAG, "checkBundleVersion: application is null!");
		}
		
    	if (params == null || params.isEmpty()) {
    		application.getLogTool().e(TAG, "checkBundleVersion error: params is null");
    		return null;
    	}

		String appAliasName = params.get(PARAM_APP_ALIAS_NAME);
		if (TextUtils.isEmpty(appAliasName)) {
			application.getLogTool().e(TAG, "checkAppVersion error: appAliasName is null or empty");
			return null;
		}
		String device = params.get(PARAM_DEVICE);
		device = checkDevice(device);
		String reqStoreType = params.get(PARAM_REQ_STORE_TYPE);
		reqStoreType = checkReqStoreType(reqStoreType);
		String lang = params.get(PARAM_LANG);
		lang = checkLang(lang);

		// bundleAliasNames is required. A comma-separated value is split into separate aliases
		// without trimming, so "a,b" gives "a" and "b", and "a, b" gives "a" and " b".
		String bundleAliasNames = params.get(PARAM_BUNDLE_ALIAS_NAMES);
		if(TextUtils.isEmpty(bundleAliasNames)){
			application.getLogTool().e(TAG, "checkAppVersion error: bundleAliasNames is null or empty");
			return null;
		}
		
		String[] bAlias;
		//如果是多个，则是逗号分割的
		if(bundleAliasNames.contains(",")){
			bAlias = bundleAliasNames.split(",");
		}else{
			bAlias = new String[]{bundleAliasNames};
		}
		
		// Maps every service alias of every installed bundle to that bundle's version, skipping
		// the host package itself. If a later bundle declares the same alias, it overwrites the
		// earlier entry.
		Map<String, String> aliasVersionMap = new HashMap<String, String>();
        String[] packageNames = application.getBundleDataManager().listBundles();
        if(packageNames != null){
	        for(String packageName: packageNames){
	            if(packageName == null || packageName.equals(application.getAndroidContext().getPackageName())){
	                continue;
	            }
	            BaseBundle baseBundle = application.getBundleDataManager().getBundleByPackageName(packageName);
	            if(baseBundle != null){
	                String[] bundleAliasArray = baseBundle.getServicesAlias();
	                if(bundleAliasArray != null){
	                    for(int i = 0; i < bundleAliasArray.length; i++){
	                        aliasVersionMap.put(bundleAliasArray[i], baseBundle.getBundleVersion());
	                    }
	                }
	            }
	        }
        }
        
		// Only requested aliases with a known, non-empty installed version are checked. Unknown
		// aliases are dropped and duplicates collapse into one entry. The LinkedHashMap keeps
		// request order, and the MAM parser depends on that order to pair reply entries with
		// aliases by index.
		LinkedHashMap<String, String> reqMap = new LinkedHashMap<String, String>();
		for(String alia : bAlias){
		    String versionCode = aliasVersionMap.get(alia);
		    if(!TextUtils.isEmpty(versionCode)){
		        reqMap.put(alia, versionCode);
		    }
		}
		
		// If none of the requested aliases is installed, the map is empty and the private overload
		// returns null without sending a request.
		List<BundleVersionInfo> list = checkBundleVersion(application, appAliasName, reqStoreType, device, lang, reqMap);
		
		return list;
	}

	/**
	 * 检测最新的版本信息，返回最新版本信息结果
	 * 
	 * @param application
	 * @param appAliasName
	 * @param reqStoreType
	 * @param device
	 * @param lang
	 * @param bundleNameVersionMap 需要检测的bundle别名和版本号的Map
	 * @return 多个最新版本信息结果
	 */
	private static List<BundleVersionInfo> checkBundleVersion(MCloudRunTime application, 
		      String appAliasName, String reqStoreType, String device, String lang, 
		      LinkedHashMap<String, String> bundleNameVersionMap) {

        // Stays null for an empty request map, a cookie-expired reply, an empty reply array or an
        // unknown layout. A failure partway through a loop returns the entries parsed up to that
        // point.
        List<BundleVersionInfo> arrayList = null;
        
        if(bundleNameVersionMap == null || bundleNameVersionMap.isEmpty()){
            return arrayList;
        }
        try{
            
            // Copies the map into two parallel arrays in insertion order, so index i of
            // bundleAlias and of versionCode describe the same bundle.
            String[] bundleAlias = new String[bundleNameVersionMap.size()];
            String[] versionCode = new String[bundleNameVersionMap.size()];
            int j = 0;
            Set<String> keys = bundleNameVersionMap.keySet();
            for(String key : keys){
                bundleAlias[j] = key;
                versionCode[j] = bundleNameVersionMap.get(key);
                j++;
            }
            
            Map<String, Object> data = httpGetBundleVersion(application, appAliasName, reqStoreType, device, lang, bundleAlias, versionCode);
            InputStream in = null;
            if (data != null) {
                in = (InputStream) data.get("result");
            }
            String respStoreTypeFromServer = null;
            // Reads the respStoreType header in the same way as checkAppVersion; if the header
            // repeats, the last value wins.
            Map<String, List<String>> headers = (Map<String, List<String>>)data.get(HEADER);
            do{
            	if(headers == null){
            		break;
            	}
            	List<String> respStoreTypeValues = headers.get("respStoreType");
            	if(respStoreTypeValues == null){
            		break;
            	}
            	for(String respStoreTypeValue : respStoreTypeValues){
            		respStoreTypeFromServer = respStoreTypeValue;
            	}
            }while(false);
    		String result = Utils.convertStreamToString(in);
            if (COOKIE_EXPIRED.equals(result)) {
                return arrayList;
            }
		    //MAM接口
			if("2".equals(respStoreTypeFromServer)){
				try {
					JSONArray jsonArray = new JSONArray(result);
					if(jsonArray == null || jsonArray.length() <= 0){
						return arrayList;
					}
					int len = jsonArray.length();
					arrayList = new ArrayList<VersionHelper.BundleVersionInfo>(len);
					for(int i = 0; i < len; i++){
						JSONObject obj = jsonArray.optJSONObject(i);
						BundleVersionInfo info = new BundleVersionInfo();
						info.respStoreType = respStoreTypeFromServer;
						info.bundleId = obj.optString("bundleId");
						info.versionInfoEn = obj.optString("versionInfoEn");
						info.versionInfoZh = obj.optString("versionInfoZh");
						info.infoZh = obj.optString("updateInfoZh");
						info.infoEn = obj.optString("updateInfoEn");
						info.downLoadUrl = obj.optString("downLoadUrl");
						if(i < bundleAlias.length){
							info.aliasName = bundleAlias[i];
						}
						int _status = obj.optInt("status");
						info.status = STATUS_ERROR;
						// Uses the same bundleId mapping as checkAppVersion, except that a new
						// version whose entry status is 2 becomes force update. For example,
						// bundleId "57" with status 2 gives 106, and with status 1 gives 102.
						int bundleId = -100;
						try {
			                bundleId = Integer.parseInt(info.bundleId);
			            } catch (NumberFormatException e) {
			                application.getLogTool().e(TAG, "checkBundleVersion MAM have an NumberFormatException:", e);
			            }
						if (bundleId == 0) {
						    info.status = STATUS_NO_NEW_VERSION;
			            } else if (bundleId == -1) {
			                info.status = STATUS_OFFLINE;
			            } else if (bundleId == -2) {
			                // 没有权限，按无新版本处理
			                info.status = STATUS_NO_NEW_VERSION;
			            } else {
			                info.status = STATUS_HAS_NEW_VERSION;
			                if (_status == 2) {
			                    info.status = STATUS_HAS_NEW_VERSION_FORCE_UPDATE;
			                }
			            }
						arrayList.add(info);
					}
					return arrayList;
				} catch (JSONException e) {
					application.getLogTool().e(TAG, "checkBundleVersion MAM have an JSONException:", e);
				} catch (Exception e) {
					application.getLogTool().e(TAG, "checkBundleVersion MAM have an exception:", e);
				}
			}else if("3".equals(respStoreTypeFromServer)){ //版本商店
			    try {
			        JSONObject resultObj = new JSONObject(result);
			        resultObj.optInt("status");
					JSONArray resultArray = resultObj.optJSONArray(RESULT);
					if(resultArray == null || resultArray.length() <= 0){
						return arrayList;
					}
					int len = resultArray.length();
					arrayList = new ArrayList<VersionHelper.BundleVersionInfo>(len);
					for(int i = 0; i < len; i++){
						//bundle的简略信息
						JSONObject bItem = resultArray.optJSONObject(i);
						//bundle的状态信息
						int bStatus = bItem.optInt("status");
						BundleVersionInfo bInfo = new BundleVersionInfo();

				        bInfo.versionInfoEn = bItem.optString("tipEN");
	                    bInfo.versionInfoZh = bItem.optString("tipZH");
	                    bInfo.pkgName = bItem.optString("pkgName");
	                    bInfo.aliasName = bItem.optString("aliasName");
	                    bInfo.storeStatus = bStatus;
	                    bInfo.respStoreType = respStoreTypeFromServer;
	                    bInfo.nameZH = bItem.optString("nameZH");
	                    bInfo.nameEN = bItem.optString("nameEN");
	                    bInfo.icon = bItem.optString("icon");
	                    bInfo.pluginType = bItem.optInt("pluginType");
	                    bInfo.md5 = bItem.optString("md5");
	                    bInfo.size = bItem.optInt("size");
	                    bInfo.isTip = bItem.optInt("isTip", -1);
	                    bInfo.ver = bItem.optString("newVer");
	                    bInfo.verName = bItem.optString("newVerName");
	                    bInfo.downLoadUrl = bItem.optString("updateUrl");
	                    // These codes map differently from the app check: 1 and 5 give no new
	                    // version; 2, 3 and 8 give new version; 4 gives force update; 9, 0, -1 and
	                    // -2 give offline. Any other code keeps STATUS_ERROR.
	                    bInfo.status = STATUS_ERROR;
	                    switch (bStatus) {
	                    case 1:
	                    case 5:
	                        bInfo.status = STATUS_NO_NEW_VERSION;// 最新版本
	                        break;
	                    case 9:
	                        bInfo.status = STATUS_OFFLINE;// 免密
	                        break;
	                    case 2:  
	                    case 3:
	                    case 8:
	                        bInfo.status = STATUS_HAS_NEW_VERSION;// 检测到新版本
	                        break;
	                    case 4:
	                        bInfo.status = STATUS_HAS_NEW_VERSION_FORCE_UPDATE; // 需要强制更新
	                        break;
	                    case -2:
	                    case -1:
	                    case 0:
	                        bInfo.status = STATUS_OFFLINE;
	                        break;
	                    }
	                    
						arrayList.add(bInfo);
					}
					return arrayList;
				} catch (JSONException e) {
					application.getLogTool().e(TAG, "checkBundleVersion have an JSONException:", e);
				} catch (Exception e) {
					application.getLogTool().e(TAG, "checkBundleVersion have an exception:", e);
				}
			}else{
				application.getLogTool().e(TAG, "checkAppVersion have an error: respStoreType is null");
			}
	  }catch(Exception e){
		  application.getLogTool().e(TAG, "checkBundleVersion have an exception:", e);
	  }
	  return arrayList;
	}

	private static Map<String, Object> httpGetBundleVersion(
			MCloudRunTime application, String appAliasName, String reqStoreType, String device, String lang, String[] bundleAlias,
			String[] versionCode) throws Exception {
		// Sends every bundle in one request. An installParas header of the form
		// {"paras":[{"aliasName":...,"ver":...},...]} is always added, and a MAM checkParams
		// header is added when the store type is "2". The two arrays are read by shared index, so
		// they must be the same length. JSON errors while building installParas are passed to the
		// caller.
		String os = String.valueOf(android.os.Build.VERSION.SDK_INT); 
		String appVCode = String.valueOf(Utils.getAppVersionCode(application.getAndroidContext()));
		JSONObject installParasObj = new JSONObject();
		JSONArray installParasArray = new JSONArray();
		for(int i = 0; i < bundleAlias.length; i++){
			JSONObject obj = new JSONObject();
			obj.put("aliasName", bundleAlias[i]);
			obj.put("ver", versionCode[i]);
			installParasArray.put(obj);
		}
		installParasObj.put("paras", installParasArray);
		String installParasStr = installParasObj.toString();
		
		StringBuffer sb = new StringBuffer(MCloudRunTimeFeature.UNION_STORE_VERSION_CHECK_URL_NO_FREE);
    	String url = sb.toString();
    	
   	    HashMap<String, String> headers = new HashMap<String, String>();
   	 	headers.put("aliasName", appAliasName);
	    headers.put("appVCode", appVCode);
	    headers.put("os", os);
		headers.put("reqStoreType", reqStoreType);
		headers.put("device", device);
		headers.put("lang", lang);
		
		// The MAM body holds the app alias and version code, and it sends each bundle's version as
		// both version and buildCode.
		if ("2".equals(reqStoreType)) {
			//MAM的额外参数
			JSONObject body = new JSONObject();
			JSONArray versionArray = new JSONArray();
			try {
				body.put("osTarget", "0");
				body.put("appAlias", appAliasName);
				body.put("appVersionCode", appVCode);
				for(int i = 0; i < bundleAlias.length; i++){
					JSONObject bundleObj = new JSONObject();
					bundleObj.put("bundleName", bundleAlias[i]);
					bundleObj.put("version", versionCode[i]);
					bundleObj.put("buildCode", versionCode[i]);
					versionArray.put(bundleObj);
				}
				body.put("bundleVersionList", versionArray);
			} catch (JSONException e) {
				application.getLogTool().e(TAG, "httpGetBundleVersion have an JSONException:", e);
			}
			String checkParams = body.toString();
     		headers.put("checkParams", checkParams);
		}
        headers.put("installParas", installParasStr);
        return httpGet(application.getAndroidContext(), url, headers);
	}

	/**
	 * 根据菜单关键字获取Bundle列表，返回bundle信息
	 * @param params 请求参数，参见httpGetBundleList
	 * @return
	 */
	public static List<BundleVersionInfo> getBundleList(Map<String, String> params) {
		// Fetches one page of bundles through httpGetBundleList and parses it by the respStoreType
		// header: "2" is a top-level array and "3" is an object with result.list. The result is
		// null for a cookie-expired reply, an empty list, a failed request or any other layout. A
		// parse error partway through keeps the entries built so far.
		Application app = Plugin.getContainerApplication();
		MCloudRunTime application = null;
		if(app != null && (app instanceof MCloudRunTime)){
			application = (MCloudRunTime) app;
		}
		Map<String, Object> data = httpGetBundleList(params);
        InputStream in = null;
        if (data != null) {
            in = (InputStream) data.get("result");
        }
        Map<String, List<String>> headers = data != null ? (Map<String, List<String>>)data.get(HEADER) : null;
        String respStoreTypeFromServer = null;
        if(headers != null){
            List<String> respStoreTypeValues = headers.get("respStoreType");
            if(respStoreTypeValues != null){
                for(String respStoreTypeValue : respStoreTypeValues){
                    respStoreTypeFromServer = respStoreTypeValue;
                }
            }
        }
    	String result = Utils.convertStreamToString(in);
        if (COOKIE_EXPIRED.equals(result)) {
        	return null;  
        }
        List<BundleVersionInfo> list = null;
    	if("2".equals(respStoreTypeFromServer)){
    		try {
				JSONArray jsonArray = new JSONArray(result);
				int len = jsonArray.length(); 
				if(len > 0){
					list = new ArrayList<BundleVersionInfo>(len);
					for(int i = 0; i < len; i++){
						JSONObject bItem = jsonArray.optJSONObject(i);
						BundleVersionInfo bInfo = new BundleVersionInfo();
						bInfo.respStoreType = respStoreTypeFromServer;
						// Each MAM entry has one description, which is copied into both info
						// fields. No status is set, so status stays at its default of 0, which is
						// STATUS_ERROR.
						bInfo.icon = bItem.optString("appIcon");
						bInfo.aliasName = bItem.optString("bundleAlias");
						bInfo.pluginType = bItem.optInt("bundleType");
						bInfo.downLoadUrl = bItem.optString("downUrl");
						bInfo.infoEn = bItem.optString("description");
						bInfo.infoZh = bInfo.infoEn;
						list.add(bInfo);
					}
				}
			} catch (JSONException e) {
				application.getLogTool().e(TAG, "checkAppVersion have JSONException: ", e);
			}catch (Exception e){
			    application.getLogTool().e(TAG, "checkAppVersion have Exception: ", e);
			}
    	}else if("3".equals(respStoreTypeFromServer)){
    		try {
    			JSONObject jsonObject = new JSONObject(result);
    			JSONObject resultObj = jsonObject.optJSONObject(RESULT);
    			JSONArray jsonArray = resultObj.optJSONArray("list");
    			int len = jsonArray.length(); 
    			if(len > 0){
    				list = new ArrayList<BundleVersionInfo>(len);
    				for(int i = 0; i < len; i++){
    					JSONObject bItem = jsonArray.optJSONObject(i);
    					BundleVersionInfo bInfo = new BundleVersionInfo();

    					// Store entries give the version, the display version, names, texts, icon,
    					// package and download data. No status mapping is done for this list.
    					String ver = bItem.optString("ver");
    					String downLoadUrl = bItem.optString("downUrl");
    					String md5 = bItem.optString("md5");
    					int size = bItem.optInt("size");
    					
    					bInfo.respStoreType = respStoreTypeFromServer;
    					bInfo.ver = ver;
    					bInfo.verName = bItem.optString("showVersion");
                        bInfo.nameZH = bItem.optString("nameZH");
                        bInfo.nameEN = bItem.optString("nameEN");
                        bInfo.infoZh = bItem.optString("infoZH");
                        bInfo.infoEn = bItem.optString("infoEN");
                        bInfo.icon = bItem.optString("icon");
                        bInfo.downLoadUrl = downLoadUrl;
                        bInfo.size = size;
                        bInfo.md5 = md5;
                        bInfo.pluginType = bItem.optInt("pluginType");
                        bInfo.aliasName = bItem.optString("aliasName");
                        bInfo.pkgName = bItem.optString("pkgName");
    					bInfo.respStoreType = respStoreTypeFromServer;
    					
    					list.add(bInfo);
    				}
    			}
    		} catch (JSONException e) {
				application.getLogTool().e(TAG, "checkAppVersion have JSONException: ", e);
    		}catch (Exception e){
    		    application.getLogTool().e(TAG, "checkAppVersion have Exception: ", e);
    		}
    	}else{
    		application.getLogTool().e(TAG, "checkAppVersion have an error: respStoreType is null");
    	}
        return list;
	}

	/**
	 * 通过网络取得Bundle列表信息
	 * @param params 请求参数：appAliasName；reqStoreType（1：菜单；2：MAM；3：版本商店）；device（3：手机 4：平板）；
	 *               lang（en zh）；keyWords；pageSize；curPage
	 * @return
	 */
	public static Map<String, Object> httpGetBundleList(Map<String, String> params){
		// Builds the plugin-list request from params. The alias is required; device, store type
		// and language are normalised; keyWords defaults to the empty string; curPage and pageSize
		// default to 1 and 50 when they are missing or not integers (for example, "abc" gives 50).
		// Any integer that parses, including 0 or a negative number, is sent unchanged. A failing
		// request is logged and returns null.
		Application app = Plugin.getContainerApplication();
		MCloudRunTime application = null;
		if(app != null && (app instanceof MCloudRunTime)){
			application = (MCloudRunTime) app;
		}
		
   	    if (params == null || params.isEmpty()) {
    	    application.getLogTool().e(TAG, "getBundleList error: params is null or empty");
   	        return null;
   	    }

		String os = String.valueOf(android.os.Build.VERSION.SDK_INT); 
		String appVCode = String.valueOf(Utils.getAppVersionCode(application.getAndroidContext()));

		String appAliasName = params.get(PARAM_APP_ALIAS_NAME);
		if (TextUtils.isEmpty(appAliasName)) {
		    application.getLogTool().e(TAG, "getBundleList error: appAliasName is null or empty");
		    return null;
		}
		String device = params.get(PARAM_DEVICE);
		device = checkDevice(device);
		String reqStoreType = params.get(PARAM_REQ_STORE_TYPE);
		reqStoreType = checkReqStoreType(reqStoreType);
		String lang = params.get(PARAM_LANG);
		lang = checkLang(lang);
		String keyw = params.get(PARAM_KEYWORDS);
		if(keyw == null)
		    keyw = "";
		String curPageStr = params.get(PARAM_CUR_PAGE);
		int curPage = 1;
		String pageSizeStr = params.get(PARAM_PAGE_SIZE);
		int pageSize = 50;
		
		if(!TextUtils.isEmpty(curPageStr)){
		    try{
		        curPage = Integer.parseInt(curPageStr);
		    } catch (NumberFormatException e) {
                application.getLogTool().e(TAG, "getBundleList error: parse curPageStr ", e);
                curPage = 1;
            }
		}
		if(!TextUtils.isEmpty(pageSizeStr)){
		    try{
		        pageSize = Integer.parseInt(pageSizeStr);
		    } catch (NumberFormatException e) {
                application.getLogTool().e(TAG, "getBundleList error: parse pageSizeStr ", e);
                pageSize = 50;
		    }
		}
		String url = new StringBuffer(MCloudRunTimeFeature.UNION_STORE_PLUGIN_API_NO_FREE).toString(); 
		
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("aliasName", appAliasName);
		headers.put("appVCode", appVCode);
		headers.put("os", os);
		headers.put("reqStoreType", reqStoreType);
		
		headers.put("device", device);
		headers.put("lang", lang);
		 
		headers.put("keyWords", keyw);
		headers.put("pageSize", "" + pageSize);
		headers.put("curPage", "" + curPage);
		
		Map<String, Object> result = null;
		try{
			result = httpGet(application.getAndroidContext(), url, headers);
		} catch (Exception e){
			application.getLogTool().e(TAG, "getBundleList have an exception:", e);
		}
		
		return result; 
	}
	
	private static void dumpHeader(Map<String, List<String>> header){
		if(header == null || header.isEmpty()){
			return;
		}
		Set<String> keySet = header.keySet();
		for(String key : keySet){
			List<String> value = header.get(key);
			if(value != null ){
				for(String item : value){
				}
			}
		}
	}
	
	private static Map<String, Object> httpGet(Context context, String url,
            HashMap<String, String> headers) throws Exception {
	    // Every request in this class goes through the network service proxy. The callers expect
	    // the returned map to hold the body stream under "result" and the headers under "header".
	    NetworkBundle netWorkBundle = NetworkBundle.Proxy.asInterface();
        return netWorkBundle.httpGet(context, url, null, true, false, headers);
    }
	
	/**
	 * 下载Bundle包
	 * @param key 用于日志标识的下载键
	 * @param downloadUrl 下载链接
	 * @param downloadFolderPath 下载目录
	 * @param callback 下载结果回调
     * @return 下载服务返回的结果，出现异常时返回空字符串
	 */
	public static String downloadBundle(final String key, final String downloadUrl, String downloadFolderPath, final IMBusAccessCallback callback) {
		// Starts a download through the download service and passes its callbacks to the caller's
		// callback in one form, (currentFileSize, fileSize, savePath, code), through
		// callDownloadResult. It returns the value from multiDownloadFile. If starting the
		// download throws, it returns "" and the callback receives a failure with code 1.
		Application app = Plugin.getContainerApplication();
		MCloudRunTime application = null;
		if(app != null && (app instanceof MCloudRunTime)){
			application = (MCloudRunTime) app;
		}
		String logTag = "";
		try {
            // runTime holds the application for the anonymous callback, which needs a final
            // reference.
            final MCloudRunTime runTime = application;
		    IMBusAccessCallback.Stub downloadBusAccessCallback = new IMBusAccessCallback.Stub() {
				
				@Override
				public void onResult(CallbackResults callResults) throws RemoteException {
	                // Accepts two reply formats. In the first, params[0] is a map with the code
	                // under "code" and the sizes and savePath inside "result". In the second, the
	                // values come by position: code, current size, total size, path. Any value the
	                // map leaves out keeps its default: -1 for the sizes and "MDD05" for the code.
	                Object[] params = callResults.getResults();

	                long currentFileSize = -1;
	                long fileSize = -1;
	                String code = "MDD05";
	                String savePath = null;
	                
	                boolean isNewApi = false;
	                try{
			                if (params[0] instanceof Map) {
			                	isNewApi = true;
			                    Map<String, Object> map = (Map<String, Object>) params[0];
			                    if(map.containsKey("result")){
			                        Map<String, Object> resultMap = (Map<String, Object>) map.get("result");
			                        if(resultMap.containsKey("currentFileSize")){
			                            currentFileSize = (Long) resultMap.get("currentFileSize");
			                        }
			                        if(resultMap.containsKey("fileSize")){
			                            fileSize = (Long) resultMap.get("fileSize");
			                        }
			                        if(resultMap.containsKey("savePath")){
			                            savePath = (String) resultMap.get("savePath");
			                        }
			                    }
			                    if(map.containsKey("code")){
			                        code = (String) map.get("code");
			                    }
			                }else{
			                	code = String.valueOf((Integer) params[0]);
			                	currentFileSize = (Long) params[1];
			                	fileSize = (Long) params[2];
			                	savePath = (String) params[3];
			                }
			                
			                // Map format: "MDD00" reports progress with code 0, and "MDD01"
			                // reports the saved path with code 0. Any other code, including the
			                // "MDD05" default, reports failure with code 1.
			                if(isNewApi){
                                if("MDD00".equals(code)){//下载进度回调
                                	VersionHelper.callDownloadResult(runTime, currentFileSize, fileSize, null, 0, callback);
                                }else if("MDD01".equals(code)){//下载完成，返回文件路径
                                	VersionHelper.callDownloadResult(runTime, -1, -1, savePath, 0, callback);
                                }else{
                                    runTime.getLogTool().e(TAG, "download fail: " + key);
                                    VersionHelper.callDownloadResult(runTime, -1, -1, null, 1, callback);
                                }
			                }else{
			                	// Positional format: when both sizes are known, progress is passed
			                	// on with the numeric code. Otherwise code 0 reports the saved
			                	// path and any other code is a failure. For example, code 3 with
			                	// both sizes at -1 gives a failure callback with code 3.
			                	if(currentFileSize != -1 && fileSize != -1){//下载的进度回调
			                    	VersionHelper.callDownloadResult(runTime, currentFileSize, fileSize, null, Integer.valueOf(code), callback);
                                }else{//返回下载失败信息
			                		if (Integer.valueOf(code) == 0) {
				                        //下载成功，返回下载文件路径
				                    	VersionHelper.callDownloadResult(runTime, -1, -1, savePath, 0, callback);
				                        return;
				                    }
			                		runTime.getLogTool().e(TAG, "download fail: " + key);
                                    VersionHelper.callDownloadResult(runTime, currentFileSize, fileSize, null, Integer.valueOf(code), callback);
                                }
			                }
			             }catch(Exception e){	
	                   runTime.getLogTool().e(TAG, "download have an exception: ", e);
	                   VersionHelper.callDownloadResult(runTime, -1, -1, null, 1, callback);
	                }
			}
		  };
		  DownloadBundle downloadBundle = DownloadBundle.Proxy.asInterface();
		  Map<String, String> headers = null;
		  logTag = downloadBundle.multiDownloadFile(application.getAndroidContext(), downloadUrl, true, downloadFolderPath, 
                     1, 0, null, headers, downloadBusAccessCallback);
	    }catch (Exception e){
	    	application.getLogTool().e(TAG, "download have an exception: ", e);
	    	VersionHelper.callDownloadResult(application, -1, -1, null, 1, callback);
	    }
		return logTag;
	}

    /**
     * Packs the four values into CallbackResults in the order current size, total size, path,
     * code. A null callback is ignored, and a RemoteException thrown by the callback is logged,
     * not rethrown.
     */
    private static void callDownloadResult(MCloudRunTime application, long currentFileSize, long fileSize, String savePath, int code, IMBusAccessCallback callback) {
        if(callback != null){
            CallbackResults results = new CallbackResults(currentFileSize, fileSize, savePath, code);
            try {
                callback.onResult(results);
            } catch (RemoteException e) {
                application.getLogTool().e(TAG, "download have an RemoteException: ", e);
            }
        }
    }
    
    /**
     * Result record shared by the app and bundle checks. status holds a STATUS_ constant derived
     * by the parsers, storeStatus holds the raw server status, and serverResponse holds the raw
     * body where a parser sets it.
     */
    public static class VersionInfo {
        public String respStoreType; // 1:菜单 2:MAM 3:版本商店
        public String aliasName;

        public int status;
        
        public int storeStatus;
        
        public String downLoadUrl;
        public String bundleId;

        public String versionInfoEn;

        public String versionInfoZh;
        public String infoZh;
        public String infoEn;

        public int size;
        public String md5;
        
        /**
         * Defaults to -1, the same fallback that the parsers pass to optInt when isTip is missing.
         */
        public int isTip = -1;
        public String ver;
        public String verName;
        public String serverResponse;
        
        @Override
        public String toString() {
        	// Includes every field except serverResponse.
        	return "VersionInfo{"
        			+ ", respStoreType=" + respStoreType
        			+ "'aliasName='" + aliasName + '\''
        			+ ", status=" + status
        			+ ", storeStatus=" + storeStatus
        			+ ", downLoadUrl='" + downLoadUrl + '\''
        			+ ", bundleId='" + bundleId + '\''
        			+ ", versionInfoEn='" + versionInfoEn + '\''
        			+ ", versionInfoZh='" + versionInfoZh + '\''
        			+ ", infoZh='" + infoZh + '\''
        			+ ", infoEn='" + infoEn + '\''
        			+ ", size=" + size
        			+ ", isTip=" + isTip
        			+ ", md5='" + md5 + '\''
        			+ ", ver='" + ver + '\''
        			+ ", verName='" + verName + '\''
        					+ '}';
        }
    }
    
    /**
     * Adds no fields. It types the result of checkAppVersion.
     */
    public static class AppVersionInfo extends VersionInfo {
        
    }
    
    /**
     * Adds fields that the store-type "3" and list parsers fill in. Bundle checks that use the MAM
     * layout leave them null or 0.
     */
    public static class BundleVersionInfo extends VersionInfo {
    	public String icon;
    	public String pkgName; // 应用包名
    	public int pluginType;
    	public String nameZH;
    	public String nameEN;
    	
    	@Override
    	public String toString() {
    		// Adds these fields after the base text, on a new line.
    		return super.toString() + "\n" + "BundleVersionInfo{"
    				+ "icon='" + icon + '\''
    				+ ", pkgName='" + pkgName + '\''
    				+ ", pluginType=" + pluginType
    				+ ", nameZH='" + nameZH + '\''
    				+ ", nameEN='" + nameEN + '\''
    				+ '}';
    	}
	}
}
