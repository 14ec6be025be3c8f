/*
 * Downloads one byte range of a file and decides, when its range ends, whether the whole download
 * succeeded. run checks for a connection, then requestDownload builds a GET or POST method
 * carrying this segment's start and end positions, plus a BPDownloaderReceiver bound to this
 * runnable, and hands both to a new DefaultHttpClient. The receiver reports back through
 * downloading, onFinish, onError and onPause. Byte counts go into the loadInfo object under its
 * lock. The outcome is kept in the state field and in the segment and whole-file rows of
 * DownloadDao, and the listener hears of progress, success or failure.
 */
package com.huawei.mjet.request.download.breakpoints.thread;

import android.content.Context;

import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.request.client.DefaultHttpClient;
import com.huawei.mjet.request.client.MPHttpClient;
import com.huawei.mjet.request.download.IDownloadListener;
import com.huawei.mjet.request.download.breakpoints.Downloader;
import com.huawei.mjet.request.download.breakpoints.method.BPHttpGetMethod;
import com.huawei.mjet.request.download.breakpoints.method.BPHttpPostMethod;
import com.huawei.mjet.request.download.breakpoints.receiver.BPDownloaderReceiver;
import com.huawei.mjet.request.download.database.DownloadDao;
import com.huawei.mjet.request.download.model.DownloadInfo;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.receiver.AbsDownloadReceiver;
import com.huawei.mjet.request.download.thread.AbsDownloadRunnable;
import com.huawei.mjet.request.download.utils.StringUtils;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.NetworkUtils;

import java.util.Iterator;
import java.util.List;

public class BPDownloadRunnable extends AbsDownloadRunnable implements BPDownloaderReceiver.IDownloadReceiveListener {

    private final String LOG_TAG = getClass().getSimpleName();

    protected Context mContext;

    protected LoadInfo loadInfo;

    protected DownloadInfo info;

    protected IHttpErrorHandler errorInterface;

    protected IDownloadListener mDownloadListener;

    /**
     * Last whole percentage passed to the listener; it starts at 0, so the first progress callback
     * comes at 1 percent.
     */
    private int lastProgress;

    /** 0:INIT 1:DOWNLOADING 2:SUCCESS 3:FAILURE 4:PAUSE **/
    private int state;

    /**
     * Shared DownloadDao instance from getInstance, used for both the segment rows and the
     * whole-file row.
     */
    private DownloadDao dao;
    
    public BPDownloadRunnable(Context context, DownloadInfo info, LoadInfo loadInfo, IDownloadListener listener, IHttpErrorHandler errorInterface) {
    	this.info = info;
        // Only the application context is kept, so the runnable does not hold on to a
        // shorter-lived context such as an Activity.
        this.mContext = context.getApplicationContext();
        this.errorInterface = errorInterface;
        this.mDownloadListener=listener;
        this.loadInfo = loadInfo;
        dao=DownloadDao.getInstance(context);
        // state starts at DOWNLOADING (1), not INIT; onFinish only refuses to finish when state is
        // 3 or 4.
        state = 1;
    }

    protected IHttpErrorHandler getHttpErrorHandler() {
        return errorInterface;
    }

    /**
     * Writes the row for this runnable's own info, not for any DownloadInfo passed to a callback.
     * It does nothing when dao or info is null, and a DbException is only logged.
     */
    private void recordDownloadStatus(int state,long completeSize,int errorCode){
		if(dao!=null&&info!=null)
		{
			try {
				LogTools.p(LOG_TAG, "[Method:updateDownloadInfo]  state:"
						+ getStateString(state) + ",completeSize:"
						+ completeSize + ",errorCode:"
						+ errorCode);
				dao.updateDownloadInfo(info, completeSize, state,
						errorCode);
			} catch (DbException e) {
				LogTools.e(LOG_TAG, e.getMessage(), e);
			}
		}
    }
    
    /**
     * Turns a state code into a name for log lines; an unknown code gives an empty string.
     */
    private String getStateString(int state){
    	String s="";
		switch (state) {
		case 0:
			s="INIT";
			break;
		case 1:
			s="DOWNLOADING";
			break;
		case 2:
			s="SUCCESS";
			break;
		case 3:
			s="FAILURE";
			break;
		case 4:
			s="PAUSE";
			break;
		default:
			break;
		}
		return s;
    }
    
