/*
 * Process-wide handler for uncaught exceptions, kept as one instance created eagerly. init saves
 * the previous default handler and installs this one. From then on, every uncaught throwable goes
 * through uncaughtException, which writes a timestamped report with SDK level, device model and
 * stack trace to error.log on external storage, then passes the throwable to the saved handler.
 */
package com.huawei.bocar;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.bocar.core.utils.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局未捕获异常处理器，将异常信息保存到文件后交给系统默认处理器处理。
 **/
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

	private Context context;
	Thread.UncaughtExceptionHandler defaultExceptionHandler;
	private static MyCrashHandler crashHandler = new MyCrashHandler();

	private MyCrashHandler() {
	}

	public static MyCrashHandler getInstance() {
		return crashHandler;
	}

	public void init(Context context) {
		this.context = context;
		// Keeping the previous default handler lets each crash still reach it after logging.
		this.defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该重写的
	 * 方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		// handleException always returns true, so this branch never forwards; the saved handler is
		// called from inside handleException instead.
		if (!handleException(thread, ex)
				&& defaultExceptionHandler != null) {

			// 如果用户没有处理则让系统默认的异常处理器来处理
			defaultExceptionHandler.uncaughtException(
					thread, ex);
		}
	}

	/**
	 * 处理异常，在外部存储的data/com.huawei.bocar目录下创建error.log并追加错误信息，
	 * 然后交给系统默认的异常处理器
	 */
	@SuppressWarnings("ResultOfMethodCallIgnored")
	private boolean handleException(Thread thread, Throwable ex) {
		// 使用StringBuilder来记录错误信息
		StringBuilder sb = new StringBuilder();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date firstDate = new Date(System.currentTimeMillis());
		String str = formatter.format(firstDate);
		sb.append(str);
		sb.append("\n");
		sb.append("Version code is ");
        sb.append(Build.VERSION.SDK_INT);
		sb.append("\n");
		sb.append("Model is ");
		sb.append(Build.MODEL);
		sb.append("\n");
		// 然后将错误信息写入到文件中
		Writer writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		ex.printStackTrace(pw);
		String errorresult = writer.toString();
		sb.append(errorresult);
		sb.append("\n");

		FileOutputStream fos = null;
		FileOutputStream fosFlush =null;
		FileInputStream fisAva = null;
		try {

            String sdcardPath = Environment.getExternalStorageDirectory()+ "/data/com.huawei.bocar/";
            File parentFile = new File(sdcardPath);
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}

            File errFile = new File(parentFile, "error.log");
			if (!errFile.exists()) {
				errFile.createNewFile();
			}
			// Append mode, so each new report is added after the earlier ones.
			fos = new FileOutputStream(errFile,true);
            fos.write(sb.toString().getBytes("UTF-8"));
            fisAva = new FileInputStream(errFile);
			// Size in KB, measured after the current report is written. For example, 1,100,000
			// bytes gives 1074, which is over 1024, so the log is deleted along with the report
			// just written. If the delete fails, the file is overwritten with two spaces.
			int ava = fisAva.available()/1024;
			//---文件大于1M清空，否则追加
			if(ava>1024){
				boolean flag = errFile.delete();
				if(flag){
					new File(parentFile, "error.txt");
					if (!errFile.exists()) {
						errFile.createNewFile();
					}
				}else{
					fosFlush = new FileOutputStream(errFile);
					fosFlush.write("  ".getBytes("UTF-8"));//---不写入数据
				}


			}
		}catch (Exception e) {
			if(!TextUtils.isEmpty(e.getMessage())){
				MyLog.i("Exception", e.getMessage());
			}

		}finally{
			// Closes all three streams, including any left null because their step was never
			// reached.
			IOUtil.close(fos,fisAva,fosFlush);
		}

		defaultExceptionHandler.uncaughtException(thread, ex);
		return true;
	}

}
