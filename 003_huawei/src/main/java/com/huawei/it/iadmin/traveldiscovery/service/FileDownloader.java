package com.huawei.it.iadmin.traveldiscovery.service;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.it.iadmin.midl.EDMBundle;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;
import com.huawei.it.iadmin.traveldiscovery.utils.ImageUtils;
import com.huawei.mjet.request.download.IDownloadListener;
import com.huawei.mjet.system.MJet;
import com.huawei.mjet.utility.Commons;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileDownloader {
	private static final String TAG = FileDownloader.class.getSimpleName();
	private Context mContext;
	private EDMBundle mEdmBundle;
	/**
	 * Starts at 30, but the first parsed image resets it to 0 because realImageCount is still -1;
	 * for example two images leave both counters at 2, while no images leave 30 and -1.
	 */
	private int mImageCount = 30;
	private int realImageCount = -1;
	private List<String> imageList = new ArrayList<String>();
	private OnNewContentCallback onNewContentCallback;
	private Callback<String> mCallback = new Callback<String>() {
		@Override
		public void callResult(boolean result, String object) {

		}
	};

	private boolean isFirst = true;

    /**
     * Pending downloads; offered in downloadFile(item) and polled in pollItem(), both under this
     * instance's lock.
     */
    Queue<FileItem> downQueue = new LinkedList<FileItem>();
	/**
	 * Registered workers; a new worker starts only when this list is empty.
	 */
	List<FileDownThread>  downThreads = new ArrayList<FileDownThread>();

	/**
	 * HTML being rewritten; the worker thread replaces every occurrence of each downloaded URL in
	 * it.
	 */
	private String entryContent = "";
	/**
	 * Parsing runs here, so imageList is complete before downloadFile() is called.
	 */
	public FileDownloader(Context context, String entryContent, OnNewContentCallback l){
		mContext = context;
		this.entryContent = entryContent;
		this.onNewContentCallback = l;
		imageList.clear();
		parseImageFromHtml(entryContent);
		mEdmBundle = EDMBundle.Proxy.asInterface();
	}

	/**
	 * CSS url(...) references are collected first, then the img sources that Html.fromHtml reports
	 * to the getter.
	 */
	private void parseImageFromHtml(String html) {
		parseStyleImgFromHtml(html);
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			//获取图片资源
			public Drawable getDrawable(String source) {
				Log.i(TAG, "EntryDownloader.imageGetter.url="
						+ source + ",@thread="
						+ Thread.currentThread());
				parseImageFromStr(source);
				// Returning null means no drawable is loaded; the getter is used only to record
				// the source URL.
				return null;
			}
		};
		// The returned Spanned is discarded; the call is made only so that imageGetter is invoked
		// for each image.
		Html.fromHtml(html, imageGetter, null);
	}

	/**
	 * The SSO cookie and the device id go only to the server of DISCOVERY_DETAIL: the same scheme,
	 * host (compared case-insensitively) and port. If that constant cannot be parsed as a URL, no
	 * request gets them.
	 */
	private static boolean isServiceHost(URL url) {
		try {
			URL service = new URL(IUrlUtil.DISCOVERY_DETAIL);
			String host = service.getHost();
			return !TextUtils.isEmpty(host) && host.equalsIgnoreCase(url.getHost())
					&& service.getProtocol().equals(url.getProtocol()) && service.getPort() == url.getPort();
		} catch (MalformedURLException e) {
			return false;
		}
	}

	private void parseStyleImgFromHtml(String html){		
		// Non-greedy, so each url(...) ends at its first ')'. Group 1 excludes any single or double
		// quotes around the URL inside the parentheses.
		Pattern pattern = Pattern.compile("url\\(['\"]?(.*?)['\"]?\\)");
        Matcher matcher = pattern.matcher(html);
        String src;
        // Example: for background:url("img/a.png") group 1 is img/a.png; url() gives an empty
        // group, which parseImageFromStr skips.
        while(matcher.find()){
        	src = matcher.group(1);
        	parseImageFromStr(src);
        }        
	}

	/**
	 * Null and empty sources are ignored; duplicates are not filtered, so a URL seen twice is
	 * queued and downloaded twice.
	 */
	private void parseImageFromStr(String src){
        if(!TextUtils.isEmpty(src)) {
			imageList.add(src);
			if (realImageCount == -1) {
				mImageCount = 0;
			}
			mImageCount++;
			realImageCount = mImageCount;
			Log.i(TAG, "EntryDownloader.parseImageFromHtml.html.mImageCount="
					+ mImageCount);
		}
	}

	/**
	 * Returns once the items are queued; completion is reported later on the worker thread, except
	 * with no images, where the callback runs on the caller's thread.
	 */
	public void downloadFile() {
				if(imageList.isEmpty()) {
					onNewContentCallback.onCallback(entryContent);
				}else {
					for (String url : imageList) {
						Log.e("DDDDD", url);
						String saveName = ImageUtils.getGuideImageSavePath(url);
						FileItem item = new FileItem(url, saveName, null);
						downloadFile(item);
					}
				}
	}


	private void download(){
			FileItem file = null;
			InputStream in = null;
			OutputStream out = null;
			HttpURLConnection httpUrl = null;
			byte[] temp = new byte[1024];
			Map<String, FileDownThread> downMap = new HashMap<String, FileDownThread>();
			while(downQueue.size() > 0){
				file = downQueue.poll();
				if(file != null){
					URL url;
					try {
						url = new URL(file.url);
						httpUrl = (HttpURLConnection) url.openConnection();
						httpUrl.setDoInput(true);
						httpUrl.setConnectTimeout(5000);
						httpUrl.setReadTimeout(3000);
						if (isServiceHost(url)) {
							String cookiestr = Commons.getSSOCookie(mContext);
							httpUrl.setRequestProperty("Cookie",cookiestr);
							httpUrl.setRequestProperty("uuid", Commons.getPhoneUid(mContext));
						}
						httpUrl.setRequestProperty("client", Commons.getVersionName(mContext));
						httpUrl.setRequestProperty("lang",Commons.getLanguage(mContext));
						httpUrl.setRequestProperty("mjet", MJet.SDK_CODE.RELEASE);
						httpUrl.setRequestMethod("GET");
						httpUrl.setInstanceFollowRedirects(true);
						in = httpUrl.getInputStream();
						File filetemp = new File(file.savePath);
						if(!filetemp.exists())
							filetemp.createNewFile();
						out = new FileOutputStream(filetemp);
						int len = -1;
						while((len=in.read(temp))!=-1){
							out.write(temp,0,len);
						}
						out.flush();
						String newUrl = "file://"+file.savePath;
						entryContent = entryContent.replace(file.url,newUrl);

					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						if(in!=null){
							try {
								in.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if(out!=null){
							try {
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

			onNewContentCallback.onCallback(entryContent);
	}

	/**
	 * Shares the lock with pollItem(), so an offer cannot fall between a worker's empty poll and
	 * its unregistering, and a new worker is started when needed.
	 */
	private synchronized void downloadFile(final FileItem item){
		downQueue.offer(item);
        if(downThreads.size() <= 0){
            FileDownThread th = new FileDownThread();
            downThreads.add(th);
            th.start();
        }
	}

    /**
     * Returns true when no worker is left registered; if pollItem() already removed this thread,
     * the removal does nothing and the result is still true when the list is empty.
     */
    private synchronized boolean removeThread(final Thread th){
	   downThreads.remove(th);
	   return downThreads.size() <1;
    }

    /**
     * Polls the queue under the same lock as downloadFile(); on an empty poll the worker is
     * unregistered at once, so a later offer starts a new worker.
     */
    private synchronized FileItem pollItem(final Thread th){
	   FileItem item = downQueue.poll();
	   if (item == null) {
		   downThreads.remove(th);
	   }
	   return item;
    }

	public static interface OnNewContentCallback {
		public void onCallback(String newContent);
	}

	/**
	 * Maps a URL to the downloaders waiting on it and turns download events into content rewrites
	 * and callbacks for them.
	 */
	private static class FileIDownloadListener implements IDownloadListener {
		private static FileIDownloadListener fileIDownloadListener;
		private static Map<String, List<FileDownloader>> downloaderMap = new HashMap<String, List<FileDownloader>>();

		/**
		 * Lazily creates one shared instance under the class lock.
		 */
		public static synchronized FileIDownloadListener getInstance() {
			if (fileIDownloadListener == null)
				fileIDownloadListener = new FileIDownloadListener();
			return fileIDownloadListener;
		}

		/**
		 * Appends without checking, so the same downloader can be registered twice for a URL.
		 */
		public synchronized void addListenr(String url, FileDownloader downloader) {

			List<FileDownloader> downloaders = downloaderMap.get(url);
			if(downloaders == null){
				downloaders = new ArrayList<FileDownloader>();
				downloaderMap.put(url,downloaders);
			}
			downloaders.add(downloader);
		}

		/**
		 * Removes the URL's entry, so each list is handled by one event only; returns null when
		 * nothing is registered.
		 */
		public synchronized List<FileDownloader> getFileDownload(String url){
			return downloaderMap.remove(url);
		}

		@Override
		public void downloadProgress(String url, int schedule, long totalSize) {
		}

		@Override
		public void downloadSuccess(String url) {
			Log.i("paul", "downloadSuccess():"+url);

			List<FileDownloader> downloaderList = FileIDownloadListener.getInstance().getFileDownload(url);

			if(downloaderList!=null){
				String saveFile = ImageUtils.getGuideImageSavePath(url);
				String newUrl = "file://"+saveFile;
				for(FileDownloader downloader : downloaderList) {
					downloader.entryContent = downloader.entryContent.replace(url, newUrl);
					if (downloader.imageList.size() > 0)
						downloader.downloadFile();
					else {
						downloader.onNewContentCallback.onCallback(downloader.entryContent);
						break;
					}
				}
			}
		}

		@Override
		public void downloadFailure(String url, int pageError,
				String errorCodeOfRemote) {
			// A failure rewrites nothing; the waiting downloaders keep their content as it is.
			List<FileDownloader> downloaderList = FileIDownloadListener.getInstance().getFileDownload(url);

			if(downloaderList!=null){
				for(FileDownloader downloader : downloaderList) {
					if (downloader.imageList.size() > 0)
						downloader.downloadFile();
					else {
						downloader.onNewContentCallback.onCallback(downloader.entryContent);
						break;
					}
				}
			}
		}

		@Override
		public void downloadCanceled(String url) {
			Log.i("DDDDD", "file downloadCanceled");
			// A cancellation passes each waiting downloader its current content.
			List<FileDownloader> downloaderList = FileIDownloadListener.getInstance().getFileDownload(url);
			if(downloaderList!=null){
				for(FileDownloader downloader : downloaderList) {
					downloader.onNewContentCallback.onCallback(downloader.entryContent);
				}
			}
		}
	}

    /**
     * Worker that drains downQueue one item at a time, then reports the rewritten entry.
     */
    class FileDownThread extends Thread{
		private boolean isStopThread = false;

		@Override
		public void run() {
			Looper.prepare();
			try {
				// Waits 500 ms before the first poll; an interrupt during the wait is only logged.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// interrupted() is the static Thread.interrupted(), which tests and clears the flag of
			// the current thread, here the worker itself.
			while (!this.interrupted()
					&& !isStopThread
					&& downQueue != null) {
				FileItem item = pollItem(this);
				if (item != null) {
					downFile(item);
				} else {
					// pollItem() has already unregistered this thread, so any later offer starts a
					// new worker.
					isStopThread = true;
					break;
				}
			}
			// The callback fires when no worker remains or the queue is empty, passing
			// entryContent with every successful replacement made so far.
			if(removeThread(this) || downQueue.size() < 1){
				onNewContentCallback.onCallback(entryContent);
			}
			this.interrupt();
		}

		/**
		 * Downloads one item; an exception is logged and leaves the item's URL unchanged in
		 * entryContent.
		 */
		private void downFile(FileItem fileItem){
			URL url;
			HttpURLConnection httpUrl = null;
			InputStream in = null;
			OutputStream out = null;
			byte[] temp = new byte[1024];
			try {
				Log.i("DDDDD", "Start: "+fileItem.url);
				url = new URL(fileItem.url);
				URLConnection conn = url.openConnection();
				// A URL whose connection is not an HttpURLConnection is skipped without any
				// download or rewrite.
				if(conn != null && conn instanceof HttpURLConnection) {
					httpUrl = (HttpURLConnection) conn;
					httpUrl.setDoInput(true);
					// Connect may take up to 5000 ms, and each read waits up to 3000 ms for data.
					httpUrl.setConnectTimeout(5000);
					httpUrl.setReadTimeout(3000);
					if (isServiceHost(url)) {
						String cookiestr = Commons.getSSOCookie(FileDownloader.this.mContext);
						httpUrl.setRequestProperty("Cookie", cookiestr);
						httpUrl.setRequestProperty("uuid", Commons.getPhoneUid(FileDownloader.this.mContext));
					}
					// These headers go to every host, unlike the cookie and device id above.
					httpUrl.setRequestProperty("client", Commons.getVersionName(FileDownloader.this.mContext));
					httpUrl.setRequestProperty("lang", Commons.getLanguage(FileDownloader.this.mContext));
					httpUrl.setRequestProperty("mjet", MJet.SDK_CODE.RELEASE);
					httpUrl.setRequestMethod("GET");
					httpUrl.setInstanceFollowRedirects(true);
					httpUrl.connect();
					in = httpUrl.getInputStream();
					File file = new File(fileItem.savePath);
					// Creates any missing parent directories before the file is opened for
					// writing.
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}
					if (!file.exists())
						file.createNewFile();
					// FileOutputStream truncates an existing file, so a download overwrites an
					// earlier copy.
					out = new FileOutputStream(file);
					int len = -1;
					// Copies in 1024-byte chunks until read() returns -1 at end of stream.
					while ((len = in.read(temp)) != -1) {
						out.write(temp, 0, len);
					}
					out.flush();
					String newUrl = "file://" + fileItem.savePath;
					entryContent = entryContent.replace(fileItem.url, newUrl);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Both streams are closed even after a failure; errors while closing are only
				// logged.
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

    /**
     * One queued download: source URL, local save path and a listener, which downloadFile() sets
     * to null.
     */
    class FileItem{
        FileItem(final String url, final String sp, final FileDownloader.FileIDownloadListener l){
            this.url = url;
            savePath = sp;
            listener = l;
        }
        String url;
        String savePath;
        FileDownloader.FileIDownloadListener listener;
    }
}