    @Override
    public void run() {
        // Without info there is no URL, range or row to update, so it returns without telling the
        // listener.
        if (info == null) {
            LogTools.e(LOG_TAG, "[Method:run]  info is null so can not run..");
            return;
        }
        if (NetworkUtils.isConnectivityAvailable(mContext)) {
        	requestDownload();
        } else {
        	// With no connection the failure takes the same path as a failed request, so both the
        	// segment and the whole download are marked failed.
        	onError(info, MPErrorMsgEnum.getErrorMsg(mContext, MPErrorMsgEnum.NO_NETWORK));
        }
    }
    /**发起下载请求**/
    protected void requestDownload() {
        MPHttpClient httpClient = new DefaultHttpClient(mContext);
        MPHttpMethod httpMethod = getBPHttpMethod(loadInfo,info);
        AbsDownloadReceiver httpReciever = getBPDownloadReceiver(loadInfo, info, errorInterface);
        

        // The receiver is bound to this runnable before the request starts.
        httpReciever.bindRunnable(this);
        httpClient.executeHttpMethod(httpMethod, httpReciever);
    }

    /**创建器请求方式实例**/
    protected MPHttpMethod getBPHttpMethod(LoadInfo loadInfo,DownloadInfo info) {
        MPHttpMethod mPHttpMethod = null;
		LogTools.p(LOG_TAG, "[Method:getBPHttpMethod]  request download,startPos:"
				+ info.getStartPos() + ",endPos:" + info.getEndPos());
        // A POST URL is passed through getRequestUrl, while GET uses info.getUrl() as it is; both
        // carry this segment's start and end positions.
        if (loadInfo.getRequestType().equalsIgnoreCase("POST")) {
			LogTools.p(LOG_TAG, "[Method:getBPHttpMethod]  post method,url:"
					+ getRequestUrl(info.getUrl()));
            mPHttpMethod= new BPHttpPostMethod(mContext, getRequestUrl(info.getUrl()), loadInfo.getParams(), info.getStartPos(), info.getEndPos());
        } else {
            mPHttpMethod= new BPHttpGetMethod(mContext, info.getUrl(), loadInfo.getParams(), info.getStartPos(), info.getEndPos());
        }
		return mPHttpMethod;
    }

    /**创建下载请求回调实例**/
    protected AbsDownloadReceiver getBPDownloadReceiver(LoadInfo loadInfo, DownloadInfo info, IHttpErrorHandler errorInterface) {
        AbsDownloadReceiver httpReciever = new BPDownloaderReceiver(mContext, info, loadInfo, this, errorInterface);
        return httpReciever;
    }

    /**处理下载刷新进度**/
    @Override
    public void downloading(int completeSize) {
        if (loadInfo == null || (info == null)) {
            LogTools.e(LOG_TAG, "[Method:downloading]  info is null so can not refresh the view..");
            return;
        }
        // completeSize here is a step to add, not a running total; locking loadInfo keeps
        // additions made at the same time from being lost.
        synchronized (loadInfo) {
            loadInfo.setCompleteSize(loadInfo.getCompleteSize() + completeSize);
        }
        setProgress();
    }

    private void setProgress() {
        // The long literal 100l keeps completeSize * 100 from overflowing int. For example,
        // 3,500,000 of 10,000,000 bytes gives 35.
        int progress = (int) (loadInfo.getCompleteSize() * 100l / loadInfo.getFileSize());
        if (progress != lastProgress) {
            // A cancelled download returns before lastProgress changes, so no progress is
            // reported.
            if (isCanceled()) {
                return;
            }
            lastProgress = progress;
            if(mDownloadListener!=null)
            	mDownloadListener.downloadProgress(getNotifyKey(loadInfo), progress, loadInfo.getFileSize());
        }
    }

    /**多线程中每个线程完成下载时回调**/
    @Override
    public void onFinish(DownloadInfo itemInfo) {
        if (itemInfo == null) {
        	LogTools.e(LOG_TAG, "[Method:onFinish]  info is null so can not record to database..");
            return;
        }
        LogTools.p(LOG_TAG, "[Method:onFinish]  Thread" + itemInfo.getThreadId() + "-->mCompleteSize:" + itemInfo.getCompleteSize());
        // A range that ends after a pause or failure is not recorded as a success.
        if (state == 3  || state == 4) {
            LogTools.p(LOG_TAG, "[Method:onFinish]  Thread" + itemInfo.getThreadId() + ",download is pause or failure..");
            return;

        }
        // This segment's row is written as 2 before the database is queried, so isAllThreadFinish
        // counts it as finished.
        state = 2;
        recordDownloadStatus(state, itemInfo.getCompleteSize(),0);
        if (isAllThreadFinish(itemInfo)) {
            long total = loadInfo.getCompleteSize();
            long fileSize = loadInfo.getFileSize();
            // onSuccess is reached only when the byte totals match exactly and the MD5 check
            // passes. For example, total 10,000 against fileSize 9,000 reports SERVER_EXCEPTION.
            if(total == fileSize ) {
            	if(StringUtils.checkDownloadFileMD5Str(loadInfo.getSavePath(), loadInfo.getCheckStreamMD5())){
            		onSuccess(itemInfo);
            	}else{
            		onError(itemInfo, MPErrorMsgEnum.getErrorMsg(mContext, MPErrorMsgEnum.FAILED_CHECK_FILE_MD5));
            	}
            }
            else if(total > fileSize){
            	LogTools.e(LOG_TAG, "[Method:onFinish]  download occurred exception..the total completeSize(" + total + ") is more than filesize(" + fileSize + ").." );
            	onError(itemInfo, MPErrorMsgEnum.getErrorMsg(mContext, MPErrorMsgEnum.SERVER_EXCEPTION));
            }else if(total < fileSize){
            	LogTools.e(LOG_TAG, "[Method:onFinish]  download occurred exception..the total completeSize(" + total + ") is less than filesize(" + fileSize + ").." );
            	onError(itemInfo, MPErrorMsgEnum.getErrorMsg(mContext, MPErrorMsgEnum.SERVER_EXCEPTION));
            }
        } else {
            // At least one segment row is not yet 2, so the final size and MD5 check waits for a
            // later onFinish call.
            LogTools.p(LOG_TAG, "[Method:onFinish] waiting other thread to finish....");
        }
    }

