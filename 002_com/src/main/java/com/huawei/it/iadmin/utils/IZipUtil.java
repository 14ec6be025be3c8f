/*
 * Bundles diagnostic files into zip archives on external storage and extracts downloaded zip
 * packages. It copies log files from several folders into a log folder or a staging folder, picks
 * day-dated log names from a stored JSON filter, and appends device and network records to the
 * staging folder, RSA-encrypted when the app runs in production mode. Records written by
 * getCellphoneInformation or checkService end up in an archive only if they are written before
 * dozip(int) zips the staging folder. dozip() leaves its archive path in the static zipPath, and
 * unzipEmotion unpacks every package through the single shared temp folder.
 */
package com.huawei.it.iadmin.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IAppConfiguration;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.util.json.JSONObject;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

/**
 * Stateless helper: every member is static, and the only shared state is the zipPath field and the
 * temp folder path.
 */
public class IZipUtil {
    public static final String KEY_STORE = "JKS";
	public static final String X509 = "X.509";
	/**
	 * Log tag passed to LogTool when the record writers and the unzip helpers report exceptions.
	 */
	public static final String TAG = "AESUtils";
	/**
	 * Largest plaintext chunk passed to one doFinal call; PKCS#1 v1.5 padding uses 11 bytes of the
	 * modulus, so 117 bytes fits a 128-byte (1024-bit) modulus, and a larger chunk would make the
	 * cipher throw.
	 */
	private static final int MAX_ENCRYPT_BLOCK = 117;
	/**
	 * Day pattern that names the single system log file copySystemLogs copies, which is read as
	 * the digits of year, month and day followed by ".log".
	 */
	private static final String FILE_NAME_PATTERN = "yyyyMMdd";
    /**
     * Set only by dozip(), to the archive it just wrote, so callers can find that file after it
     * returns; dozip(int) uses a local variable of the same name and leaves this field unchanged.
     */
    public static String zipPath;
    
    /**
     * Staging folder for unzipEmotion, computed once when the class is first initialised, so
     * ContainerApp must already have an instance by then.
     */
    private static final String temp = Environment.getExternalStorageDirectory() + File.separator + "huawei" + File.separator + ContainerApp.getInstance().getPackageName() + File.separator + "temp";


    /**
     * Writes one archive at fileTo containing a single entry named zipEntryPath with the full
     * contents of fileFrom; an existing target is overwritten, and IOExceptions come back wrapped
     * in RuntimeException.
     */
    public static void zipFile(String fileFrom, String fileTo, String zipEntryPath) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(fileFrom);
            out = new FileOutputStream(fileTo);
            ZipOutputStream zipOut = new ZipOutputStream(out);

            ZipEntry entry = new ZipEntry(zipEntryPath);
            zipOut.putNextEntry(entry);

