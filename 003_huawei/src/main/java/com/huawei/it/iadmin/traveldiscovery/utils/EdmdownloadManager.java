/*
 * Downloads one EDM attachment by docId into an EDMFile folder on external storage as docId.jpg,
 * and reports the file path, or "" on failure, to a DownloadListener along with the caller's
 * position. The constructor fetches the token URL and gets the EDMBundle proxy. downEdmFile runs
 * startDownloadEdm on a new thread, and the bundle's callback feeds setEdmList, which turns status
 * codes into messages. Messages go straight to mHandle.handleMessage instead of being sent, so the
 * listener runs on the thread that produced the result. Both outcomes cancel the EDM task by id
 * before notifying.
 */
package com.huawei.it.iadmin.traveldiscovery.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.android.common.log.LogUtils;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.huawei.it.iadmin.midl.EDMBundle;
import com.huawei.it.iadmin.util.IUtility;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EdmdownloadManager {
	private Context ctx;
	private String edmDownloadTaskId; // EDM下载附件的TashId
	private String EDMFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "EDMFile" + File.separator;
	public String downloadPath;
	private String docId; // EDM附件的docId
	/**
	 * Stays "" when getEDMUrl throws, which leaves edmBundle null and sends every download down
	 * the failure path.
	 */
	String edmTokenUrl = ""; // EDM附件下载的tokenUrl
	private EDMBundle edmBundle;
	private DownloadListener downloadListener;
	private int position;
	
	/**
	 * what 0 means failure with a log text in obj; what 1 means success with the file path in obj.
	 * arg1 carries the position.
	 */
	private Handler mHandle = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				LogUtils.d("edmIDfileError", (String)msg.obj);
				if (!TextUtils.isEmpty(edmDownloadTaskId)) {
					edmBundle = EDMBundle.Proxy.asInterface();
					edmBundle.cancelDownloadAsync(null, edmDownloadTaskId);
				}
				if(downloadListener != null){
					// The failure branch reports the field position, not msg.arg1.
					downloadListener.onCallback("", position);
				}
			}else if(msg.what == 1){
				if (!TextUtils.isEmpty(edmDownloadTaskId)) {
					edmBundle = EDMBundle.Proxy.asInterface();
					edmBundle.cancelDownloadAsync(null, edmDownloadTaskId);
				}
				String path = (String) msg.obj;
				// Reads the position from the message, shadowing the field.
				int position = msg.arg1;
				if(downloadListener != null){
					downloadListener.onCallback(path, position);
				}
			}
		};
	} ;
	
	public EdmdownloadManager(Context context,String docId,DownloadListener downloadListener){
		this.ctx = context;
		this.docId = docId;
		this.downloadListener = downloadListener;
		try {
			edmTokenUrl = IUtility.getEDMUrl("iadmin");
		} catch (Exception e) {
			LogUtils.e("DiscoveryFragment", e);
		}
		if (!TextUtils.isEmpty(edmTokenUrl)) {
			if (null == edmBundle)
				edmBundle = EDMBundle.Proxy.asInterface();
			// Set only when a token URL was obtained; otherwise downloadPath stays null.
			downloadPath = EDMFilePath + this.docId + ".jpg";
		}
	}
	
	/**
	 * Must be called before downEdmFile, because every message copies the position when it is
	 * built.
	 */
	public void setPosition(int position){
		this.position = position;
	}
	/**
	 * 下载附件
	 */
	public void downEdmFile() {
		Thread t = new Thread(new DownloadEdmTask());
		t.start();
	}
	
	private class DownloadEdmTask implements Runnable {

		@Override
		public void run() {
			startDownloadEdm();
		}

	}
	
	/**
	 * EDM附件下载
	 * 
	 */
	private void startDownloadEdm() {
		// Without a bundle the download fails at once, and the listener gets "".
		if (null == edmBundle) {
			Message failMessage = new Message();
			failMessage.what = 0;
			failMessage.arg1 = position;
			failMessage.obj = "edmTokenUrl is empty";
			mHandle.handleMessage(failMessage);
			return;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("docVersion", "V1");
		map.put("docId", docId);
		map.put("threadCount", 2);
		// The returned task id is what both branches of mHandle use to cancel the download.
		edmDownloadTaskId = edmBundle.edmDownloadFile(ctx, edmTokenUrl, map, EDMFilePath + docId + ".jpg",
				new IMBusAccessCallback.Stub() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResult(CallbackResults callbackResults) throws RemoteException {
						Map<String, Object> resultMap = null;
						if (callbackResults != null) {
							resultMap = (Map<String, Object>) callbackResults.getResults()[0];
							if (resultMap != null) {
								int status = ((Integer) resultMap.get("status"));
								setEdmList(status, resultMap);
							}
						} else {
							// Null results are treated as a failure with no message text.
							Message message = new Message();
							message.what = 0;
							message.arg1 = position;
							mHandle.handleMessage(message);
						}
					}
				});
	}
	

	/**
	 * EDM 状态
	 * 
	 * @param status
	 * @param resultMap
	 */
	private void setEdmList(int status, Map<String, Object> resultMap) {
		// Status 0 is an error, reported as "errorCode:errorMessage".
		if (status == 0) {
			String errorCode = (String) resultMap.get("errorCode");
			String errorMessage = (String) resultMap.get("errorMessage");
			Message message = new Message();
			message.what = 0;
			message.arg1 = position;
			message.obj = errorCode+":"+errorMessage;
			mHandle.handleMessage(message);
		} else if (status == 1 || status == 2 || status == 3) {
			int progress = (Integer) resultMap.get("progress");
			// Success needs progress 100 or 101 together with status 1 or 3, e.g. status 2 at
			// progress 100 does nothing. Intermediate progress and other statuses send no message.
			if ((progress == 100 || progress == 101) && (status == 1 || status == 3)) {
				String filePath = (String) resultMap.get("filePath");
				Message message = new Message();
				message.what = 1;
				message.obj = filePath;
				message.arg1 = position;
				mHandle.handleMessage(message);
			}
		}
	}
	
	public interface DownloadListener{
		public void onCallback(String path,int position);
	}
}
