/*
 * Runs log uploads on the IntentService worker thread, picking the work from a LogAction in the
 * "action" extra. FIRST uploads at most once a day, and only on Wi-Fi with the auto-upload setting
 * on. EVERYTIME calls doCrashLogZip on every request, and KEYWORDS passes the "keywords" list to
 * doKeywordLogZip. Each branch builds an ILogUploadUtility around logHandler, which passes each
 * non-null message object, as text, to uploadLog.
 */
package com.huawei.it.iadmin.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.NetworkUtil;
import com.huawei.it.iadmin.utils.ILogUploadUtility;

import java.util.Date;
import java.util.List;

/**
 *
 * SOP平台上传异常日志服务
 *
 */

public class ILogUploadService extends IntentService {

	private ILogUploadUtility utility;
	private MyHandler logHandler = new MyHandler();

	public ILogUploadService() {
		super("LepusLogUploadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// Callers must supply the "action" extra; without it action is null and the first equals
		// call throws.
		ILogUploadUtility.LogAction action = (ILogUploadUtility.LogAction) intent.getSerializableExtra("action");

//		判断日志是否需要上传
//		1.用户设置提交Bug(首次启动---当天提交记录)
//		2.没有用户设置(每次上传日志)
		if (action.equals(ILogUploadUtility.LogAction.FIRST)) {
			boolean lepus_auto_upload_log = SharedPreferencesUtil.read("iadmin_wifi_auto_upload_log", true);
			String auto_upload_log_date = SharedPreferencesUtil.read("iadmin_auto_upload_log_date", "");

			// An empty stored date, the default, never matches today's "yyyy-MM-dd" string, so the
			// first FIRST request on Wi-Fi always uploads.
			if (lepus_auto_upload_log && NetworkUtil.checkIsWifiNewWork(this) && !auto_upload_log_date
					.equals(IUtility.DateToString(new Date(), "yyyy-MM-dd"))) {
				// Today is saved before the upload starts, so a failed upload still counts for the
				// day and the next try waits for a new date.
				SharedPreferencesUtil.save("iadmin_auto_upload_log_date",
						IUtility.DateToString(new Date(), "yyyy-MM-dd"));

				//创建工具类对象
				utility = new ILogUploadUtility(action, logHandler);

				//开始上传每日用户设置的日志
				utility.doFirstLogZip();
			}
		} else if (action.equals(ILogUploadUtility.LogAction.EVERYTIME)) {
//			每次上传异常日志
//			创建工具类对象
			utility = new ILogUploadUtility(action, logHandler);

			utility.doCrashLogZip();
		} else if (action.equals(ILogUploadUtility.LogAction.KEYWORDS)) {
//			上传异常日志，发现有关键字是需要扫描日志，处理上传
			List<String> keywordsList = (List<String>) intent.getExtras().getSerializable("keywords");
			// A null keyword list skips the work entirely; no utility is created.
			if (keywordsList != null) {
//				创建工具类对象
				utility = new ILogUploadUtility(action, logHandler);

				utility.doKeywordLogZip(keywordsList);
			}
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			// A failed report (empty message 0) has no file to send again.
			if (msg.obj != null) {
				// utility is whatever the most recent onHandleIntent branch assigned, so every
				// message goes to the latest utility.
				utility.uploadLog(msg.obj.toString());
			}
			super.handleMessage(msg);
		}
	}
}