            int nNumber;
            // Each read may return fewer than 512 bytes, so only nNumber bytes of the buffer are
            // written per pass.
            byte[] buffer = new byte[512];
            while ((nNumber = in.read(buffer)) != -1) {
                zipOut.write(buffer, 0, nNumber);
            }
            // Closing the zip stream writes the archive's central directory and closes out as
            // well; without this call the file would not be a readable archive.
            zipOut.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
        	if (in != null) {
        		try {
					in.close();
				} catch (IOException e) {
				}
        	}
        	if (out != null) {
        		try {
					out.close();
				} catch (IOException e) {
				}
        	}
        }
    }

    /**
     * Joins the two parts with no separator, so targetDir must already end in one, e.g. "/data/"
     * plus "a.txt" gives "/data/a.txt".
     */
    private static String getEntryFilePath(String targetDir, String strEntry) {
    	StringBuffer strBuf = new StringBuffer();
    	return strBuf.append(targetDir).append(strEntry).toString();
    }
    
	/**
	 * Encodes the text's UTF-8 bytes as uppercase hex, two characters per byte, e.g. "ab" becomes
	 * "6162".
	 */
	public static String toHex(String txt) throws UnsupportedEncodingException {
        return toHex(txt.getBytes("UTF-8"));
    }

    /**
     * Inverse of toHex(String) for the byte step, but the bytes are decoded with the platform
     * default charset rather than UTF-8.
     */
    public static String fromHex(String hex) {
        return new String(toByte(hex));
    }

    /**
     * Reads two hex digits per byte and ignores a trailing odd digit, since len is length/2: "4A1"
     * gives one byte, 0x4A. "FF" parses to 255, and byteValue turns it into -1; non-hex characters
     * throw NumberFormatException.
     */
    public static byte[] toByte(String hexString) {
        int len = hexString.length()/2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();
        return result;
    }
    
    /**
     * A null array gives an empty string; the buffer is sized for exactly two characters per byte.
     */
    public static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2*buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    /**
     * Masking with 0x0f undoes sign extension: for b = -1 (0xFF), b>>4 is -1, and -1 & 0x0f is 15,
     * so both nibbles print as 'F'.
     */
    private static void appendHex(StringBuffer sb, byte b) {
        sb.append(
                "0123456789ABCDEF".charAt((b>>4)&0x0f))
                .append("0123456789ABCDEF".charAt(b&0x0f));
    }
    
    /**
	 * Description: 公钥加密
	 */
	public static byte[] certificateEncrypt(String msg) throws Exception {
		// Encrypts the UTF-8 bytes of msg with the public key from the bundled certificate and
		// returns the blocks for all chunks laid end to end. Errors while loading the key or
		// setting up the cipher are thrown to the caller.
		byte[] data = null;
		byte[] encryptedData = null;

		data = msg.getBytes("UTF-8");
		PublicKey publicKey = getPublicKey();
		// With PKCS#1 padding each doFinal call encrypts one chunk on its own and returns one
		// block as long as the key modulus, so the loop below handles messages longer than one
		// block allows.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		int inputLen = data.length;

		ByteArrayOutputStream out = null;

		// Any exception inside this try is caught and leaves encryptedData null, so the method
		// then returns null instead of a partial result.
		try {
			out = new ByteArrayOutputStream();
			int offSet = 0;
			byte[] cache;
			int i = 0;
			// 对数据分段加密
			while (inputLen - offSet > 0) {
				// Example: a 300-byte message is cut into chunks of 117, 117 and 66 bytes, giving
				// three blocks; with a 128-byte modulus the output is 384 bytes.
				if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
					cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
				} else {
					cache = cipher.doFinal(data, offSet, inputLen - offSet);
				}
				out.write(cache, 0, cache.length);
				i++;
				// The offset comes from the chunk count rather than from adding lengths; this
				// gives the same result because every chunk except the last is exactly
				// MAX_ENCRYPT_BLOCK bytes.
				offSet = i * MAX_ENCRYPT_BLOCK;
			}
			encryptedData = out.toByteArray();
			out.close();
		} catch (Exception e) {

		} finally {
			IFileUtils.closeStream(out);
		}
		return encryptedData;
	}
	
    /**
     * Description: 获取公钥
     */
    private static PublicKey getPublicKey() throws Exception {
        // Takes the public key from the X.509 certificate that getCertificate loads, so each
        // encryption call parses the certificate file again.
        Certificate certificate = getCertificate();
        PublicKey publicKey = certificate.getPublicKey();
        return publicKey;
    }
	
	/**
     * Description: 获取证书
     */
    private static Certificate getCertificate() throws Exception {
        CertificateFactory certificateFactory = CertificateFactory.getInstance(X509);
        // The certificate comes from the app's bundled assets through the application context, so
        // the ContainerApp instance must exist.
        InputStream in = ContainerApp.getInstance().getApplicationContext().getResources().getAssets().open("TestKey2.cer");
        Certificate certificate = certificateFactory.generateCertificate(in);
        in.close();
        return certificate;
    }
    
    /**
	 * 实现文件的压缩
	 *
	 * @param folderPath
	 * @param filePath
	 * @param out
	 * @throws Exception
	 */
	public static void zipFiles(String folderPath, String filePath, ZipOutputStream out) throws Exception {
		// Recursively adds folderPath/filePath to out, naming each entry by its path relative to
		// folderPath; a null stream makes the call do nothing.
		if (out == null) {
			return;
		}
		// Example: with folderPath "/logs" and filePath "", the root call lists /logs, and a file
		// /logs/sub/b.txt becomes entry "sub/b.txt".
		File file = new File(folderPath, filePath);
		if (file.isFile()) {
			ZipEntry zipEntry = new ZipEntry(filePath);
			FileInputStream inputStream = null;
			try {
				// The input is opened before putNextEntry, so a file that cannot be opened adds no
				// entry; the catch below swallows the error, and the remaining files are still
				// zipped.
				inputStream = new FileInputStream(file);
				out.putNextEntry(zipEntry);
				int len;
				byte[] buffer = new byte[8192];
				while ((len = inputStream.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				inputStream.close();
				out.closeEntry();
			} catch (Exception e) {
			} finally {
				IFileUtils.closeStream(inputStream);
			}
		} else {
			// The path must exist: a file that is neither a regular file nor a readable folder
			// makes list() return null, and the length check then throws to the caller.
			String fileList[] = file.list();
			// An empty folder gets an entry whose name ends in a separator, so the folder still
			// appears in the archive even though it holds no files.
			if (fileList.length <= 0) {
				ZipEntry ze = new ZipEntry(filePath + File.separator);
				out.putNextEntry(ze);
				out.closeEntry();
			}

			for (int i = 0; i < fileList.length; i++) {
				// At the root call filePath is empty, so children are named without a leading
				// separator, and deeper levels add "parent/child".
				zipFiles(folderPath, filePath.length() == 0 ? fileList[i] : filePath + File.separator + fileList[i], out);
			}
		}
	}
    
    /**
     * Copies system logs into the log folder, zips that whole folder into a dated archive, records
     * its path in zipPath and returns the archive size as text.
     */
    public static String dozip(){
    	copySystemLogs();
    	ZipOutputStream out = null;
        // The log folder is zipped with an empty relative path, so the archive's entries start at
        // its contents rather than at the folder name.
        String finalPath = LogTool.getLogPathSdcardDir();
        String derectoryPath = Environment.getExternalStorageDirectory()+ File.separator + "huawei" + File.separator + ContainerApp.getInstance().getPackageName();
        zipPath = derectoryPath+File.separator+"IAdmin-"+IUtility.DateToString(new Date(),"yyyy-MM-dd")+".zip";
        // mkdirs is harmless when the folder already exists.
        new File(derectoryPath).mkdirs(); // the archive's folder may not exist yet (no crash or log file written)
        try {
        	 out = new ZipOutputStream(new FileOutputStream(zipPath));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        try {
            zipFiles(finalPath,"", out);
            out.finish();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IFileUtils.closeStream(out);
        }
        // Size text uses integer division: a 500-byte archive gives "0kb", 3,000,000 bytes gives
        // 2929 kb and then "2M", and a missing or empty archive returns "0kb" straight away.
        File file = new File(zipPath);
        long size = 0;
        if (file != null && file.exists()){
            size = file.length();
        }
        if (size == 0){
            return "0kb";
        }
        size = size/1024;
        StringBuffer fileSize = new StringBuffer();
        fileSize.append(size).append("kb");
        // The switch to megabytes needs strictly more than 1024 kb, so exactly 1024 kb still reads
        // "1024kb".
        if (size > 1024){
            fileSize = new StringBuffer().append(size/1024).append("M");
        }
        return fileSize.toString();
    }

	/**
	 * Mirrors the app's folder under a second external-storage root into an "ITFramework"
	 * subfolder of the log folder, so that dozip() zips those logs as well.
	 */
	private static void copySystemLogs() {
		String ITFrameworkDir = Environment.getExternalStorageDirectory() + File.separator
				+ "HuaweiSystem" + File.separator + "ITFramework" + File.separator + ContainerApp.getInstance().getPackageName();

		String logCopyDir = LogTool.getLogPathSdcardDir() + File.separator + "ITFramework";

		try {
			// BigDataLog is copied only if it exists, but CrashLog is copied unconditionally
			// before the system log.
			if (new File(ITFrameworkDir + File.separator + "BigDataLog").exists()) {
				copyDirectiory(ITFrameworkDir + File.separator + "BigDataLog", logCopyDir + File.separator + "BigDataLog");
			}
			// A missing CrashLog source makes copyDirectiory throw, which lands in the catch below
			// and also skips copying today's system log, because that copy comes after this one.
			copyDirectiory(ITFrameworkDir + File.separator + "CrashLog", logCopyDir + File.separator + "CrashLog");
			Date date = new Date();// 取时间
			// Only the system log named for the current day is copied; the formatter uses the
			// default locale.
			SimpleDateFormat logfileSf = new SimpleDateFormat(FILE_NAME_PATTERN);
			String dateStr = logfileSf.format(date);
			copyFile(ITFrameworkDir + File.separator + "SystemLog" + File.separator + dateStr + ".log", logCopyDir + File.separator + "SystemLog" + File.separator + dateStr + ".log");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * Copies the selected log files into the staging folder, zips that folder into a dated archive
	 * under "sevenday" and returns the size. i=1 names the archive for login, i=2 uses the IAdmin
	 * prefix, and any other value leaves the path empty, so opening it fails and "0kb" is
	 * returned.
	 */
	public static String dozip(int i){
        ZipOutputStream out = null;
        String finalPath = Environment.getExternalStorageDirectory()+ File.separator + "huawei" + File.separator + "sevenday";
        String derectoryPath = Environment.getExternalStorageDirectory()+ File.separator + "huawei" + File.separator + ContainerApp.getInstance().getPackageName();
        // Staging folder shared with getCellphoneInformation and checkService; nothing here
        // empties it, so files from earlier runs are zipped again.
        String copyPath = Environment.getExternalStorageDirectory()+ File.separator + "huawei" + File.separator + "copy";
        //mjet_log
        String meapLogPath = Environment.getExternalStorageDirectory()+ File.separator + "MEAP" + File.separator + ContainerApp.getInstance().getPackageName() + File.separator + "com/huawei/it/iadmin/log";
        File sevenday = new File(finalPath);
        if (!sevenday.exists()){
            sevenday.mkdirs();
        }
        File copy = new File(copyPath);
        if (!copy.exists()){
            copy.mkdirs();
        }
        // Local variable that shadows the static zipPath field, so this method's archive path is
        // never published.
        String zipPath="";
        if (i==1){
            zipPath = finalPath+File.separator+"login"+"--"+IUtility.DateToString(new Date(),"yyyy-MM-dd")+".zip";
        }else if (i==2){
            zipPath = finalPath+File.separator+"IAdmin-"+IUtility.DateToString(new Date(),"yyyy-MM-dd")+".zip";
        }

        try {
        	out = new ZipOutputStream(new FileOutputStream(zipPath));
	        File file = new File(copyPath);
	        if (!file.exists()) {
	            file.mkdirs();
	        }
	        // getFile returns null on its own failure; the loop then throws, and control goes to
	        // the catch before anything is zipped.
	        List<String> fileList = getFile();
	        // The name checks are tried in this order and the first match wins. Each category is
	        // read from its own source folder; eLog and wLog files both come from the app log folder.
	        for (String filename:fileList){
	            if (filename.contains("crash")){
	                File file1 = new File(derectoryPath+File.separator+"crash"+File.separator,filename);
	                if (file1.exists()){
	                    copyFile(derectoryPath+File.separator+"crash"+File.separator+filename,copyPath+File.separator+filename);
	                }
	            }else if (filename.contains("eLog") || filename.contains("wLog")){
	                File file2 = new File(derectoryPath+File.separator+"com/huawei/it/iadmin/log"+File.separator,filename);
	                if (file2.exists()){
	                    copyFile(derectoryPath+File.separator+"com/huawei/it/iadmin/log"+File.separator+filename,copyPath+File.separator+filename);
	                }
	            }else if (filename.contains("mjet")) {
					File file3 = new File(meapLogPath + File.separator, filename);
					if (file3.exists()) {
						copyFile(meapLogPath + File.separator + filename, copyPath + File.separator + filename);
					}
				}
	        }
	        // Zips the staging folder as a child of its parent, so every entry is prefixed with
	        // the folder's name, e.g. "copy/PhoneInformation.txt".
	        zipFiles(file.getParent()+File.separator, file.getName(), out);
			out.finish();
			out.close();
        }catch (Exception e) {
            LogTool.e(e);
        } finally {
        	IFileUtils.closeStream(out);
        }
        File files = new File(zipPath);
        long size = 0;
        // No early exit on zero here; a missing archive also gives size 0 and the text "0kb".
        if (files.exists()){
            size = files.length()/1024;
        }
        StringBuffer fileSize = new StringBuffer().append(size).append("kb");
        if (size>1024){
            fileSize = new StringBuffer().append(size/1024).append("M");
        }
        return fileSize.toString();
    }

    /**
     * Compresses one file into its own archive under "sevenday". Example: i=1 and a file named
     * "x_eLog.txt" give "login--x_eLog.zip", holding the entry "x_eLog.txt"; replace drops every
     * ".txt" in the name, not only the suffix.
     */
    public static void dealbigFile(int i,File file) throws Exception {
        String finalPath = Environment.getExternalStorageDirectory()+ File.separator + "huawei" + File.separator + "sevenday";
        String zipPathsingle = "";
        // ".txt" is stripped from the archive name, but the entry inside keeps the full file name.
        // Values of i other than 1 and 2 leave the target path empty, so zipFile throws.
        if (i==1){
            zipPathsingle = finalPath+File.separator+"login"+"--"+file.getName().replace(".txt","")+".zip";
        }else if (i==2){
            zipPathsingle = finalPath+File.separator+IUtility.getCurrentAccount()+"--"+file.getName().replace(".txt","")+".zip";
        }
        zipFile(file.getAbsolutePath(), zipPathsingle, file.getName());
    }

    /**
     * Copies oldPath over newpath, creating missing parent folders and an empty target first; a
     * failure to open or read the source is only logged, so an empty target file can remain. Only
     * the mkdir and createNewFile steps can throw to the caller.
     */
    private static void copyFile(String oldPath, String newpath) throws IOException {
        File file = new File(newpath);
        String newfilePath = file.getParent();
        File newFile = new File(newfilePath);
        if (!newFile.exists()) {
            newFile.mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
    	InputStream in = null;
    	FileOutputStream out = null;
    	try {
            in = new FileInputStream(oldPath);
            // The target is opened without append, so an existing file is overwritten from the
            // start.
            out = new FileOutputStream(newpath);
            byte[] buffer = new byte[1024];
            int i = 0;
            while ((i = in.read(buffer)) != -1) {
                out.write(buffer, 0, i);
            }
        } catch (Exception e) {
        	LogTool.e(e);
        } finally {
        	IFileUtils.closeStream(in);
        	IFileUtils.closeStream(out);
        }
    }

    /**
     * Builds the candidate log file names for dozip(int) from a JSON filter stored in shared
     * preferences; an empty or unparsable filter falls back to the default set, and any exception
     * while building the list returns null.
     */
    private static List<String> getFile(){
        String filter = ContainerApp.getInstance().getSharedPreferences("ManageRegistryUtils", Context.MODE_PRIVATE).getString("IAdmin_LogPage_Filter","");
        JSONObject jsonObject = null;
        if (!filter.equals("")){
            try {
                jsonObject = new JSONObject(filter);
            } catch (Exception e) {
                LogTool.e(e);
            }
        }
        List<String> filelist = null;
        try {
            // Joined with "_w" or "_e" to give names ending in "_wLog.txt" and "_eLog.txt".
            String MYLOGFILEName = "Log.txt";
            // One captured instant anchors every day offset, so every name refers to the same set
            // of days even if the loop runs across midnight.
            Date nowtime = new Date();
            filelist = new ArrayList<String>();
            // Index 0 is today, so "3 days" means today and the two days before. Names look like
            // "yyyy-MM-dd_wLog.txt", "yyyy-MM-dd_eLog.txt", "crash-yyyy-MM-dd.txt" and
            // "yyyy-MM-dd_mjet_log.txt".
            if (jsonObject == null) {
                for (int i = 0; i < 3; i++) {
                    // A fresh Calendar each pass means add(-i) always counts back from nowtime,
                    // not from the previous pass.
                    Calendar now = Calendar.getInstance();
                    now.setTime(nowtime);
                    now.add(Calendar.DATE, -i);
                    filelist.add(IUtility.DateToString(now.getTime(), "yyyy-MM-dd") + "_w" + MYLOGFILEName);
                }
                for (int i = 0; i < 7; i++) {
                    Calendar now = Calendar.getInstance();
                    now.setTime(nowtime);
                    now.add(Calendar.DATE, -i);
                    filelist.add(IUtility.DateToString(now.getTime(), "yyyy-MM-dd") + "_e" + MYLOGFILEName);
                }
				for (int i = 0; i < 3; i++) {
					Calendar now = Calendar.getInstance();
					now.setTime(nowtime);
					now.add(Calendar.DATE, -i);
					filelist.add("crash-" + IUtility.DateToString(now.getTime(), "yyyy-MM-dd") + ".txt");
				}
	            for (int i=0;i<3;i++){
	                Calendar now = Calendar.getInstance();
	                now.setTime(nowtime);
	                now.add(Calendar.DATE,-i);
	                filelist.add(IUtility.DateToString(now.getTime(),"yyyy-MM-dd")+"_mjet_log.txt");
	            }
            } else {
                // Each flag adds its own run of names; crash names are always added, e.g.
                // {"w":true,"e":false,"mjet":false} gives 3 wLog names plus 3 crash names, 6 in
                // all. The default branch gives 3+7+3+3 = 16 names.
                if (jsonObject.getBoolean("w")){
                    for (int i=0;i<3;i++){
                        Calendar now = Calendar.getInstance();
                        now.setTime(nowtime);
                        now.add(Calendar.DATE,-i);
                        filelist.add(IUtility.DateToString(now.getTime(),"yyyy-MM-dd")+"_w"+MYLOGFILEName);
                    }
                }
                if (jsonObject.getBoolean("e")){
                    for (int i=0;i<7;i++){
                        Calendar now = Calendar.getInstance();
                        now.setTime(nowtime);
                        now.add(Calendar.DATE,-i);
                        filelist.add(IUtility.DateToString(now.getTime(),"yyyy-MM-dd")+"_e"+MYLOGFILEName);
                    }
                }
				if (jsonObject.getBoolean("mjet")) {
					for (int i = 0; i < 3; i++) {
						Calendar now = Calendar.getInstance();
						now.setTime(nowtime);
						now.add(Calendar.DATE, -i);
						filelist.add(IUtility.DateToString(now.getTime(), "yyyy-MM-dd") + "_mjet_log.txt");
					}
				}
	            for (int i=0;i<3;i++){
	                Calendar now = Calendar.getInstance();
	                now.setTime(nowtime);
	                now.add(Calendar.DATE,-i);
	                filelist.add("crash-" + IUtility.DateToString(now.getTime(),"yyyy-MM-dd")+".txt");
	            }
            }
        } catch (Exception e) {
            filelist = null;
        }
        return filelist;
    }

	@SuppressLint("NewApi")
	public static void getCellphoneInformation(Context context, int logflag) {
		String copyPath = Environment.getExternalStorageDirectory() + File.separator + "huawei" + File.separator + "copy";
		File derectory = new File(copyPath);
		if (!derectory.exists()) {
			derectory.mkdirs();
		}
		TelephonyManager info = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String intertype = getCurrentNetType(context);

		FileOutputStream outStream = null;
		BufferedWriter bufWriter = null;
		File file = new File(copyPath + File.separator, "PhoneInformation.txt");
		String version = Commons.getVersionName(context);
		String versionName = version;
		try {
			// When the manifest metadata has no such key, the literal default is used; if the
			// metadata bundle is null, the exception is swallowed and versionName keeps the app
			// version name.
			ApplicationInfo pinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String time = pinfo.metaData.getString("IAdmin_release_time", "201602281739");//发布时间
			versionName = time;
		} catch (Exception e) {
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences("sql_createtime", Context.MODE_PRIVATE);
		// "2015" is the value when no save time has been stored.
		String savesqltime = sharedPreferences.getString("savetime", "2015");
		try {
			// The file is created before the telephony fields are read, so a failure there, such
			// as a SecurityException when the phone-state permission is not granted, leaves an
			// empty file.
			if (!file.exists()) {
				file.createNewFile();
			}
			String systemLanguage = Locale.getDefault().getDisplayLanguage() + "-" + Locale.getDefault().getLanguage();
			String accoutStr = "";
			// Only logflag 2 adds the current account name to the record.
			if (logflag == 2) {
				accoutStr = "    userName:" + IUtility.getCurrentAccount();
			}
			String inform = "" + accoutStr + "    phoneNumber:" + info.getLine1Number()
					+ "    InternetType:" + intertype
					+ "    PhoneDeviceVersion:" + Build.MODEL + "" + "    deviceId:"
					+ info.getDeviceId() + "    callState:" + info.getCallState()
					+ "    deviceSoftwareVersion:" + info.getDeviceSoftwareVersion()
					+ "    networkCountryIso:" + info.getNetworkCountryIso()
					+ "    networkOperator:" + info.getNetworkOperator()
					+ "    networkOperatorName:" + info.getNetworkOperatorName()
					+ "    networkType:" + info.getNetworkType()
					+ "    phoneType:" + info.getPhoneType() + "    simCountryIso:"
					+ info.getSimCountryIso() + "    simOperator:"
					+ info.getSimOperator() + "    simOperatorName:"
					+ info.getSimOperatorName() + "    simSerialNumber:"
					+ info.getSimSerialNumber() + "    simState:"
					+ info.getSimState() + "    subscriberId:"
					+ info.getSubscriberId() + "    voiceMailAlphaTag:"
					+ info.getVoiceMailAlphaTag() + "    voiceMailNumber:"
					+ info.getVoiceMailNumber() + "    hasIccCard:"
					+ info.hasIccCard() + "    isNetworkRoaming:"
					+ info.isNetworkRoaming() + "    versionName:" + version + "    manifestVersionName:" + versionName + "    savesqltime:" + savesqltime + "    systemLanguage:" + systemLanguage;
			// Opened in append mode, so each call adds a record after the existing ones.
			outStream = new FileOutputStream(file, true);
			if (IAppConfiguration.getInstance().isProduce() == true) {
				byte[] encode = null;
				encode = IZipUtil.certificateEncrypt(inform);
				outStream.write(encode);
			} else {
				bufWriter = new BufferedWriter(new OutputStreamWriter(outStream, "UTF-8"));
				bufWriter.write(inform);
				bufWriter.newLine();
				bufWriter.flush();
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		} finally {
			// bufWriter was already flushed in the try, so closing the file stream first does not
			// lose the text it wrote.
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					LogTool.e(e);
				}
			}
			if (bufWriter != null) {
				try {
					bufWriter.close();
				} catch (IOException e) {
					LogTool.e(e);
				}
			}
		}
	}
	
	@SuppressLint("NewApi")
    public static void getCellphoneInformation(Context context,int i,String derectoryPath) {
        File derectory = new File(derectoryPath);
        if (!derectory.exists()) {
            // mkdir creates only the last folder, so the parent of derectoryPath must already
            // exist; otherwise createNewFile throws, and the error is only logged.
            derectory.mkdir();
        }
        TelephonyManager info = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String intertype = getCurrentNetType(context);

        FileOutputStream outStream = null;
        BufferedWriter bufWriter = null;
        File file = new File(derectoryPath + File.separator, "PhoneInformation.txt");
        String version = Commons.getVersionName(context);
        String versionName = version;
        try {
            ApplicationInfo pinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
            String time = pinfo.metaData.getString("Lepus_release_time", "201507051010");//发布时间
            versionName = time;
        } catch (Exception e) {
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("sql_createtime",Context.MODE_PRIVATE);
        String savesqltime = sharedPreferences.getString("savetime","2015");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            String systemLanguage = Locale.getDefault().getDisplayLanguage()+ "-" + Locale.getDefault().getLanguage();
            String accoutStr = "";
            if (i==2){
                accoutStr = "    userName:"+IUtility.getCurrentAccount();
            }
            // User type read from IPreferences, included only in this variant of the record.
            String userType = IPreferences.getUserType();
            String inform = "" + accoutStr + "    phoneNumber:" + info.getLine1Number()
                    + "    InternetType:" + intertype+"userType:"+userType
                    + "    PhoneDeviceVersion:" + Build.MODEL + "" + "    deviceId:"
                    + info.getDeviceId() + "    callState:" + info.getCallState()
                    + "    deviceSoftwareVersion:" + info.getDeviceSoftwareVersion()
                    + "    networkCountryIso:" + info.getNetworkCountryIso()
                    + "    networkOperator:" + info.getNetworkOperator()
                    + "    networkOperatorName:" + info.getNetworkOperatorName()
                    + "    networkType:" + info.getNetworkType()
                    + "    phoneType:" + info.getPhoneType() + "    simCountryIso:"
                    + info.getSimCountryIso() + "    simOperator:"
                    + info.getSimOperator() + "    simOperatorName:"
                    + info.getSimOperatorName() + "    simSerialNumber:"
                    + info.getSimSerialNumber() + "    simState:"
                    + info.getSimState() + "    subscriberId:"
                    + info.getSubscriberId() + "    voiceMailAlphaTag:"
                    + info.getVoiceMailAlphaTag() + "    voiceMailNumber:"
                    + info.getVoiceMailNumber() + "    hasIccCard:"
                    + info.hasIccCard() + "    isNetworkRoaming:"
                    + info.isNetworkRoaming() + "    versionName:" + version + "    manifestVersionName:" + versionName + "    savesqltime:" +savesqltime + "    systemLanguage:"+systemLanguage;
            outStream = new FileOutputStream(file,true);
            if (IAppConfiguration.getInstance().isProduce() == true){
            	byte[] encode = null;
				encode = IZipUtil.certificateEncrypt(inform);
                outStream.write(encode);
            }else {
                bufWriter = new BufferedWriter(new OutputStreamWriter(outStream, "UTF-8"));
                bufWriter.write(inform);
                bufWriter.newLine();
                bufWriter.flush();
            }
        } catch (Exception e) {
            LogTool.e(TAG, e);
        } finally{
        	if (outStream != null) {
        		try {
					outStream.close();
				} catch (IOException e) {
					LogTool.e(e);
				}
        	}
        	
        	if (bufWriter != null) {
        		try {
					bufWriter.close();
				} catch (IOException e) {
					LogTool.e(e);
				}
        	}
        }
    }
	
	/**
	 * Describes the active network: the text "null" when there is none, "wifi", a fixed label for
	 * each mobile radio subtype, or an empty string for other network types and unlisted subtypes.
	 * The mobile labels depend only on the subtype number, not on the SIM's actual operator.
	 */
	public static String getCurrentNetType(Context context) {
		String type = "";
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	 	NetworkInfo info = cm.getActiveNetworkInfo();    
		if (info == null) {
		 	type = "null";
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
		 	type = "wifi";
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
		 	int subType = info.getSubtype();
		 	switch(subType) {
			// Subtype 1 is TelephonyManager.NETWORK_TYPE_GPRS.
			case 1: {
				type = "China Unicom 2g";
				break;
			}
			case 2: {	//TelephonyManager.NETWORK_TYPE_EDGE
				type = "China Mobile 2g";
				break;
			}
			case 4: {	//TelephonyManager.NETWORK_TYPE_CDMA
				type = "China Telecom 2g";
				break;
			}
			case 5: {	//TelephonyManager.NETWORK_TYPE_EVDO_0
				type = "China Telecom 3g";
				break;
			}
			case 6: {	//TelephonyManager.NETWORK_TYPE_EVDO_A
				type = "China Telecom 3g";
				break;
			}
			case 8: {	//TelephonyManager.NETWORK_TYPE_HSDPA 中国联通3G
				type = "China Unicom 3g";
				break;
			}
			case 12: {	//TelephonyManager.NETWORK_TYPE_EVDO_B
				type = "China Telecom 3g";
				break;
			}
		 	case 13: {	//TelephonyManager.NETWORK_TYPE_LTE 
		 		type = "LTE";
			 	break;
		 	}
		 	case 3: {	//TelephonyManager.NETWORK_TYPE_UMTS
			 	type = "China Unicom 3g";
			 	break;
		 	}
			default: break;
		 	}        
		}     
		return type;
	}
	
	/**
	 * Appends inform as one record to service.txt in the staging folder, encrypted in production
	 * mode and as a UTF-8 line otherwise, so dozip(int) later includes it.
	 */
	public static void checkService(String inform) {
        String copyPath = Environment.getExternalStorageDirectory() + File.separator + "huawei" + File.separator + "copy";
        File derectory = new File(copyPath);
        if (!derectory.exists()) {
            // mkdir creates only the last folder, so the parent folder must already exist for the
            // file to be created.
            derectory.mkdir();
        }
        FileOutputStream outStream = null;
        BufferedWriter bufWriter = null;
        File file = new File(copyPath + File.separator, "service.txt");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            outStream = new FileOutputStream(file, true);
            if (IAppConfiguration.getInstance().isProduce() == true) {
            	byte[] encode = null;
    			encode = IZipUtil.certificateEncrypt(inform);
                outStream.write(encode);
            } else {
                bufWriter = new BufferedWriter(new OutputStreamWriter(outStream, "UTF-8"));
                bufWriter.write(inform);
                bufWriter.newLine();
                bufWriter.flush();
            }
        } catch (Exception e) {
            LogTool.e(TAG, e);
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    LogTool.e(e);
                }
            }

            if (bufWriter != null) {
                try {
                    bufWriter.close();
                } catch (IOException e) {
                    LogTool.e(e);
                }
            }
        }
    }

    /**
     * 解压下载到本地的表情包
     * @param src
     * @param target
     */
    public static void undoZipToEmotion(String src,String target){
        // A missing source archive makes the call do nothing; extraction errors are only logged.
        File srcFile = new File(src);
        if (srcFile.exists()) {
            String tarPath = EnvironmentUtils.MoviePath;
            // This keeps a single separator between the base path and target, e.g. both "pack1"
            // and "/pack1" give base + "/pack1".
            if (target.startsWith(File.separator)){
                tarPath = tarPath + target;
            }else{
                tarPath = tarPath + File.separator + target;
            }

            File tarFile = new File(tarPath);
            if (!tarFile.exists()){
                tarFile.mkdirs();
            }
            try {
                unzipEmotion(new File(src),tarPath);
            } catch (Exception e) {
                LogTool.e(TAG, e);
            }
        }
    }


   /**
    * Extracts every entry into the shared temp folder and then moves every extracted file into
    * targetDir. Synchronised on the class because all callers share that one temp folder. The
    * ZipInputStream only enumerates entries, while the ZipFile supplies each entry's data.
    */
   public static synchronized void unzipEmotion(File zfile, String targetDir) throws ZipException, IOException {
		ZipFile zipFile = new ZipFile(zfile);
		OutputStream output = null;
		InputStream input = null;
		ZipInputStream zinput = null;
		File tempFile = new File(temp);
		if (!tempFile.exists()){   //确保temp文件夹存在
			tempFile.mkdirs();
		}
		try {
			zinput = new ZipInputStream(new FileInputStream(zfile));
			while (true) {
				ZipEntry entry = zinput.getNextEntry();
				if (entry == null) {
					// Runs only after the last entry, so targetDir receives files only when the
					// whole archive has been read without an exception.
					transFile(new File(temp),targetDir);  //递归将temp目录下的所有文件转移到指定目录
					break;
				}
				// Example: entry "a/b.png" maps to temp/a/b.png.
				File outFile = new File(temp + File.separator + entry.getName());
				// skip entries whose path would resolve outside the temp directory
				if (!outFile.getCanonicalPath().startsWith(tempFile.getCanonicalPath() + File.separator)) {
					continue;
				}
				if (entry.isDirectory()) {
					if (!outFile.exists()){
						outFile.mkdirs();
					}
					continue;
				}
	               // createNewFile needs the parent folder; the archive must list a folder entry
	               // before the files inside it, or this throws IOException and ends the
	               // extraction.
	               if (!outFile.exists()){
		                outFile.createNewFile();
		            }
				input = zipFile.getInputStream(entry);
				output = new FileOutputStream(outFile);
				byte[]data = new byte[1024];
				int count = 0;
				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);  //比特数据流写入
				}
				output.flush();
				// Streams are closed after each entry so they are not carried into the next one;
				// the finally block closes them again for an entry interrupted by an exception.
				IFileUtils.closeStream(input);
				IFileUtils.closeStream(output);
	           }
		} finally{
			IFileUtils.closeStream(input);
			IFileUtils.closeStream(output);
			IFileUtils.closeStream(zinput);
			try {
				zipFile.close();
			} catch (IOException e) {
			}
		}
	}

    /**
     * Walks entryFile depth first and copies each regular file directly into targetDir by its bare
     * name, so subfolder structure is dropped and a later file with the same name overwrites an
     * earlier one. Every visited file and folder, including the starting one, is then passed to
     * IFileUtils.deleteAndClear.
     */
    public static void transFile(File entryFile, String targetDir){
        File tarD = new File(targetDir);
        if (!tarD.exists()){  // 如果表情包下载目录不存在，则创建
            tarD.mkdirs();
        }
        if (entryFile.isDirectory()){  //如果是目录遍历
            File[] list = entryFile.listFiles();
            for (File f : list){
                transFile(f,targetDir);
            }
        }
        // A failed copy is only logged, and the source is still passed to deleteAndClear below.
        if (entryFile.isFile()){  //如果是文件则复制到目录
            try {
                copyFile(entryFile.getAbsolutePath(),targetDir + File.separator + entryFile.getName());
            } catch (Exception e) {
                LogTool.e(TAG, e);
            }
        }
        IFileUtils.deleteAndClear(entryFile);  // 删除原有文件
    }


    /**
     * Recursively copies every file and subfolder of sourceDir into targetDir, creating target
     * folders as needed. sourceDir must be an existing folder: otherwise listFiles returns null
     * and the loop throws.
     */
    public static void copyDirectiory(String sourceDir, String targetDir) throws IOException {
        File targetDirF = new File(targetDir);
        if (targetDirF != null) {
            // 新建目标目录
            if (!targetDirF.exists()) {
                targetDirF.mkdirs();
            }
            // 获取源文件夹当下的文件或目录
            File[] file = (new File(sourceDir)).listFiles();
            for (int i = 0; i < file.length; i++) {
                if (file[i].isFile()) {
                    // 源文件
                    File sourceFile = file[i];
                    // 目标文件
                    File targetFile = new File(
                            new File(targetDir).getAbsolutePath() + File.separator + file[i].getName());
                    // copyFile only logs read errors, so one unreadable file does not stop the
                    // rest of the copy.
                    copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath());
                }
                if (file[i].isDirectory()) {
                    // 准备复制的源文件夹
                    String dir1 = sourceDir + "/" + file[i].getName();
                    // 准备复制的目标文件夹
                    String dir2 = targetDir + "/" + file[i].getName();
                    copyDirectiory(dir1, dir2);
                }
            }
        }
    }
}
