/*
 * Each download tags the view with its URL and shows a cached bitmap at once; otherwise a new
 * thread fetches and decodes the image, stores it in the shared map and posts it to the main
 * thread. The map is static and reached only through the class-locked saveMyBitmap and cached.
 */
package com.huawei.bocar.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.huawei.bocar.MyLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** Loads images by URL into image views, keeping each loaded image in memory under its URL. */
public class ImageDownloader {

	private static final ImageDownloader INSTANCE = new ImageDownloader();
	private static final Map<String, Bitmap> CACHE = new HashMap<String, Bitmap>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static ImageDownloader getInstance() {
		return INSTANCE;
	}

	/** Puts an image in memory under the URL, so that the next download of it shows this image. */
	public static synchronized void saveMyBitmap(Bitmap bitmap, String url) {
		if (bitmap != null && url != null) {
			CACHE.put(url, bitmap);
		}
	}

	private static synchronized Bitmap cached(String url) {
		return CACHE.get(url);
	}

	public void download(final String url, final ImageView imageView) {
		if (url == null || imageView == null) {
			return;
		}
		// The tag marks the URL the view wants now; if a reused view is asked for another URL
		// meanwhile, the older result is ignored at the check below.
		imageView.setTag(url);
		Bitmap bitmap = cached(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = load(url);
				// A failed fetch leaves the view as it was and caches nothing.
				if (loaded == null) {
					return;
				}
				saveMyBitmap(loaded, url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		}).start();
	}

	private static Bitmap load(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any code other than 200 counts as failure; decodeStream can also return null for
			// data that is not an image.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			MyLog.i("ImageDownloader", "load failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
