/*
 * Loads bitmaps asynchronously. downlaodImage skips any URL already being fetched and answers a
 * memory-cache hit from LoaderImpl at once. Otherwise it submits the fetch to a three-thread pool
 * and posts the result back through a Handler. The set, pool, cache and LoaderImpl are static, so
 * every instance shares them, and setCacheDir applies to all loaders.
 */
package com.huawei.it.iadmin.traveldiscovery.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片下载管理类
 */
public class AsyncImagLoader {
	private static HashSet<String> sDwonloadingSet = new HashSet<String>();// 正在下载的图片集合
	private static ExecutorService executorServicel;// 下载图片的线程池
	private static Map<String, SoftReference<Bitmap>> sImagCache = new HashMap<String, SoftReference<Bitmap>>();// 多有下载的图片集合
	private static LoaderImpl impl = new LoaderImpl(sImagCache);// 图片下载的实现
	/**
	 * Bound to the looper of the thread that constructs the loader; callbacks and removal from
	 * sDwonloadingSet run there.
	 */
	private Handler mHandle = new Handler();

	public AsyncImagLoader(Context context) {
		startThreadPoollfNecessary();
		String defaultDir = context.getCacheDir().getAbsolutePath();
		setCacheDir(defaultDir);
	}
	public void setCache2File(boolean flag) {
		impl.setCache2FileFlag(flag);
	}

	public void setCacheDir(String dir) {
		impl.setCacheDir(dir);
	}

	/**
	 * 必要时启动线程池;
	 */
	public static void startThreadPoollfNecessary() {
		// Replaces the pool when it was shut down, so later submits do not fail against a dead
		// executor.
		if (executorServicel == null || executorServicel.isShutdown()
				|| executorServicel.isTerminated()) {
			executorServicel = Executors.newFixedThreadPool(3);
		}
	}
	/**
	 * 异步下载一个图片;
	 *
	 * @param url
	 */
	public void downloadImage(final String url, final ImageCallBack callBack) {
		downlaodImage(url, true, callBack);
	}
	/**
	 * 异步下载一个图片;
	 *
	 * @param url
	 */
	public void downlaodImage(final String url, final boolean cache2Memory,
			final ImageCallBack callBack) {
		// A second request for a URL still being fetched returns with no callback at all.
		if (sDwonloadingSet.contains(url)) {
			return;// 图片正在下载队列中;
		}
		// 如果图片已经在内存里面存在直接返回;
		Bitmap bitmap = impl.getBitmapFromMemory(url);
		if (bitmap != null) {
			if (callBack != null) {
				callBack.onImageLeader(bitmap, url);
			}
		} else {
			sDwonloadingSet.add(url);// 进行下载队列;
			executorServicel.submit(new Runnable() {
				@Override
				public void run() {
					final Bitmap bitmap = impl.getBitmapFromUrl(url, cache2Memory);
					mHandle.post(new Runnable() {
						@Override
						public void run() {
							if (callBack != null) {
								callBack.onImageLeader(bitmap, url);
							}
							// The URL is removed only after the callback runs, so a repeat request
							// made inside the callback is still skipped.
							sDwonloadingSet.remove(url);
						}
					});
				}
			});
		}
	}

	/**
	 * 下载图片的回调
	 */
	public static interface ImageCallBack {
		public void onImageLeader(Bitmap bitmap, String url);
	}

	/**
	 * Fetches with no callback, caching the bitmap in memory because downloadImage passes true.
	 */
	public void preLaodNextImage(String url) {
		downloadImage(url, null);
	}

}
