/*
 * Builds zip archives of this app's log files under the external-storage folder huawei/sevenday,
 * uploads a file through HWEdmUploader, then reports the returned document id to the log-upload
 * URL. Three entry points build a zip: doFirstLogZip picks the oldest not-yet-uploaded log date,
 * doCrashLogZip gathers recent crash files, and doKeywordLogZip gathers error logs containing
 * given keywords. Each of them posts the zip path to logHandler, and a caller can then pass that
 * path to uploadLog. The instance fields zipPath, logfilesList, logNameList, pathList, uploadTime
 * and uploadCount carry state between these steps. The upload's retry and its cleanup therefore
 * depend on the zip most recently built on the same instance. A success reply from the server
 * stores uploadTime in shared preferences, which moves the next doFirstLogZip on to a later date.
 */
package com.huawei.it.iadmin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.StringCallback;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.img.HWEdmUploader;
import com.huawei.mjet.utility.NetworkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ILogUploadUtility {

    private final String TAG = ILogUploadUtility.class.getSimpleName();

    /**
     * Set by doKeywordLogZip and read line by line by getKeywordFileList, which needs it to be
     * non-null.
     */
    private List<String> keywordsList;

    private HashMap<String, String> docvoParameter = new HashMap<String, String>();
    /**
     * Counts upload attempts per instance and is never reset: 1 at the start, 2 after the first
     * retry, 3 after the second, when retries stop.
     */
    private int uploadCount = 1;

    /**
     * Application context taken once when the class is loaded, shared by every instance.
     */
    private static Context context = ContainerApp.getInstance();

    /**
     * Paths of error logs that matched a keyword, paired index by index with logNameList when
     * zipped.
     */
    private List<String> pathList = new ArrayList<String>();
    /**
     * Absolute paths of the source files put into the first-entry or crash zip; the same list is
     * deleted after a successful upload.
     */
    private List<String> logfilesList = new ArrayList<String>();
    /**
     * Zip entry names; entry i names the file at index i of whichever path list is zipped with it.
     */
    private List<String> logNameList = new ArrayList<String>();
    private List<String> uploadDateList = new ArrayList<String>();

    /**
     * Log date chosen by getFileList; it is saved as the last uploaded date only after the server
     * accepts the upload.
     */
    private String uploadTime = "";
    /**
     * Crash files must be dated within this many days before now to be zipped.
     */
    private int maxDay = 7;
    /**
     * Output folder for every zip and for PhoneInformation.txt.
     */
    private String finalPath = Environment.getExternalStorageDirectory() + File.separator + "huawei"
            + File.separator + "sevenday";
    /**
     * App log root; its com/huawei/it/iadmin/log subfolder holds the daily w/e logs and its crash
     * subfolder holds crash files.
     */
    private String derectoryPath = Environment.getExternalStorageDirectory() + File.separator + "huawei"
            + File.separator + ContainerApp.getInstance().getPackageName();

    private String meapLogPath = Environment.getExternalStorageDirectory() + File.separator + "MEAP"
            + File.separator + ContainerApp.getInstance().getPackageName() + File.separator
            + "com/huawei/it/iadmin/log";

    /**
     * Path of the zip most recently built; the upload error listener re-uploads this path, not the
     * path given to uploadLog.
     */
    private String zipPath = "";

    SharedPreferences sp;

    private LogAction action;

    /**
     * Receives a Message whose obj is the new zip path after each zip, and an empty message with
     * what 0 when the upload report fails.
     */
    Handler logHandler;

    /**
     * Leaves action and logHandler null, so the zip methods, which post to logHandler, need the
     * two-argument constructor.
     */
    public ILogUploadUtility() {
    }

    public ILogUploadUtility(LogAction action, Handler logHandler) {
        this.action = action;
        this.logHandler = logHandler;
    }

    /**
     * Each call returns a new object, so zip state and the retry count are never shared between
     * callers.
     */
    public static ILogUploadUtility getInstance() {
        return new ILogUploadUtility();
    }

    public static ILogUploadUtility getInstance(LogAction action, Handler logHandler) {
        return new ILogUploadUtility(action, logHandler);
    }

    /**
     * 上传文件
     * 
     * @param path
     */
    public void uploadLog(String path) {
        // A path that does not exist is ignored without any callback.
        File uploadFile = new File(path);
        if (uploadFile.exists()) {
            final List<String> filePaths = new ArrayList<String>();
            filePaths.add(uploadFile.getAbsolutePath());
            startEdmUpload(filePaths, context);
        }
    }

    /***
     * 上传日志
     */

    private void startEdmUpload(final List<String> filePaths, final Context mcontext) {
        // Only the first document id and the first path are used, since each upload here carries
        // one file.
        HWEdmUploader uploader = new HWEdmUploader(mcontext);
        uploader.addAllUploadedListener(new HWEdmUploader.OnAllUploadedListener() {
            @Override
            public void onAllUploaded(List<String> docIds, List<String> filePaths) {
                if (docIds != null && docIds.size() > 0) {
                    if (filePaths != null && filePaths.size() > 0) {
                        File file = new File(filePaths.get(0));
                        uploadEdmIds(mcontext, docIds.get(0), file.getName());
                        // After reporting, deletes the uploaded zip and every source log listed in
                        // logfilesList by the last first-entry or crash zip on this instance.
                        delete(filePaths.get(0), logfilesList);
                    }
                }
            }
        });

        uploader.addErrorListener(new HWEdmUploader.OnErrorListener() {

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Retries only while the network check passes, and re-uploads zipPath rather than
                // the original list; each retry registers fresh listeners through a recursive
                // call.
                if (NetworkUtils.getAlertOfNetWork(context)) {
                    File uploadFile = new File(zipPath);
                    // With uploadCount starting at 1, errors move it to 2 and then to 3, so there
                    // are at most two retries after the first attempt.
                    if (uploadCount < 3) {
                        uploadCount++;
                        if (uploadFile.exists()) {
                            List<String> filePaths = new ArrayList<String>();
                            filePaths.add(uploadFile.getAbsolutePath());
                            startEdmUpload(filePaths, context);
                        }
                    }
                }
            }
        });
        // 开始上传
        uploader.startUpload(filePaths);
    }

    /**
     * Sends the document id, file name and device model as a POST, and treats a JSON reply whose
     * returnCode is "100" as accepted.
     */
    void uploadEdmIds(Context mcontext, String edmId, String fileName) {
        RequestParams params = new RequestParams();
        params.add("edmId", edmId);
        params.add("fileName", fileName);
        params.add("osType", "Android");
        params.add("mobiletype", Build.MODEL);

        HttpUtils.create(ContainerApp.getInstance()).setMethod(HttpRequest.Method.POST).setUrl(
                IUrlUtil.UPLOAD_LOG_FILE).setParams(params).setCallback(new StringCallback() {

            @SuppressWarnings("unused")
            @Override
            public void onResponse(int errcode, String json, String errorMsg) {
                // Reports to logHandler only when the two-argument constructor set it.
                if (errcode == 0 && !TextUtils.isEmpty(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        // A reply without returnCode throws JSONException, which the catch below
                        // turns into the same failure message.
                        String tempMsg = object.getString("returnCode");
                        if ("100".equals(tempMsg)) {
                            // uploadTime is empty unless getFileList ran on this instance, so
                            // crash and keyword uploads never move the saved date.
                            if (!TextUtils.isEmpty(uploadTime)) {
                                context.getSharedPreferences("iadmin_upload_Log", Context.MODE_PRIVATE)
                                        .edit().putString("uploadLog", uploadTime).apply();
                            }
                        } else if (logHandler != null) {
                            logHandler.sendEmptyMessage(0);
                        }
                    } catch (JSONException e) {
                        LogTool.e(e);
                        if (logHandler != null) {
                            logHandler.sendEmptyMessage(0);
                        }
                    }

                } else if (logHandler != null) {
                    logHandler.sendEmptyMessage(0);
                }
            }

        }).execute();

    }

    /***
     * 首次进入时压缩文件
     */

    public void doFirstLogZip() {
        // mkdir creates only the last folder, so the huawei folder on external storage must
        // already exist for the zip to be written.
        File sevenday = new File(finalPath);
        if (!sevenday.exists()) {
            sevenday.mkdir();
        }

        // The list is ordered oldest first, and only its first date is zipped per call; the next
        // date is picked up after that upload succeeds and is saved.
        uploadDateList = getUploadDateList();

        if (uploadDateList.size() > 0) {
            // Name format is iadmin-auto-<today>(<log date>).zip, so rerunning for the same log
            // date on the same day overwrites the zip.
            zipPath = finalPath + File.separator + "iadmin-auto-"
                    + IUtility.DateToString(new Date(), "yyyy-MM-dd") + "("
                    + uploadDateList.get(0) + ")" + ".zip";
            // getFileList returns null on an error, which zipFirstLog treats as nothing to zip.
            zipFirstLog(getFileList(uploadDateList.get(0)));
        }

    }

    /***
     * 压缩首次进入的文件
     */
    private void zipFirstLog(List<String> logfiles) {

        // Null or empty input produces no zip and no message to logHandler.
        if (logfiles != null) {
            if (logfiles.size() > 0) {
                ZipOutputStream out = null;   
                try {

                    try {
                        // The zip is created before the source files are checked, so it can end up
                        // holding only PhoneInformation.txt.
                        out = new ZipOutputStream(new FileOutputStream(zipPath));

                        // The lists are instance state reused across calls, so they are cleared
                        // before this zip's files are gathered.
                        logfilesList.clear();
                        logNameList.clear();

                        for (String f : logfiles) {
                            // getFileList yields names like <date>_eLog.txt, <date>_wLog.txt and
                            // <date>_mjet_log.txt; the first two are read from the app log folder
                            // and mjet logs from the MEAP folder, and missing files are skipped.
                            if (f.contains("eLog") || f.contains("wLog")) {
                                final File file2 = new File(derectoryPath + File.separator
                                        + "com/huawei/it/iadmin/log" + File.separator, f);
                                if (file2.exists()) {
                                    logfilesList.add(derectoryPath + File.separator
                                            + "com/huawei/it/iadmin/log" + File.separator + f);
                                    logNameList.add(f);
                                }
                            } else if (f.contains("mjet")) {
                                final File fileMeap = new File(meapLogPath + File.separator, f);

                                if (fileMeap.exists()) {
                                    logfilesList.add(meapLogPath + File.separator + f);
                                    logNameList.add(f);
                                }
                            }

                        }

                        IZipUtil.getCellphoneInformation(context, 2, finalPath);
                        final File phoneInfoFile = new File(finalPath + File.separator
                                + "PhoneInformation.txt");

                        // PhoneInformation.txt is added only if it exists in finalPath after the
                        // previous call.
                        if (phoneInfoFile.exists()) {
                            logfilesList.add(finalPath + File.separator + "PhoneInformation.txt");
                            logNameList.add("PhoneInformation.txt");
                        }

                        zipFile(logfilesList, logNameList, out);
                        // Closed before posting the path, so the zip is complete when the receiver
                        // reads it.
                        out.close();
                        Message msg = new Message();
                        msg.obj = zipPath;
                        logHandler.sendMessage(msg);

                    } catch (Exception e) {
                        LogTool.e(e);
                    }
                } finally {
                    IFileUtils.closeStream(out);
                }
            }

        }

    }

    /***
     * do crashlog zip
     */
    public void doCrashLogZip() {

        // One crash zip name per day, so a second run on the same day overwrites it.
        zipPath = finalPath + File.separator + "iadmin-auto-" + "crash-"
                + IUtility.DateToString(new Date(), "yyyy-MM-dd") + ".zip";

        File[] cf = null;
        File sevenday = new File(finalPath);
        if (!sevenday.exists()) {
            sevenday.mkdir();
        }
        File file2 = new File(derectoryPath + File.separator + "crash");

        if (file2.exists() && file2.isDirectory()) {

            cf = file2.listFiles();

            if (cf != null) {
                if (cf.length > 0) {
                    Calendar cd = Calendar.getInstance();
                    // Example: stopDate is now minus 7 days at the current time, so a file dated 6
                    // days back passes, while one dated exactly 7 days back parses to midnight,
                    // falls before stopDate and is excluded.
                    cd.add(Calendar.DAY_OF_MONTH, -maxDay);
                    Date stopDate = cd.getTime();
                    logfilesList.clear();
                    logNameList.clear();

                    for (int i = 0; i < cf.length; i++) {

                        // Expects names like crash-<yyyy-MM-dd>.txt; a name without "crash-"
                        // throws an index error here that is not caught in this method.
                        String tempfile = cf[i].getName().split("crash-")[1].split(".txt")[0];
                        Date startDate = IUtility.StringToDate(tempfile, "yyyy-MM-dd");
                        if (stopDate.before(startDate)) {
                            logfilesList.add(derectoryPath + File.separator + "crash"
                                    + File.separator + cf[i].getName());
                            logNameList.add(cf[i].getName());
                        }
                    }
                }
            }
        }

        // Only builds a zip when at least one crash file fell inside the window.
        if (logfilesList != null) {
            if (logfilesList.size() > 0) {
                ZipOutputStream out = null;
                try {
                    try {
                        out = new ZipOutputStream(new FileOutputStream(zipPath));

                        if (logfilesList.size() > 0) {

                            zipFile(logfilesList, logNameList, out);
                            out.close();
                            Message msg = new Message();
                            msg.obj = zipPath;
                            logHandler.sendMessage(msg);

                        }

                    } catch (Exception e) {
                        LogTool.e(e);
                    }
                } finally {
                    IFileUtils.closeStream(out);   
                }

            }

        }

    }

    /***
     * do keyword log zip
     * 
     * @param keywordsList
     */
    public void doKeywordLogZip(List<String> keywordsList) {
        this.keywordsList = keywordsList;
        // Name format is IAdmin-keywords-<today>.zip.
        zipPath = finalPath + File.separator + "IAdmin-keywords-"
                + IUtility.DateToString(new Date(), "yyyy-MM-dd") + ".zip";
        File sevenday = new File(finalPath);
        if (!sevenday.exists()) {
            sevenday.mkdir();
        }

        // Only today's and yesterday's error logs are searched for keywords.
        Calendar now = Calendar.getInstance();
        String nowTime = IUtility.DateToString(now.getTime(), "yyyy-MM-dd");
        now.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = IUtility.DateToString(now.getTime(), "yyyy-MM-dd");

        // Matches are appended to pathList and logNameList, which this method does not clear
        // first.
        getKeywordFileList(nowTime);
        getKeywordFileList(yesterday);

        if (pathList.size() > 0) {
            ZipOutputStream out = null;
            try {
                try {
                    out = new ZipOutputStream(new FileOutputStream(zipPath));

                    zipFile(pathList, logNameList, out);
                    out.close();
                    Message msg = new Message();
                    msg.obj = zipPath;
                    logHandler.sendMessage(msg);

                } catch (Exception e) {
                    LogTool.e(e);
                }
            } finally {
                IFileUtils.closeStream(out);
            }

        }

    }

    /***
     * 获取关键字日志文件
     * 
     * @param time
     */
    private void getKeywordFileList(String time) {

        // Only the error log of the given date is searched; warning and mjet logs are not.
        String fileName = time + "_eLog.txt";
        File logfile = new File(derectoryPath + File.separator + "com/huawei/it/iadmin/log"
                + File.separator, fileName);
        if (logfile.exists()) {
            FileReader fileReader = null;
            try {
                try {
                    fileReader = new FileReader(logfile);
                    BufferedReader reader = new BufferedReader(fileReader);
                    String resultStr = null;
                    // A null keywordsList throws here, and the catch below logs it, so nothing is
                    // added.
                    final int size = keywordsList.size();
                    boolean isContinue = true;
                    // Stops at the first line containing any keyword, so each file is added at
                    // most once; for example, with keywords timeout and crash, a file whose fifth
                    // line contains crash is added and reading ends there.
                    while ((resultStr = reader.readLine()) != null) {
                        for (int i = 0; i < size; i++) {
                            if (resultStr.contains(keywordsList.get(i))) {
                                logNameList.add(fileName);
                                pathList.add(derectoryPath + File.separator
                                        + "com/huawei/it/iadmin/log" + File.separator + fileName);
                                isContinue = false;
                                break;
                            }
                        }
                        if (!isContinue) {
                            break;
                        }
                    }

                } catch (Exception e) {
                    LogTool.e(e);
                }
            } finally {
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (IOException e) {
                        LogTool.e(e);
                    }
                }
            }
        }
    }

    /***
     * 获取晚于上次上传时间的日志日期，最多7天
     */
    private List<String> getUploadDateList() {

        List<String> uploadDateList = new ArrayList<String>();
        File file = null;
        File[] cf = null;
        List<String> logList = new ArrayList<String>();

        file = new File(derectoryPath + File.separator + "com/huawei/it/iadmin/log");
        if (file.exists() && file.isDirectory()) {
            cf = file.listFiles();
            if (cf.length > 0) {
                final int fileSize = cf.length;
                for (int i = 0; i < fileSize; i++) {
                    // Only error-log names contain "_e"; the part before it is the date, so
                    // <date>_eLog.txt yields <date>.
                    if (cf[i].getName().contains("_e")) {
                        String tempfile = cf[i].getName().split("_e")[0];
                        logList.add(tempfile);
                    }
                }
                // FileComparator puts later dates first, so the newest log date is at index 0.
                Collections.sort(logList, new FileComparator());

                Calendar now = Calendar.getInstance();// 获取当前日期

                // 2008-10-13形式
                String nowTime = IUtility.DateToString(now.getTime(), "yyyy-MM-dd");
                String saveTime = context.getSharedPreferences("iadmin_upload_Log", Context.MODE_PRIVATE)
                        .getString("uploadLog", "");

                // Today's date is dropped when it heads the list, so only earlier days become
                // candidates.
                if (!logList.isEmpty() && logList.get(0).equals(nowTime)) {
                    logList.remove(0);
                }
                final int size = logList.size();
                // With no saved upload date, the up to 7 newest dates are inserted at the front,
                // which leaves the result ordered oldest first.
                if (saveTime.equals("")) {
                    for (int i = 0; i < size && uploadDateList.size() < 7; i++) {
                        uploadDateList.add(0, logList.get(i));
                    }

                } else {
                    // Example: log dates D1<D2<D3<D4 with D2 saved; D4 and then D3 pass the check,
                    // the list becomes [D3, D4], and doFirstLogZip zips D3.
                    Date date1 = IUtility.StringToDate(saveTime, "yyyy-MM-dd");
                    for (int i = 0; i < size; i++) {
                        Date date0 = IUtility.StringToDate(logList.get(i), "yyyy-MM-dd");
                        if (date0.after(date1)) {
                            // 最多上传7天数据
                            if (uploadDateList.size() < 7) {
                                uploadDateList.add(0, logList.get(i));
                            } else {
                                break;
                            }
                        }
                    }
                }
            }
        }

        return uploadDateList;
    }

    /***
     * 获取指定日期的日志文件
     * 
     * @param date
     * @return
     */
    private List<String> getFileList(String date) {

        try {
            // Combined with the date this gives <date>_wLog.txt and <date>_eLog.txt, matching the
            // eLog/wLog checks in zipFirstLog.
            String MYLOGFILEName = "Log.txt";
            List<String> fileNames = new ArrayList<String>();
            if (!date.equals("")) {

                sp = ContainerApp.getInstance().getSharedPreferences("ManageRegistryUtils",
                        Context.MODE_PRIVATE);
                com.huawei.util.json.JSONObject jsonObject = null;
                // The saved filter chooses which of the w, e and mjet logs to include; when it is
                // absent or cannot be parsed, all three are included.
                String LogFileFilter = sp.getString("iadmin_LogPage_Filter", "");

                /***************************** 1.筛选日志文件 *********************************************/

                if (!LogFileFilter.equals("")) {
                    try {
                        jsonObject = new com.huawei.util.json.JSONObject(LogFileFilter);
                    } catch (Exception e) {
                        LogTool.e(e);
                    }
                }
                if (jsonObject == null) {
                    fileNames.add(date + "_w" + MYLOGFILEName);
                    fileNames.add(date + "_e" + MYLOGFILEName);
                    fileNames.add(date + "_mjet_log.txt");
                } else {

                    if (jsonObject.getBoolean("w")) {
                        fileNames.add(date + "_w" + MYLOGFILEName);
                    }

                    if (jsonObject.getBoolean("e")) {
                        fileNames.add(date + "_e" + MYLOGFILEName);
                    }
                    if (jsonObject.getBoolean("mjet")) {
                        fileNames.add(date + "_mjet_log.txt");
                    }

                }

                // Remembered so that uploadEdmIds can store this date once the server accepts the
                // upload.
                uploadTime = date;
            }
            return fileNames;
        } catch (Exception e) {
            LogTool.e(e);
        }
        // Reached only after an exception, and zipFirstLog treats it as nothing to zip.
        return null;
    }

    /***
     * 将文件压缩到zip包
     * 
     * @param srcFiles
     * @param logNameList
     * @param out
     * @throws Exception
     */
    private void zipFile(List<String> srcFiles, List<String> logNameList, ZipOutputStream out)
            throws Exception {
        // srcFiles and logNameList are read at the same index, so logNameList must be at least as
        // long as srcFiles.
        if (out != null && srcFiles != null) {

            for (int i = 0; i < srcFiles.size(); i++) {
                File file = new File(srcFiles.get(i));
                // Paths that are not regular files are skipped. A file that fails while being
                // copied stops the zip and the error is passed to the caller.
                if (file.isFile()) {
                    // The bare file name is the entry name, so the zip is flat with no folders.
                    ZipEntry zipEntry = new ZipEntry(logNameList.get(i));
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(file);
                        out.putNextEntry(zipEntry);
                        int len;
                        byte[] buffer = new byte[1024 * 8];
                        while ((len = inputStream.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        inputStream.close();
                        out.closeEntry();
                    } finally {
                        IFileUtils.closeStream(inputStream);
                    }

                }

            }

        }
    }

    /**
     * 删除文件以及清空文件夹
     * 
     * @param finalPath
     * @param logfilesList
     */
    protected void delete(String finalPath, List<String> logfilesList) {
        // The parameters shadow the fields of the same names; the given path is removed first,
        // then each listed path, and a null list removes only the first.
        File file = new File(finalPath);
        IFileUtils.deleteAndClear(file);
        if (logfilesList != null) {
            final int size = logfilesList.size();
            for (int i = 0; i < size; i++) {
                final File file2 = new File(logfilesList.get(i));
                IFileUtils.deleteAndClear(file2);
            }
        }
    }

    /***
     * 对文件进行比较
     */
    public class FileComparator implements Comparator<String> {
        @Override
        public int compare(String o1, String o2) {
            try {

                int num = 0;
                Date date1 = IUtility.StringToDate(o1, "yyyy-MM-dd");
                Date date2 = IUtility.StringToDate(o2, "yyyy-MM-dd");

                if (date1.before(date2)) {
                    num = 1;
                } else {
                    num = -1;
                }

                return num;
            } catch (Exception e) {
                LogTool.e(e);
            }
            return 0;
        }

    }

    public enum LogAction {
        FIRST, EVERYTIME, KEYWORDS
    }

}
