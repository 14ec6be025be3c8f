/*
 * Appends warning and error entries to per-day files under the app's folder on external storage,
 * doing every write on one background HandlerThread so callers never block on disk I/O. init must
 * run first: it starts that thread, builds its handler and fixes the directory from the package
 * name. writeFile quietly returns until then, but writeFileException has no such check, so it must
 * only be called after init. File names join the day, the type and "Log.txt", as in
 * "yyyy-MM-dd_wLog.txt". delFile then deletes whatever getDateBeforeFileName does not list.
 */
package com.huawei.android.common.log;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LogFile {
	/**
	 * Number of days, counting today as day 0, whose files getDateBeforeFileName keeps.
	 */
	private int SDCARD_LOG_FILE_SAVE_DAYS = 3;
	private static LogFile instance = new LogFile();
	private static String LogPath;
	private String MYLOGFILEName = "Log.txt";
	private static SimpleDateFormat logfile;
	private SimpleDateFormat myLogSdf = new SimpleDateFormat("HH:mm:ss");
	private IEncryptLog encrypt;
	private HandlerThread sendHandlerThread = new HandlerThread("logWriteThread");
	private Handler sendHandler;
	/**
	 * 是否已调用 init
	 */
	private boolean init = false;

	private LogFile() {

	}

	/**
	 * Synchronized, and guarded by the flag, because a HandlerThread can be started only once;
	 * later calls are ignored, so the first context and hook stay in use.
	 */
	protected synchronized void init(Context mContext, IEncryptLog encrypt) {
		if (!init) {
			this.encrypt = encrypt;
			logfile = new SimpleDateFormat("yyyy-MM-dd");
			sendHandlerThread.start();
			sendHandler = new Handler(sendHandlerThread.getLooper());
			LogPath = Environment.getExternalStorageDirectory() + File.separator
					+ "huawei" + File.separator + mContext.getPackageName()
					+ File.separator + "log";
			this.init = true;
		}
	}

	protected static LogFile getInstance() {
		return instance;
	}

	protected void writeFile(final String mylogtype, final String tag, String text) {
		if (!init || logfile == null) {
			return;
		}
		// Only types "w" and "e" reach the file; every other type is dropped here.
		if (!("w".equals(mylogtype) || "e".equals(mylogtype))) {
			return;
		}
		final StringBuilder sbText = new StringBuilder();
		sbText.append(text);
		sbText.append("\r\n");
		// Posting to one looper thread writes entries in the order they were posted and keeps file
		// I/O off the caller's thread.
		sendHandler.post(new Runnable() {
			public void run() {
				FileOutputStream outStream = null;
				try {
					Date nowtime = new Date();
					String needWriteFiel = logfile.format(nowtime) + "_" + mylogtype;
					String needWriteMessage = myLogSdf.format(nowtime) + "    " + mylogtype +  "    " + tag + "    ";
					File dirPath = new File(LogPath);
					if (!dirPath.exists()) {
						dirPath.mkdirs();
					}
					File file = new File(LogPath, needWriteFiel + MYLOGFILEName);
					outStream = new FileOutputStream(file, true);
					int index = 0;
					// The text, with its "\r\n" added, is cut into 2048-char chunks, each written
					// after its own header; a length of 5000 gives chunks at 0, 2048 and 4096 of
					// 2048, 2048 and 904 chars.
					while (index < sbText.length()) {
						String str = sbText.substring(index, sbText.length() > index + 2048 ? index + 2048 : sbText.length());
						// Only warnings go through the hook; errors are always written as plain
						// UTF-8.
						if ("w".equals(mylogtype) && encrypt != null) {
							outStream.write(encrypt.encrypt(needWriteMessage + str.toString()));
						} else {
							outStream.write(needWriteMessage.getBytes("utf-8"));
							outStream.write(str.toString().getBytes("utf-8"));
						}
						index = index + 2048;
					}
				} catch (Exception e) {
					// Write failures go to the platform log under the caller's tag and are not
					// rethrown.
					Log.e(tag, null, e);
				} finally {
					if (outStream != null) {
						try {
							outStream.close();
						} catch (IOException e) {
							outStream = null;
						}
					}
				}
			}

		});
	}

	/**
	 * Always appends to the day's "_e" file, without encryption: time and tag, then the full stack
	 * trace.
	 */
	protected void writeFileException(final String tag, final Throwable pThrowable) {
		sendHandler.post(new Runnable() {
			public void run() {
                PrintStream outStream = null;
                try {
                    Date nowtime = new Date();
                    String mylogtype = "e";
                    String needWriteFiel = logfile.format(nowtime) + "_" + mylogtype;
                    String needWriteMessage = myLogSdf.format(nowtime) + "   " + tag;
                    File dirPath = new File(LogPath);
                    if (!dirPath.exists()) {
                        dirPath.mkdirs();
                    }
                    File file = new File(LogPath, needWriteFiel + MYLOGFILEName);
                    outStream = new PrintStream(new FileOutputStream(file, true));
                    outStream.print(needWriteMessage);
                    pThrowable.printStackTrace(outStream);
                } catch (Exception e) {
                } finally {
                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (Exception e) {
                            outStream = null;
                        }
                    }
                }
            }

		});
	}

	/**
	 * 删除日志
	 */
	public void delFile() {
		try {
				List<String> needDelFiel = getDateBeforeFileName();
				File file = new File(LogPath);
				// With no log directory there is nothing to delete, so it returns early.
				if (file == null || !file.isDirectory() || file.length() < 1)
					return;
				File[] files = file.listFiles();
				for (File currentFile : files) {
					// Any name missing from the keep list is deleted, including files that are not
					// logs.
					if (!needDelFiel.contains(currentFile.getName())) {
						currentFile.delete();
					}
				}
		} catch (Exception e) {
		}
	}

	/**
	 * 得到需要保留的日志文件名
	 * 
	 * @return
	 */
	private List<String> getDateBeforeFileName() {
		List<String> list = null;
		try {
			Date nowtime = new Date();
			list = new ArrayList<String>();
			SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
			String currName = dayFormat.format(nowtime) + MYLOGFILEName;
			list.add(currName);
			// With 3 days, i takes the values 0, 1 and 2, so today, yesterday and the day before
			// each add a "_w" and an "_e" name; with currName that is 7 names.
			for (int i = 0; i < SDCARD_LOG_FILE_SAVE_DAYS; i++) {
				Calendar calendar = Calendar.getInstance();//得到日历
				calendar.setTime(nowtime);//把当前时间赋给日历
				calendar.add(Calendar.DAY_OF_MONTH, -i);  //往前推 i 天
				Date dBefore = calendar.getTime();   //得到 i 天前的时间
				list.add(dayFormat.format(dBefore) + "_w" + MYLOGFILEName); 
				list.add(dayFormat.format(dBefore) + "_e" + MYLOGFILEName); 
			}
		} catch (Exception e) {
			// On failure null is returned, and delFile's catch then ends the cleanup.
			list = null;
		}
		return list;
	}
	
}
