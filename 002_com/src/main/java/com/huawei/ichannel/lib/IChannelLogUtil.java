/*
 * Debug-gated logging. i, w and d write only to Logcat. f and c also append a timestamped line to
 * a daily file in the report or catch directory taken from IChannelAppConfig. Nothing is emitted
 * until init(true) is called. recordRequest picks the directory, deletes old files when the
 * directory is crowded, creates the day's file, then delegates to saveLog.
 */
package com.huawei.ichannel.lib;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;

public class IChannelLogUtil {

	private static boolean isDebug = false;
	
	public static void init(boolean isDebug) {
		IChannelLogUtil.isDebug = isDebug;
	}
	
	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (isDebug) {
			Log.w(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, msg);
		}
	}

	public static void f(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, msg);
			recordRequest(msg, System.currentTimeMillis(), false);
		}
	}

	public static void c(String tag, String msg) {
		if (isDebug) {
			Log.e(tag, msg);
			recordRequest(msg, System.currentTimeMillis(), true);
		}
	}
	
	/**
	 * Routed through f, so the message reaches the report directory, not the catch directory.
	 */
	public static void ichannel(String message) {
		f("ichannel", message);
	}
	
	/**
	 * 记录调用的接口
	 * @param requestName
	 */
	public static void recordRequest(String requestName, long requestTime, boolean isCatchLog){
		// If external storage is not mounted, the message is not written to a file.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File dir = getLogFileDir(isCatchLog);
			if(dir != null){
				File file = null;
				boolean append;
				if (isCatchLog) {
					// Both branches build the same file name; the catch and report logs are kept
					// apart only by their directories.
					file = new File(dir, "pfl" + IChannelDateUtils.formatCurrentDate() + ".log");
				} else {
					file = new File(dir, "pfl" + IChannelDateUtils.formatCurrentDate() + ".log");
				}
				
				if(!file.exists()){
					// Here append = true marks a newly created file, which makes saveLog write the
					// header row.
					append = true;
					//查看文件夹中是否有超过20个文件，如果超过20个，删掉最前面的五个
					int maxFileCount = 20;
					int delFileCount = 5;
					File[] delFiles = dir.listFiles(new FilenameFilter() {
						@Override
						public boolean accept(File dir, String filename) {
							return (!TextUtils.isEmpty(filename) && filename.startsWith("pfl"));
						}
					});
					
					// Example: 21 matching files means the first five in listFiles order are
					// deleted, and listFiles gives no guaranteed order. With 20 or fewer, nothing
					// is deleted. Today's file is not counted because it has not been created yet.
					int del = delFiles.length > maxFileCount ? delFileCount : 0;
					
					for(int i=0;i< del;i++){
						delFiles[i].delete();
					}
					
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						// If the file cannot be created, the message is dropped.
						return;
					}
					
				}else{
					append = false;
				}
				saveLog(file, requestName, requestTime, append);
			}
		}
	}
	
	/**
	 * synchronized serialises writes made through this class, so lines from different threads do
	 * not interleave.
	 */
	private static synchronized void saveLog(final File file, final String name,final long requestTime, final boolean append){
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file, "rw");
			// Seeking to the current length makes each write append to the file, even though "rw"
			// mode opens it at the start.
			raf.seek(file.length());
			if(append){
				StringBuilder head = new StringBuilder();
				head.append("Date").append("\t").append("Request Interface").append("\t").append("\r\n");
				raf.write(head.toString().getBytes());
			}
			StringBuilder content = new StringBuilder();
			// Each entry is the formatted time, a tab, the message and CRLF. getBytes uses the
			// platform default charset.
			content.append(IChannelDateUtils.formatDateMMDDHHMMSS(requestTime)).append("\t").append(name).append("\r\n");
			raf.write(content.toString().getBytes());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if(raf != null){
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 获取记录接口的路径
	 * */
	public static File getLogFileDir(boolean isCatchLog) {
		String path = null;
		if (isCatchLog) {
			path = IChannelAppConfig.getInstance().getCatchPath() + File.separator;
		} else {
			path = IChannelAppConfig.getInstance().getReportPath() + File.separator;
		}
		File file = new File(path);
		// If mkdirs fails, this returns null, and recordRequest then skips writing.
		if (!file.exists()) {
			if (!file.mkdirs()) {
				return null;
			}
		}
		return file;
	}
}
