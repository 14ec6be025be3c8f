/*
 * Checks a server-supplied configuration for a newer app version, asks the user whether to update,
 * downloads the new APK on a worker thread and hands it to the installer once its package name and
 * signatures match the running app. Worker threads never touch the UI; they post messages (config
 * loaded, progress, completion, network failure) back to this Handler. checkUpdate starts the
 * chain: loadConfigInfo fetches the config, LOAD_CONFIG_INFO_COMPLETED stores it and posts
 * CHECK_UPDATE, and msgCheckUpdate then posts SHOW_UPDATE_DIALOG if a prompt is due. The static
 * flags isCancelDownload and isBackgroundDownload are written by dialog callbacks and read by the
 * download loop.
 */
package com.huawei.it.iadmin.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.ToastUtils;
import com.huawei.it.iadmin.utils.Commons;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.utils.IVersionUpdateDialogClick;
import com.huawei.it.iadmin.widget.DialogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UpdateHandler extends Handler implements IVersionUpdateDialogClick {

	/**
	 * Message codes; SHOW_UPDATE_DIALOG, DOWNLOAD_PROGRESS and FORCE_SHOW_UPDATE_DIALOG also serve
	 * as the action ids handed to DialogUtil and passed back to the button callbacks.
	 */
	private static final int CHECK_UPDATE = 1;
	
	private static final int DOWNLOAD_COMPLETED = 3;
	private static final int SHOW_UPDATE_DIALOG = 4;
	private static final int NETWORK_FAIL = 5;
	private static final int DOWNLOAD_PROGRESS = 6;
	private static final int LOAD_CONFIG_INFO_COMPLETED = 7;
	private static final int FORCE_SHOW_UPDATE_DIALOG = 8;
	
	/**
	 * 记录最后询问时间
	 */
	private static final String SP_KEY_LAST_ASK_TIME = "sp_key_last_ask_time";
	
	
	/**
	 * Volatile because the download thread reads it inside its read loop while the handler thread
	 * writes it; being static, it is shared by every UpdateHandler instance.
	 */
	private static volatile boolean isBackgroundDownload;

	private static volatile boolean isCancelDownload;
	
	private Context mContext;
	
	/**
	 * Set when an update dialog is shown; startDownloadFile downloads from its updateUrl, so it
	 * must be set before a download starts.
	 */
	private UpdateClass update;
	
	public UpdateHandler(Context context) {
		this.mContext = context;

	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		switch (msg.what) {
		case CHECK_UPDATE:
			msgCheckUpdate();
			break;
		case DOWNLOAD_COMPLETED:
			DialogUtil.getInstance().dismissDialog();
			// Cancellation can happen after the download thread posted completion but before this
			// runs, so the flag is checked again.
			if (!isCancelDownload) {
				openApkFile((String) msg.obj);	
			}			
			break;
		case SHOW_UPDATE_DIALOG:
			if (msg.obj instanceof UpdateClass) {
				showUpdateDialog(msg);
				// Clears both flags so a download started from this dialog is neither cancelled
				// nor in background mode.
				setValue(false, false);
			}
			break;
		case NETWORK_FAIL:
			ToastUtils.show(mContext, R.string.network_error_hint);
			DialogUtil.getInstance().dismissDialog();
			break;
		case DOWNLOAD_PROGRESS:
			// arg1 holds the 0 to 100 percentage computed by the download thread.
			DialogUtil.getInstance().getProgressBar().setProgress(msg.arg1);

			break;
		case LOAD_CONFIG_INFO_COMPLETED:
			String cfgInfo = (String) msg.obj;
			IPreferences.saveConfigInfo(cfgInfo);
			// The config is saved first because msgCheckUpdate reads it back from IPreferences
			// rather than from the message.
			UpdateHandler.this.sendEmptyMessage(CHECK_UPDATE);
			break;
		default:
			break;
		}

	}

	/**
	 * ACTION_ID comes back as actionType in the button callbacks; forced updates pass false for
	 * isShowRigthBtn alongside the background-download label.
	 */
	public void showVersionUpdateDialg(int curProgress,int ACTION_ID,boolean isShowRigthBtn) {

		Resources txtRes = mContext.getResources();
		DialogUtil.getInstance().showVersionUpdateDialog(
				mContext,
				ACTION_ID,
				false,
				txtRes.getString(R.string.lepus_version_downloading),
				txtRes.getString(R.string.lepus_version_cancel_update),
				txtRes.getString(R.string.lepus_version_background_download),
				isShowRigthBtn, 
				curProgress, this);

	}

	@Override
	public void leftBtnClick(int actionType, Object data) {
		DialogUtil.getInstance().dismissDialog();
		if (actionType == SHOW_UPDATE_DIALOG) {
			//点击取消
			SharedPreferencesUtil.save(SP_KEY_LAST_ASK_TIME, System.currentTimeMillis());
		} else if (actionType == DOWNLOAD_PROGRESS) {
			//正在下载点取消
			setValue(true, false);
			// data is read through toString, so Boolean.TRUE or the string "true" in any case
			// re-opens the update prompt.
			if (data !=null && Boolean.valueOf(data.toString())) {
				//弹出检查更新提示框
				showUpdateDialog();
			} else {
				// Drops progress messages already queued by the download thread so they do not
				// reach the progress bar after the dialog is dismissed.
				this.removeMessages(DOWNLOAD_PROGRESS);
			}
		} else if (actionType == FORCE_SHOW_UPDATE_DIALOG) {
			//退出iAdmin app
			ContainerApp.getInstance().exit();
		}
	}

	@Override
	public void rightBtnClick(int actionType, Object data) {
		DialogUtil.getInstance().dismissDialog();
		if (actionType == SHOW_UPDATE_DIALOG) {
			//询问检测有新版本显示进度条
			setValue(false, false);
			showVersionUpdateDialg(0, DOWNLOAD_PROGRESS, true);
		} else if (actionType == DOWNLOAD_PROGRESS) {
			//后台更新
			setValue(false, true);
		} else if (actionType == FORCE_SHOW_UPDATE_DIALOG) {
			//强制更新显示进度条
			setValue(false, false);
			showVersionUpdateDialg(0, DOWNLOAD_PROGRESS, false);
		}

	}

	private void setValue(boolean cancelDownload, boolean backgroundDownload) {
		isCancelDownload = cancelDownload;
		isBackgroundDownload = backgroundDownload;
	}

	@Override
	public void startDownloadFile(int actionType) {
		// Only the progress dialog's action starts a download, using the update field.
		if (actionType == DOWNLOAD_PROGRESS) {
			exeUpdateDownload(update);
		}

	}

	/**
	 * 弹出更新对话框
	 * 
	 * @param msg
	 */
	private void showUpdateDialog(Message msg) {
		update = (UpdateClass) msg.obj;
		showUpdateDialog();
		
	}
	private void showUpdateDialog() {
		Resources txtRes = mContext.getResources();
		// For a forced update the dialog gets false as its third argument and its left button
		// exits the app; otherwise the left button postpones the update.
		DialogUtil.getInstance().showVersionUpdateDialog(
				mContext,
				update.isCompel ? FORCE_SHOW_UPDATE_DIALOG : SHOW_UPDATE_DIALOG,
				!update.isCompel,
				txtRes.getString(R.string.lepus_version_alert_title),
				update.updateIllustration,
				update.isCompel ? txtRes.getString(R.string.iadmin_exit_app) : txtRes.getString(R.string.update_next_time),
				txtRes.getString(R.string.lepus_alert_update_ok), true, null,
				this);
	}
	
	/**
	 * Nothing happens when no config is stored, it fails to parse or validate, or no newer version
	 * exists.
	 */
	private void msgCheckUpdate() {
		String cfgInfo = IPreferences.getConfigInfo();
		if (!TextUtils.isEmpty(cfgInfo)) {
			UpdateClass update = createUpdateObjectByJson(cfgInfo);
			if (update != null && update.isNeedUpdate) {
				//有新版本
				long timeMillis = SharedPreferencesUtil.read(SP_KEY_LAST_ASK_TIME, 0L);
				long nowTimeMillis = System.currentTimeMillis();
				//24小时询问一次
				if (timeMillis == 0 || (nowTimeMillis-timeMillis) >= (24*60*60*1000)) {
					Message message = obtainMessage(SHOW_UPDATE_DIALOG, update);
					message.sendToTarget();
				}
			}
		}
	}

	/**
	 * 检测是否有新版本
	 */
	public void checkUpdate(){
		loadConfigInfo();
	}
	
	/**
	 * 跟据配置信息显示更新对话框
	 * @param cfgInfo
	 */
	public void showUpdateDialog(String cfgInfo) {
		// Setting the cancel flag stops a download loop still running; the SHOW_UPDATE_DIALOG
		// handler clears both flags again. Unlike msgCheckUpdate, there is no 24-hour or
		// isNeedUpdate check here.
		setValue(true, false);
		UpdateClass update = createUpdateObjectByJson(cfgInfo);
		if (update != null) {
			Message msg = obtainMessage(SHOW_UPDATE_DIALOG, update);
			sendMessageDelayed(msg, 300);
		} else {
			ToastUtils.show(mContext, R.string.update_error);
		}
	}
	
	/**
	 * 从服务端加载最新配置信息
	 */
	private void loadConfigInfo() {
		// The network call runs off the handler thread; a non-200 status or any exception ends the
		// check with no message and no dialog.
		new Thread() {
			public void run() {
				try {
					// ------------------获取IMEI-----------------
					TelephonyManager tm = (TelephonyManager) mContext
							.getSystemService(Context.TELEPHONY_SERVICE);
					String imei = tm.getDeviceId();
					// A null device id is replaced by an empty string so the request parameter is
					// always set.
					if (imei == null)
						imei = "";
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(IUrlUtil.GET_CONFIG_INFO);

					BasicHttpParams params = new BasicHttpParams();
					params.setParameter("empNo",
							IPreferences.getJobNumber());
					params.setParameter("appverson",
							Commons.getVersionName(mContext));
					params.setParameter("imei", imei);
					params.setParameter("lang", IChanneLanguageUtils.getLanguage());
					params.setParameter("osVersion", Build.VERSION.RELEASE);
					httpGet.setParams(params);
					// 获取Cookie
					httpGet.setHeader("Cookie", com.huawei.mjet.utility.Commons.getSSOCookie(mContext));

					HttpResponse httpResponse = httpClient.execute(httpGet);
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String result = EntityUtils.toString(
								httpResponse.getEntity(), "UTF-8");
						JSONObject jsonObject = new JSONObject(result);
						// getString throws if configData is absent, which the catch below
						// swallows.
						String cfgInfo = jsonObject.getString("configData");
						obtainMessage(LOAD_CONFIG_INFO_COMPLETED, cfgInfo)
								.sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}.start();
	}
	
	
	/**
	 * 打开Apk文件
	 * 
	 * @param path
	 */
	private void openApkFile(String path) {
		File file = new File(path);
		// A missing file is ignored without any message to the user.
		if (file != null && file.exists()) {
			// A package that fails the check is deleted and never opened.
			if (!hasSameSignature(file)) {
				file.delete();
				ToastUtils.show(mContext, R.string.update_error);
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			mContext.startActivity(intent);
		}

	}

	/**
	 * 校验Apk包名与签名是否与当前应用一致
	 * 
	 * @param file
	 * @return 是否一致
	 */
	private boolean hasSameSignature(File file) {
		// Returns false when the archive cannot be read, has no signatures, names another package,
		// or on any exception. Signatures are compared as sets, so order and duplicates do not
		// matter: archive {A, B} matches installed {B, A}, but {A} does not match {A, B}.
		try {
			PackageManager pm = mContext.getPackageManager();
			String packageName = mContext.getPackageName();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null
					|| archiveInfo.signatures.length == 0
					|| !packageName.equals(archiveInfo.packageName)) {
				return false;
			}
			PackageInfo installedInfo = pm.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			if (installedInfo.signatures == null) {
				return false;
			}
			Set<Signature> archiveSet = new HashSet<Signature>(Arrays.asList(archiveInfo.signatures));
			Set<Signature> installedSet = new HashSet<Signature>(Arrays.asList(installedInfo.signatures));
			return archiveSet.equals(installedSet);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 执行更新下载
	 * 
	 * @param updateClass
	 */
	private void exeUpdateDownload(UpdateClass updateClass) {
		// Always the same path, so each download replaces the previous APK.
		String path = Environment.getExternalStorageDirectory()
				+ "/iadmin/update/iAdmin.apk";
		new DownloadApkThread(updateClass.updateUrl, path).start();
	}
	
	private class DownloadApkThread extends Thread {

		private String apkUrl;
		private String filePath;

		private DownloadApkThread(String apkUrl, String filePath) {
			this.apkUrl = apkUrl;
			this.filePath = filePath;
		}

		@Override
		public void run() {

			try {
				File file = new File(filePath);
				File dir = file.getParentFile();
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// Deleting and recreating the file keeps a previous download's bytes from
				// surviving a shorter new one.
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();

				FileOutputStream fos = null;
				InputStream is = null;
				try {
					URL url = new URL(apkUrl);
					URLConnection conn = url.openConnection();
					int totalLength = conn.getContentLength();
					int curLength = 0;
					is = conn.getInputStream();

					byte[] buff = new byte[1024];
					int len = 0;
					fos = new FileOutputStream(file);
					// Stops at end of stream or when the cancel flag is set; a cancelled download
					// leaves a partial file and posts no completion.
					while ((len = is.read(buff)) != -1 && !isCancelDownload) {
						fos.write(buff, 0, len);
						if (!isBackgroundDownload) {
							// 如果不后台下载,则更新下载进度条
							curLength = curLength + len;
							Message msg = obtainMessage();
							// Float division before the cast: 512,000 of 2,048,000 bytes gives
							// 0.25 * 100 = 25.
							msg.arg1 = (int) (((float) curLength / totalLength) * 100);
							msg.what = DOWNLOAD_PROGRESS;
							sendMessage(msg);
						}

					}
					if (!isCancelDownload) {

						fos.flush();

						// The handler thread then verifies the signature and opens the installer.
						obtainMessage(DOWNLOAD_COMPLETED, filePath)
								.sendToTarget();
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Any failure while connecting, reading or writing reports a network error,
					// which shows a toast and dismisses the dialog.
					sendEmptyMessage(NETWORK_FAIL);
				} finally {
					if (fos != null) {
						fos.close();
					}
					if (is != null) {
						is.close();
					}
				}

			} catch (Exception e) {
				// Catches failures from creating the file and from closing the streams; nothing is
				// posted to the handler for these.
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * 通过Json字符串解析UpdateClass对象
	 * 
	 * @param jsonStr
	 * @return
	 */
	private UpdateClass createUpdateObjectByJson(String jsonStr) {
		// Absent keys leave fields null; a parse failure leaves update null; a result that
		// checkVersion rejects is also turned into null.
		UpdateClass update = null;

		try {

			com.huawei.util.json.JSONObject jsonObject = new com.huawei.util.json.JSONObject(jsonStr);
			update = new UpdateClass();
			if (jsonObject.has("minSupportVersion")) {
				update.minSupportVersion = jsonObject
						.getString("minSupportVersion");
			}
			if (jsonObject.has("getTokenUrl")) {
				update.getTokenUrl = jsonObject.getString("getTokenUrl");
			}
			if (jsonObject.has("updateUrl")) {
				update.updateUrl = jsonObject.getString("updateUrl");
			}
			if (jsonObject.has("updateIllustration")) {
				update.updateIllustration = jsonObject
						.getString("updateIllustration");
			}
			if (jsonObject.has("latestVersion")) {
				update.latestVersion = jsonObject.getString("latestVersion");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// checkVersion returns false for null, so a failed parse still yields null.
		if (checkVersion(update)) {
			//无效，无需更新
			update = null;
		}

		return update;
	}

	/**
	 * 检测版本信息
	 * 
	 * @param update
	 * @return 是否无效
	 */
	private boolean checkVersion(UpdateClass update) {
		// Returns true only when the installed versionCode was read and latestVersion or
		// minSupportVersion is empty or not all digits. Example: installed 10, latest "12", min
		// "11" sets isNeedUpdate and isCompel; min "9" sets only isNeedUpdate. If the versionCode
		// lookup fails it stays 0, the object is accepted and both flags stay false.
		int nowVersionCode = 0;// 当前版本号
		try {
			PackageInfo packageInfo = mContext.getPackageManager()
					.getPackageInfo(mContext.getPackageName(), 0);
			nowVersionCode = packageInfo.versionCode;

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (update != null && nowVersionCode != 0) {
			// 有效,检测是否有更新
			if (TextUtils.isEmpty(update.latestVersion) || !TextUtils.isDigitsOnly(update.latestVersion)) {
				//无效
				return true;
			}
			int newVersion = Integer.parseInt(update.latestVersion);
			if (TextUtils.isEmpty(update.minSupportVersion) || !TextUtils.isDigitsOnly(update.minSupportVersion)) {
				//无效
				return true;
			}
			int minVersion = Integer.parseInt(update.minSupportVersion);
			//有新版本
			if (newVersion > nowVersionCode) {
				update.isNeedUpdate = true;
			}			
			//必须更新
			if (minVersion > nowVersionCode) {
				update.isCompel = true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Parsed update config; the two booleans are filled by checkVersion rather than read from
	 * JSON.
	 */
	private class UpdateClass {
		/**
		 * 可用的最小版本
		 */
		public String minSupportVersion;
		/**
		 * Token服务地址
		 */
		public String getTokenUrl;
		/**
		 * 升级APP地址
		 */
		public String updateUrl;
		/**
		 * 升级说明
		 */
		public String updateIllustration;
		/**
		 * 最新版本号
		 */
		public String latestVersion;

		/**
		 * 是否需要更新
		 */
		public boolean isNeedUpdate;
		
		/**
		 * 是否必须更新
		 */
		public boolean isCompel;
	}

}
