/*
 * Prepares an iDesk VPN session and starts it without a gateway login, returning the SDK's result
 * code. Both overloads of getLoginIDeskResult fetch the VPN API once and keep it in a field. Each
 * then registers the shared callback, resolves the package path and device id, and enables file
 * encryption for the given directory before calling initWithoutLogin. The MPDocumentInfo overload
 * also runs initEnv and initFsmEnv before that call, and it takes the user name from the document
 * info.
 */
package com.huawei.mjet.utility;

import android.content.Context;

import com.huawei.idesk.sdk.IDeskService;
import com.huawei.idesk.sdk.server.IVpnApiService;
import com.huawei.idesk.sdk.server.IVpnCallBack;
import com.huawei.mjet.utility.document.DocumentConstants;
import com.huawei.mjet.utility.document.MPDocumentInfo;

public class IDeskUtils {
	private static final String LOG_TAG = IDeskUtils.class.getSimpleName();
	/**
	 * Overwritten on each call with the package path used for that session.
	 */
	private String strPackagePath = null;
	private String encryptedFileDir = null;
	/**
	 * Created lazily on the first call and reused by later calls on the same instance.
	 */
	private IVpnApiService vpnapi = null;
	/**
	 * Registered again on every call; it only logs status changes and drops the SDK's log lines.
	 */
	private IVpnCallBack callback = new IVpnCallBack() {
		@Override
		public void statusNotify(int iStatus, int errcode) {
			LogTools.d(LOG_TAG, "iStatus:" + iStatus + "|||errcode:" + errcode);
		}

		@Override
		public void writeLog(String log, int level) {
		}
	};

	public int getLoginIDeskResult(Context mContext, String encryptedPath,
			MPDocumentInfo mDocumentInfo) {
		if (vpnapi == null) {
			vpnapi = IDeskService.iDeskVpnApi(mContext);
		}
		assert (vpnapi != null);
		int status = vpnapi.getVPNStatus();
		LogTools.d(LOG_TAG, "[ApiService.getVPNStatus]status:" + status);

		vpnapi.setCallBack(callback);

		assert (mContext != null);
		strPackagePath = DocumentConstants.getIDeskPackagePath(mContext);
		String deviceId = IDeskService.iDeskDeviceInfo(mContext).getDeviceId();

		encryptedFileDir = encryptedPath;

		boolean loginGatewayFlag = false;
		LogTools.d(LOG_TAG, "deviceId:" + deviceId + "|encryptedFileDir:"
				+ encryptedFileDir + "|loginGatewayFlag:" + loginGatewayFlag);
		if (deviceId == null) {
			deviceId = "864090010018857";
		}
		// loginGatewayFlag is always false here, so file encryption is enabled without a gateway
		// login.
		vpnapi.setFileEnable(deviceId, encryptedFileDir, loginGatewayFlag);

		assert (mDocumentInfo != null);
		// Environment setup runs after setFileEnable and before initWithoutLogin, using the
		// package path and encrypted directory set above.
		vpnapi.initEnv(strPackagePath);
		vpnapi.initFsmEnv(encryptedFileDir);

		int idsekResult = vpnapi.initWithoutLogin(mDocumentInfo.getUserName(),
				null, null, strPackagePath);
		LogTools.d(LOG_TAG, "[onClick]ret:" + idsekResult);
		return idsekResult;
	}

	public int getLoginIDeskResult(Context mContext, String encryptedPath,
			String userName) {
		if (vpnapi == null) {
			vpnapi = IDeskService.iDeskVpnApi(mContext);
		}
		assert (vpnapi != null);
		int status = vpnapi.getVPNStatus();
		LogTools.d(LOG_TAG, "[ApiService.getVPNStatus]status:" + status);

		vpnapi.setCallBack(callback);

		assert (mContext != null);
		strPackagePath = DocumentConstants.getIDeskPackagePath(mContext);
		String deviceId = IDeskService.iDeskDeviceInfo(mContext).getDeviceId();

		encryptedFileDir = encryptedPath;

		boolean loginGatewayFlag = false;
		LogTools.d(LOG_TAG, "deviceId:" + deviceId + "|encryptedFileDir:"
				+ encryptedFileDir + "|loginGatewayFlag:" + loginGatewayFlag);
		if (deviceId == null) {
			deviceId = "864090010018857";
		}
		vpnapi.setFileEnable(deviceId, encryptedFileDir, loginGatewayFlag);

		assert (userName != null);
		// Unlike the MPDocumentInfo overload, no initEnv or initFsmEnv call is made before this
		// one.
		int idsekResult = vpnapi.initWithoutLogin(userName, null, null,
				strPackagePath);
		LogTools.d(LOG_TAG, "[onClick]ret:" + idsekResult);
		return idsekResult;
	}
}
