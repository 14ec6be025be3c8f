/*
 * A singleton queues document ids and downloads them one at a time on a background worker. Each id
 * has a chain of listener entries in listenerMap, linked through DownloadVo.earlier. For each id,
 * the worker first looks for an existing file, in the database and then in the cache folder.
 * Otherwise it starts an asynchronous EDM bundle download and waits up to 50 seconds for the
 * callback. Results are posted to a Handler on the thread that created the singleton, and it calls
 * every listener in the chain. When the queue runs dry the worker marks itself stopped, and the
 * next downDocId starts a new one.
 */
package com.huawei.it.iadmin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.huawei.it.iadmin.activity.tr.utils.FileCacheUtils;
import com.huawei.it.iadmin.dao.EdmFileDao;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.midl.EDMBundle;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.vo.EdmFileVo;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/***********************************************************************
 * Module:  SingleEdmDownloader.java
 * Description: 单个EDM文件下载工具类
 ***********************************************************************/
public class SingleEdmDownloader {
	/**
	 * Static, but set in the constructor: the EdmFile disk cache directory with a trailing
	 * separator, to which the doc id is appended as the file name.
	 */
	private static String CACHE_PATH;
	
	private SingleEdmThread singleEdmThread;
	/**
	 * Maps a doc id to the newest entry of its chain. The entry is removed when a result is
	 * reported, so a later request for the same id starts a new chain.
	 */
	private Map<String, DownloadVo> listenerMap;
	private Handler uiHandler;
	private Context mContext;
	
	private static final int WHAT_SUCCESS = 2;
	private static final int WHAT_FAIL = 3;
	
	private static SingleEdmDownloader instance;
	/**
	 * Only the context from the first call is kept; later contexts are ignored.
	 */
	public static synchronized SingleEdmDownloader getInstance(Context context){
		if(instance == null){
			instance = new SingleEdmDownloader(context);
		}
		return instance;
	}
	
