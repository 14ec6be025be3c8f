/*
 * Keeps employees' head photos as JPEG files named by work number in one folder under the app's
 * files directory, whose paths all come from getImgSavePath. Saving compresses a bitmap to a path,
 * reading decodes the file when it exists, downloading fetches a photo by work number into that
 * folder, and uploading reads the saved file and sends it as Base64 through UploadUtils.
 */
package com.huawei.bocar.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.MyLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

/** Head photos of employees (the user's own and drivers'), kept as files named by work number. */
public class HeadImgManager {

	private static String imgDir() {
		File dir = new File(MyApplication.getInstance().getFilesDir(), ".bocar" + File.separator + "image");
		// The folder is created on each path lookup, so callers need not create it first; mkdirs
		// leaves an existing folder as it is.
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	public static String getImgSavePath(String workNo, String ext) {
		return imgDir() + workNo + "." + ext;
	}

	public static boolean saveMyBitmap(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// JPEG at quality 90; the result is what compress reports, and the stream is closed in
			// finally on every path.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			MyLog.i("HeadImgManager", "save failed: " + e);
			return false;
		} finally {
			com.huawei.bocar.core.utils.IOUtil.close(out);
		}
	}

	public static Bitmap getWorkNoHeadImg(String workNo) {
		File f = new File(getImgSavePath(workNo, "jpg"));
		return f.exists() ? BitmapFactory.decodeFile(f.getAbsolutePath()) : null;
	}

	public static Bitmap getworkNoHeadImgBitmap(String workNo) {
		return getWorkNoHeadImg(workNo);
	}

	/** Fetches a driver's photo into its file (on the calling thread). */
	public static boolean downloadDriverHeadImgSync(Context context, String workNo) {
		return FileDownloader.getInstance(context).downloadFileSync(
				MyApplication.getInstance().getPhotoUrl(workNo), imgDir(), workNo + ".jpg");
	}

	/**
	 * Sends the saved photo of workNo to upload_photo.do as Base64 text; false when it can't be
	 * read or is over 2 MB of text.
	 */
	public static boolean uploadHeadImg(Context context, String workNo, IRequestListener listener) {
		File file = new File(getImgSavePath(workNo, "jpg"));
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(file);
			// The buffer is sized from the file length and the loop fills it, since one read may
			// return fewer bytes; a missing file throws and gives false.
			byte[] buffer = new byte[(int) file.length()];
			int read = 0;
			while (read < buffer.length) {
				int n = fin.read(buffer, read, buffer.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			String content = Base64.encode(buffer);
			// The limit is on the Base64 text, about a third larger than the file, so a file of
			// roughly 1.5 MB already fails.
			if (content.length() > 2 * 1024 * 1024) {
				return false;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("workNo", workNo);
			map.put("filename", file.getName());
			map.put("content", content);
			UploadUtils.uploadContentAsync(context, UrlUtil.HTTP_URL + "app/passenger/upload_photo.do", map, listener);
			return true;
		} catch (Exception e) {
			MyLog.i("HeadImgManager", "upload failed: " + e);
			return false;
		} finally {
			com.huawei.bocar.core.utils.IOUtil.close(fin);
		}
	}
}
