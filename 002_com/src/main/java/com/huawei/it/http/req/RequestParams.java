/*
 * Holds request parameters as two JSON groups: system fields filled at construction and business
 * fields added by callers. getAllParams merges the two into a fresh object on each call, unless a
 * non-empty object was set through setAllParams. Both request classes read that merged view for
 * POST/PUT bodies, query maps and logging.
 */
package com.huawei.it.http.req;

import android.util.Log;

import com.huawei.it.http.util.HttpSysParams;
import com.huawei.it.http.util.HttpSysParamsUtils;
import com.huawei.it.http.util.UserInfoUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数
 */
public class RequestParams {

	private static final String TAG = RequestParams.class.getSimpleName();
	
	/**
	 * 
	 * 业务属性的参数
	 */
	private JSONObject bizParams = new JSONObject();
	/**
	 * 
	 * 系统属性的参数
	 */
	private JSONObject sysParams = new JSONObject();
	/**
	 * 
	 * 业务参数和系统参数
	 */
	private JSONObject allParams;

	/**
	 * 
	 * 构造方法
	 */
	public RequestParams(){
		// System fields are collected at construction, so later changes to the user or system info
		// are not reflected.
		initSysParams();
	}
	
	/**
	 * 
	 * 初始化系统参数
	 */
	private void initSysParams() {
		try {
			String empNo = UserInfoUtils.getEmpNo();
			HttpSysParams hsp = HttpSysParamsUtils.getHttpSysParams();
			// empNo is stored even when no system info is available. If anything throws, the
			// fields put before it remain and the rest are skipped.
			sysParams.put("empNo", empNo);
			if (hsp != null) {
			sysParams.put("appVerson", hsp.getAppVersionName());
			sysParams.put("mobiletype", hsp.getOsModel());
			sysParams.put("osVersion", hsp.getOsVersion());
			sysParams.put("imei", hsp.getDeviceId());
			sysParams.put("lang", hsp.getAppLanguage());
		}} catch (Exception e) {
			Log.e(TAG, "init sysParams error", e);
		}
	}

	/**
	 * 
	 * 添加KV
	 */
	public RequestParams add(String key, Object value) {
		// A put that JSONObject rejects is logged and skipped, and the chain still returns this.
		try {
			bizParams.put(key, value);
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage(), e);
		}

		return this;
	}

	/**
	 * 
	 * 获取业务参数
	 */
	public JSONObject getBizParams() {
		return bizParams;
	}

	/**
	 * 
	 * 获取系统参数
	 */
	public JSONObject getSysParams() {
		return sysParams;
	}

	/**
	 * 
	 * 获取合并后参数
	 */
	public JSONObject getAllParams() {
		// A set allParams wins only when non-empty. Otherwise a new merged object is built each
		// time, so edits made to the returned object are lost.
		if (allParams != null && allParams.length() > 0) {
			return allParams;
		} else {
			JSONObject allObj = new JSONObject();
			if (sysParams != null && sysParams.length() > 0) {
				copyJSONObject(sysParams, allObj);
			}
			// Business fields are copied last and so overwrite system fields with the same key:
			// sys lang=en plus biz lang=zh gives lang=zh.
			if (bizParams != null && bizParams.length() > 0) {
				copyJSONObject(bizParams, allObj);
			}
			return allObj;
		}
	}

	/**
	 * 
	 * json对象拷贝
	 * 
	 * @param srcObj
	 *            源对象
	 * @param desObj
	 *            目标对象
	 */
	private void copyJSONObject(JSONObject srcObj, JSONObject desObj) {
		if (srcObj == null || desObj == null) {
			return;
		}
		Iterator<String> iter = srcObj.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			try {
				desObj.put(key, srcObj.opt(key));
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	/**
	 * 
	 * 设置全部参数，非空时优先于系统参数和业务参数
	 * 
	 * @param json
	 *            json参数
	 */
	public void setAllParams(JSONObject json) {
		// Passing null or an empty object restores the merged system-plus-business view.
		this.allParams = json;
	}

	/**
	 * 
	 * 业务参数
	 * 
	 * @param bizParams
	 *            json结构参数
	 */
	public RequestParams setBizParams(JSONObject bizParams) {
		this.bizParams = bizParams;
		return this;
	}

	/**
	 * 
	 * 设置系统参数
	 * 
	 * @param sysParams
	 *            json结构参数
	 */
	public RequestParams setSysParams(JSONObject sysParams) {
		this.sysParams = sysParams;
		return this;
	}

	@Override
	public String toString() {
		return this.getAllParams().toString();
	}
}