	private SingleEdmDownloader(Context context){
		mContext = context;
		listenerMap = Collections.synchronizedMap(new HashMap<String, DownloadVo>());
		CACHE_PATH = FileCacheUtils.getDiskCacheDir(context, "EdmFile") + File.separator;
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case WHAT_SUCCESS:{
					DownloadVo vo = (DownloadVo)msg.obj;
					// Walks the chain newest first, giving every caller the head's edmId and msg.
					for(DownloadVo asker = vo; asker != null; asker = asker.earlier){
						if(asker.downloadListener != null){
							asker.downloadListener.onDownSuccess(vo.edmId, vo.msg);
						}
					}
				}
				break;
				
				case WHAT_FAIL:{
					DownloadVo vo = (DownloadVo)msg.obj;
					for(DownloadVo asker = vo; asker != null; asker = asker.earlier){
						if(asker.downloadListener != null){
							asker.downloadListener.onDownFail(vo.edmId, vo.msg);
						}
					}
				}
				break;
				
				default:
					break;
				}
				
			};
		};
	}
	
	/**
	 * 添加文件doId，开始下载文件
	 * 
	 * @param docId
	 */
	public void downDocId(String docId, DownloadListener listener) {
		boolean isAddQueue = false;
		boolean isNewThread = false;
		// This unlocked check picks the worker object that the block below locks on.
		if(singleEdmThread == null || singleEdmThread.isStopedThread()){
			singleEdmThread = new SingleEdmThread(mContext);
			isNewThread = true;
		}
		
		synchronized (singleEdmThread) {
			// A worker that found its queue empty has stopped and would never take the id.
			if(singleEdmThread.isStopedThread()){
				singleEdmThread = new SingleEdmThread(mContext);
				isNewThread = true;
			}
			// addDocId returns false for an empty id or one still waiting in the queue. An id
			// already taken for download is no longer queued, so it is queued again.
			isAddQueue = singleEdmThread.addDocId(docId);
			// A document already waiting or downloading keeps the listeners stored for it, and all
			// are called.
			if(isAddQueue || listenerMap.containsKey(docId)){
				DownloadVo vo = new DownloadVo();
				vo.edmId = docId;
				vo.downloadListener = listener;
				// put returns the previous entry, which becomes earlier: two calls for "a" give
				// vo2 -> vo1, and both listeners are told.
				vo.earlier = listenerMap.put(docId, vo);
			}
		}
		
		// Started only after the id is queued, since a worker that polls an empty queue stops at
		// once.
		if(isNewThread){
			singleEdmThread.start();
		}
	}
	
	public interface DownloadListener{
		public void onDownSuccess(String edmId, String filePath);
		public void onDownFail(String edmId, String msg);
	}

	/** earlier is the entry of a caller that asked for the same document before, told as well. */
	private class DownloadVo{
		String edmId;
		DownloadListener downloadListener;
		/**
		 * Holds the saved file path on success or the failure text on failure.
		 */
		String msg;
		DownloadVo earlier;
	}

	class SingleEdmThread extends Thread {
		private volatile boolean isStoped = false;
		private EdmFileDao edmFileDao = null;
		private String curDownDocId;
		/**
		 * False while a download awaits its callback; download clears it, and the success and
		 * error branches set it back.
		 */
		private boolean isDownloadResponse = true;
		private long startDownTime = 0l;
		private Queue<String> downQueue = new LinkedList<String>();

		public SingleEdmThread(Context context) {
			edmFileDao = EdmFileDao.getInstance(context);
		}

		protected synchronized void setDownloadResponse( boolean isDownloadResponse ){
			this.isDownloadResponse = isDownloadResponse;
		}
		protected synchronized boolean isDownloadResponsed(){
			return isDownloadResponse;
		}
		
		public synchronized boolean addDocId(String docId) {
			boolean result = false;
			if (!TextUtils.isEmpty(docId)) {
				boolean isExist = false;
				for (String tempDocId : downQueue) {
					if (docId.equals(tempDocId)) {
						isExist = true;
						break;
					}
				}

				if (!isExist) {
					result = true;
					downQueue.offer(docId);
				}
			}
			return result;
		}

		/**
		 * Setting the stop flag under the same lock as addDocId means an id can't be added to a
		 * worker that has just stopped without downDocId's recheck seeing it.
		 */
		public synchronized String getDocIdByQueue() {
			String docId = downQueue.poll();
			if (docId == null) {
				isStoped = true;
			}
			return docId;
		}

		public synchronized boolean isStopedThread() {
			return isStoped;
		}

		public synchronized void stopThread() {
			this.isStoped = true;
		}

		@Override
		public void run() {
			while (!isStopedThread()) {
				//当前是否有正在下载的文件，有则判断是否超过50秒需要取消
				if(!isDownloadResponsed()){
					if((System.currentTimeMillis() - startDownTime) <= 50000){
						continue;
					}
					DownloadVo vo = listenerMap.remove(curDownDocId);
					if (vo != null) {
						vo.msg = "Fail";
						uiHandler.obtainMessage(WHAT_FAIL, vo).sendToTarget();
					}
				}
				
				curDownDocId = getDocIdByQueue();
				//队列中没有可下载文件
				if(TextUtils.isEmpty(curDownDocId)){
					stopThread();
					break;
				}
				// The folder check runs only when the database check fails, and each reports
				// success itself when it finds the file.
				String edmSavePath = CACHE_PATH;
				
				// 检查后台文件是否已下载过，没下载则去服务器下载
				if (!checkFileIsDownByDatabase() && !checkFileByFolder(edmSavePath)) {
					// Starts the timeout clock; if download() returns early on an empty token URL
					// the response flag stays true, so that id is reported failed and the loop
					// moves on.
					startDownTime = System.currentTimeMillis();
					download(edmSavePath);
				}
			}
			
			isStoped = true;
			stopThread();
		}
		
		/**
		 * 检查数据库该文件路径是否存在
		 * 
		 * @return
		 */
		private boolean checkFileIsDownByDatabase() {
			// A record whose file no longer exists counts as not downloaded, so the id is fetched
			// again.
			EdmFileVo edmFileVo = edmFileDao.getEdmFileVo(curDownDocId);
			
			if (edmFileVo != null && !TextUtils.isEmpty(edmFileVo.filePath)) {
				File file = new File(edmFileVo.filePath);
				if (file.exists()) {
					DownloadVo vo = listenerMap.remove(curDownDocId);
					if (vo != null) {
						vo.msg = edmFileVo.filePath;
						uiHandler.obtainMessage(WHAT_SUCCESS, vo).sendToTarget();
					}

					return true;
				}
			}
			
			return false;
		}

		/**
		 * 检查文件是否在目标保存路径
		 * @param edmSavePath
		 * @return
		 */
		private boolean checkFileByFolder( String edmSavePath ){
			boolean result = false;
			// The file is named by the doc id alone, e.g. CACHE_PATH + "123". Recording it lets
			// the database check find it next time. A database error is printed and success is
			// still reported.
			String exitFilePath = edmSavePath + curDownDocId;
			File file = new File(exitFilePath);
			if (file.exists()) {
				result = true;
				EdmFileVo edmFileVo = new EdmFileVo();
				edmFileVo.docId = curDownDocId;
				edmFileVo.filePath = file.getAbsolutePath();
				try {
					edmFileDao.addOrUpdateEdmFile(edmFileVo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				DownloadVo vo = listenerMap.remove(curDownDocId);
				if (vo != null) {
					vo.msg = edmFileVo.filePath;
					uiHandler.obtainMessage(WHAT_SUCCESS, vo).sendToTarget();
				}
			}
			return result;
		}

		/**
		 * 调用插件接口下载文件
		 * @param edmSavePath
		 */
		private void download(String edmSavePath) {
			String edmTokenUrl="";
			try {
				// An exception is logged and leaves the URL empty, which takes the failure path
				// below.
				edmTokenUrl = IUtility.getEDMUrl("iadmin");
			} catch (Exception e) {
				LogTool.e("DiscoveryFragment", e);
			}
			if (TextUtils.isEmpty(edmTokenUrl)) {
				DownloadVo vo = listenerMap.remove(curDownDocId);
				if (vo != null) {
					vo.msg = "Fail";
					uiHandler.obtainMessage(WHAT_FAIL, vo).sendToTarget();
				}
				return;
			}
			
			// Cleared only after the URL check, so the wait in run starts only for a real request.
			setDownloadResponse(false);
			
			String timestamp = System.currentTimeMillis() + "";
			HashMap<String, Object> entity = new HashMap<String, Object>();
			entity.put("filePath", edmSavePath);
			entity.put("tokenUrl", edmTokenUrl);
			entity.put("docVersion", "V1");
			entity.put("docId", curDownDocId);
			entity.put("docLib", "");
			
			EDMBundle.Proxy.asInterface().downloadAsync(null, mContext, entity, new IMBusAccessCallback.Stub() {
				@Override
				public void onResult(CallbackResults callbackResults) throws RemoteException {
					// Returning here on a missing result leaves the response flag false, so run
					// reports the id failed after 50 seconds.
					if(callbackResults == null ) return;
					Map<String,Object> result = (Map<String,Object>)callbackResults.getResults()[0];
					if(result == null) return;
					HashMap<String,Object> resultmap = (HashMap<String,Object>) result.get("result");
					if(resultmap == null) return;
					int flag = (Integer) resultmap.get("flag");
					String message = (String) result.get("message");
					String audioFilePath = (String) resultmap.get("filePath");
					// The id comes from the result rather than the worker's current id, so a late
					// callback still reports under its own document.
					String curDownDocId = (String) resultmap.get("docId");
					if( flag == 0 ){
						//下载成功
						setDownloadResponse(true);
						// If the file is missing, savePath stays null and success is reported with
						// a null path.
						File sourceFile = new File(audioFilePath);
						String savePath = null;
						if (sourceFile.exists()) {
							//重命名变成目标文件名并记录数据库
							savePath = renameByDocId(curDownDocId, sourceFile, savePath);
						}
						
						DownloadVo vo = listenerMap.remove(curDownDocId);
						if (vo != null) {
							vo.msg = savePath;
							uiHandler.obtainMessage(WHAT_SUCCESS, vo).sendToTarget();
						}
						
						setDownloadResponse(true);
					}else if( flag == 1 ){
						//下载中，进度暂未使用
						long progress = (Long) resultmap.get("progress");
					}else{
						//错误
						setDownloadResponse(true);
						// Deletes a partial file; the failure text comes from the outer map's
						// "message".
						if( !TextUtils.isEmpty(audioFilePath) ){
							File file = new File(audioFilePath);
							file.delete();
						}
						
						DownloadVo vo = listenerMap.remove(curDownDocId);
						if (vo != null) {
							vo.msg = message;
							uiHandler.obtainMessage(WHAT_FAIL, vo).sendToTarget();
						}
						
						setDownloadResponse(true);
					}
				}
			});
		}

		/**
		 * 重命名变成目标文件名并记录数据库
		 * @param curDownDocId
		 * @param sourceFile
		 * @param savePath
		 * @return
		 */
		private String renameByDocId(String curDownDocId, File sourceFile, String savePath) {
			// Moves the download to CACHE_PATH + docId, the path checkFileByFolder looks for.
			File targetFile = new File(CACHE_PATH + curDownDocId);
			File targetFileDir = targetFile.getParentFile();
			if(!targetFileDir.exists()) targetFileDir.mkdirs();
			
			boolean isSuccess = sourceFile.renameTo(targetFile);
			if (isSuccess) {
				EdmFileVo edmFileVo = new EdmFileVo();
				edmFileVo.docId = curDownDocId;
				edmFileVo.filePath = targetFile.getAbsolutePath();
				savePath = edmFileVo.filePath;
				try {
					edmFileDao.addOrUpdateEdmFile(edmFileVo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				// On rename failure, the source file's own path is recorded if it still exists.
				// Otherwise the passed savePath (null from the caller) is returned.
				targetFile.deleteOnExit();
				if( sourceFile.exists() ){
					EdmFileVo edmFileVo = new EdmFileVo();
					edmFileVo.docId = curDownDocId;
					edmFileVo.filePath = sourceFile.getAbsolutePath();
					savePath = edmFileVo.filePath;
					try {
						edmFileDao.addOrUpdateEdmFile(edmFileVo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			return savePath;
		}
	}
}
