/*
 * Fetches images over HTTP and writes them as bitmaps under a directory path. downloadFileSync
 * runs on the caller's thread, decodes the response bytes directly as an image and returns whether
 * saving worked. downloadFile fetches on a new thread and reads the response as JSON whose data
 * field holds URL-encoded Base64 image bytes. It reports the outcome to a FileDownloadListener:
 * 200 on success, 206 otherwise. Both paths use getImage for the request and saveFile for writing.
 */
package com.huawei.bocar.util;

import Decoder.BASE64Decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bocar.MyLog;
import com.huawei.bocar.core.utils.IOUtil;
import com.huawei.mjet.utility.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * There is one shared instance. downloadFile stores its arguments in the fields of a download of
 * its own, which its thread reads; saveFile uses the fileSavePath of the instance it is called on.
 */
public class FileDownloader {

	private String downloadUrl;
	private String fileSavePath;
	private String fileName;
	private FileDownloadListener fileDownloadListener; // 用来监听下载结果
	private static FileDownloader instance;

	public static synchronized FileDownloader getInstance(Context context) {
		if (instance == null) {
			instance = new FileDownloader(context);
		}
		return instance;
	}

	private FileDownloader(Context context) {
	}

	// 创建图片存放的文件夹

	public static void initImgDir() { // 创建.bocar文件夹

		// mkdir makes only one level, so .bocar is created before its image subfolder.
		String mDiskCache = FileUtils.getSDCardPath() + ".bocar"
				+ File.separator;

		File filePath = new File(mDiskCache);// 创建.bocar文件

		if (!filePath.exists()) {
			filePath.mkdir();
		}
		// 创建Image文件夹
		String mDiskCacheImage = mDiskCache + "image" + File.separator;


		filePath = new File(mDiskCacheImage);// 创建.bocar/Image文件

		if (!filePath.exists()) {
			filePath.mkdir();
		}

	}
	
	/**
	 * 同步下载图片
	 * @param downloadUrl
	 * @param fileSavePath
	 * @param fileName
	 * @return
	 */
	public boolean downloadFileSync(String downloadUrl, String fileSavePath, String fileName) {
		// saveFile reads this field, so it has to be set before the save below.
		this.fileSavePath = fileSavePath;

			try {
				byte[] data = getImage(downloadUrl);

				// Returns false when the request failed, the bytes do not decode as an image, or
				// saving fails or throws.
				if (data != null) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (null == bitmap) {
						return false;
					}
					return saveFile(bitmap, fileName); // 保存图片到本地

				}

			} catch (Exception e) {
				
				if (!TextUtils.isEmpty(e.getMessage())) {
					MyLog.i("Exception", e.getMessage());
				}
				
			}

		return false;
	}

	/**
	 * 异步下载文件
	 * @param downloadUrl
	 * @param fileSavePath
	 * @param fileName
	 * @param fileDownloadListener
	 */
	public void downloadFile(final String downloadUrl, String fileSavePath,
			String fileName, FileDownloadListener fileDownloadListener) {
		FileDownloader download = new FileDownloader(null);
		download.downloadUrl = downloadUrl;
		download.fileSavePath = fileSavePath;
		download.fileName = fileName;
		download.fileDownloadListener = fileDownloadListener;

		// Each call starts a new thread, and the runnable reads that call's own fields when it runs.
		new Thread(download.downloadImgRunable).start(); // 开启下载线程

	}

	private Runnable downloadImgRunable = new Runnable() {


		String url;

		String name;

		@Override
		public void run() {

			try {
				url = downloadUrl;
				name = fileName;
				byte[] data = getImage(url);

				if (data != null) { // 获取图片成功

					// 返回的实体为JSON，图片数据在data字段中，经过URL编码的Base64
					ObjectMapper om = new ObjectMapper();
					// The response must be JSON with a text field named data; if that field is
					// missing, textValue gives null, URL decoding throws, and the run ends with
					// the 206 callback.
					JsonNode node = om.readValue(new String(data, "utf-8"),JsonNode.class);
					JsonNode pictureData = node.path("data");
			
				
					String pictureData2 = URLDecoder.decode(pictureData.textValue(),"utf-8");
					
					BASE64Decoder decode = new BASE64Decoder();
					
					byte[] data2 = decode.decodeBuffer(pictureData2);
					
					Bitmap bitmap = BitmapFactory.decodeByteArray(data2, 0, data2.length);
					
					
					if (null != bitmap && saveFile(bitmap, name)) {
						//下载文件成功
						fileDownloadListener.donwloadComplete(200,url);
						return;
					}

				}
				
				

			} catch (Exception e) {
				
				if (!TextUtils.isEmpty(e.getMessage())) {
					MyLog.i("Exception", e.getMessage());
				}
				
			}

		   //下载图片告诉主线程，连接网络失败
			fileDownloadListener.donwloadComplete(206,downloadUrl);
		}
	};

	/**
	 * 根据提供的URL创建输入流，读取字节数组
	 * 
	 * @param path
	 * @return
	 */
	public byte[] getImage(String path) {
		URL url;
		try {
			url = new URL(path);
		} catch (MalformedURLException e1) {
			
			if (!TextUtils.isEmpty(e1.getMessage())) {
				MyLog.i("Exception", e1.getMessage());
			}
			
			return null;
		}

		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			// Only the connect step is limited to 5 seconds; no read timeout is set here.
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
		} catch (IOException e2) {
			
			if (!TextUtils.isEmpty(e2.getMessage())) {
				MyLog.i("Exception", e2.getMessage());
			}
			return null;
		}
		InputStream inStream = null;
		try {
			// Any status other than 200 yields null, either through this check or through
			// getInputStream throwing into the catch.
			inStream = conn.getInputStream();
			if (conn.getResponseCode() == 200) {

				// 返回二进制流

				if (null == inStream) {

					return null;
				}

				return readStream(inStream);
			}

			
		} catch (Exception e) {
			
			if (!TextUtils.isEmpty(e.getMessage())) {
				MyLog.i("Exception", e.getMessage());
			}
		} finally {
			// This runs after the return as well, so readStream has already copied the body before
			// the connection and stream are closed.
			conn.disconnect();
			IOUtil.close(inStream);
			
		}
		return null;
	}

	public static byte[] readStream(InputStream inStream) throws Exception {

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		// Copies in 1024-byte chunks until read returns -1; the input stream is left open for the
		// caller to close.
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		return outStream.toByteArray();

	}

	public boolean saveFile(Bitmap bm, String fileName) throws IOException {
		// 目录不存在的情况下，创建目录
		
		File filePath = new File(fileSavePath);

		if (!filePath.exists()) {
			filePath.mkdir();
		}
		// The two parts are joined with no separator, so fileSavePath needs a trailing one; the
		// mkdir above creates only the last directory level.
		String imagePath = fileSavePath + fileName;

		return HeadImgManager.saveMyBitmap(bm, imagePath);
	}

	public interface FileDownloadListener { // 监听下载结果
		public void donwloadComplete(int code, String url);
	}

}