    /**
     * Reads every segment row stored for the URL and params. It returns true only when the list is
     * non-empty and every row has status 2; a null or empty list, or a DbException, gives false.
     */
    private boolean isAllThreadFinish(DownloadInfo itemInfo) {
        boolean ret = false;
		try {
			List<DownloadInfo> lists=dao.getInfos(loadInfo.getUrlstring(), loadInfo.getParams());
	        if (lists != null && lists.size()>0) {
                Iterator<DownloadInfo> iterator = lists.iterator();
                while (iterator.hasNext()) {
                    DownloadInfo fileInfo = iterator.next();
        			LogTools.d(LOG_TAG, "[Method:isAllThreadFinish] status:"+ fileInfo.getDownloadStatus() + ",threadId:"+ fileInfo.getThreadId());
                    if (fileInfo.getDownloadStatus() != 2) {
                        return false;
                    } 
                }
                return true;
	        }
		} catch (DbException e) {
			LogTools.e(LOG_TAG, e.getMessage(), e);
		}
        return ret;
    }

    /**下载出现异常**/
    @Override
    public void onError(DownloadInfo itemInfo, String message) {
        if (itemInfo == null) {
            LogTools.e(LOG_TAG, "[Method:onError]  info is null so can not record to database..");
            return;
        }
        // The bound Downloader is paused first, so the other segments of the same file stop too.
        if(getBindDownloader() instanceof Downloader){
    		((Downloader)getBindDownloader()).pause();
    	}
        state = 3;
        try {
        	// The whole download's row is written with status 4 and this segment's row with 3.
        	loadInfo.setDownloadStatus(4);
            dao.updateLoadInfo(loadInfo);
            itemInfo.setDownloadStatus(state);
            recordDownloadStatus(state, itemInfo.getCompleteSize(),itemInfo.getErrorCode());
        } catch (DbException e) {
            LogTools.e(LOG_TAG, e.getMessage(), e);
        }
        // The listener is told of the failure even when the database writes threw.
        if (mDownloadListener != null) {
            mDownloadListener.downloadFailure(getNotifyKey(loadInfo), itemInfo.getErrorCode(), message);
        }
    }

    /**下载被暂停**/
    @Override
    public void onPause(DownloadInfo itemInfo) {
        if (itemInfo == null) {
            LogTools.e(LOG_TAG, "[Method:onPause]  info is null so can not record to database..");
            return;
        }
        // Setting state to 4 makes any later onFinish call on this runnable return early. Both
        // rows are written with the code, and the segment row keeps its completed size.
        state = 4;
		try {
			loadInfo.setDownloadStatus(state);
			dao.updateLoadInfo(loadInfo);
		} catch (DbException e) {
			LogTools.e(LOG_TAG, e.getMessage(), e);
		}
        recordDownloadStatus(state, itemInfo.getCompleteSize(),0);
    }

    /**下载成功**/
    protected void onSuccess(DownloadInfo itemInfo) {
        LogTools.p(LOG_TAG, "[Method:onSuccess]  download success....Yeah!!!");
		try {
			// The database records success even when the download was cancelled; only the listener
			// call is skipped in that case.
			loadInfo.setDownloadStatus(2);
			dao.updateLoadInfo(loadInfo);
		} catch (DbException e) {
			LogTools.e(LOG_TAG, e.getMessage(), e);
		}
        if (mDownloadListener != null) {
        	if (!isCanceled()) {
        		mDownloadListener.downloadSuccess(getNotifyKey(loadInfo));
        	}
        }
    }

    /**
     * Key built from the URL and its params, used by every listener callback; it is an empty
     * string when loadInfo is null.
     */
    protected String getNotifyKey(LoadInfo loadInfo) {
        return loadInfo != null ? StringUtils.getUrlWithParams(loadInfo.getUrlstring(), loadInfo.getParams()): "";
    }

}
