/*
 * Keeps the app's person info, shared configuration and city database up to date from the server
 * and the bundled assets, as a started service that cannot be bound. A missing or empty action, or
 * FETCH_IHR_PERSON_INFO_ACTION, only fires the person-info and config requests. SYNCH_LOCAL_DATA,
 * matched ignoring case, also saves a default current city once. It then starts a SynchLocalData
 * copy thread when cities.db is absent or both its city and country tables are empty. Any other
 * action does nothing. The isCopyDatabaseThreadStarted flag is set before a copy thread starts and
 * cleared when it ends, so repeated start commands do not start a second copy.
 */
package com.huawei.it.iadmin.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.JSONCallback;
import com.huawei.it.iadmin.dao.SelectCityItemDao;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.utils.IUrlUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

/**
 * 同步人员信息、公共配置以及本地城市数据<br>
 * <br>
 */
public class SynchDataService extends Service {

    /** 获取iHr人员信息请求 */
    public static final String FETCH_IHR_PERSON_INFO_ACTION = "fetch_ihr_person_info_action";

    public static final String SYNCH_LOCAL_DATA = "Synch_local_data";

    /**
     * Counts every getPersonInfo call over the service's life and is never reset. A failed reply
     * retries only while it is below 2, so at most one retry follows the first request.
     */
    private int threadCnt = 0;

    private boolean isCopyDatabaseThreadStarted = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stays empty when the intent is null, which sends the command down the plain-fetch
        // branch.
        String action = "";
        if (intent != null) {
            action = intent.getStringExtra("action");
        }
        // Three outcomes: SYNCH_LOCAL_DATA does the fetches plus the local city work, any other
        // non-empty action except FETCH_IHR_PERSON_INFO_ACTION does nothing, and the rest only
        // fetch.
        if (!TextUtils.isEmpty(action)
                && !FETCH_IHR_PERSON_INFO_ACTION.equals(action)) {
            if (SYNCH_LOCAL_DATA.equalsIgnoreCase(action)) {
                getPersonInfo();
                getConfig();
                // The isSynchLocal preference makes the default-city seeding run only on the first
                // SYNCH_LOCAL_DATA start. Later starts leave the saved city and code as they are.
                boolean isSynchLocal = SharedPreferencesUtil.read("isSynchLocal", false);
                if (!isSynchLocal) {
                    SharedPreferencesUtil.save("isSynchLocal", true);
                    String curCity = IUtility.getAssetsFile(
                            getApplicationContext(), "defaultCity.json");
                    IPreferences.saveCurrentCity(curCity);

                    // Fixed code saved together with the city text read from defaultCity.json.
                    String curCityCode = "357";
                    IPreferences.saveCurrentCityCode(curCityCode);
                }
                // 判断本地是否安装了城市数据表
                boolean isCityDbExist = isCityDatabaseExist(this);
                if (!isCityDbExist) {
                    if (!isCopyDatabaseThreadStarted) {
                        isCopyDatabaseThreadStarted = true;
                        new SynchLocalData(this).start();
                    }
                } else {
                    // An existing file whose city and country tables both hold zero rows is
                    // handled like a missing file and copied again.
                    SelectCityItemDao dao = SelectCityItemDao.getInstance(this);
                    long cityCount = dao.getCityItemCount();
                    long countryCount = dao.getCountryItemCount();
                    if (cityCount == 0 && countryCount == 0) {
                        LogTool.w("SyncDataService", "city table and country table is empty");
                        if (!isCopyDatabaseThreadStarted) {
                            isCopyDatabaseThreadStarted = true;
                            new SynchLocalData(this).start();
                        }
                    }
                }
            }
        } else {
            getPersonInfo();
            getConfig();
        }
        // START_STICKY asks the system to restart the service after it is killed. It redelivers a
        // null intent, which takes the fetch-only branch.
        return START_STICKY;
    }

    /**
     * 判断城市和国家数据库是否存在
     *
     * @return
     */
    private boolean isCityDatabaseExist(Context context) {
        // True only when the databases directory and cities.db inside it both exist. The file's
        // contents are not looked at here.
        boolean flag = false;
        String db_path = getDatabaseDir(context);
        File f = new File(db_path);
        if (f.exists()) {
            f = new File(f, "cities.db");
            if (f.exists()) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 得到数据库路径
     *
     * @return
     */
    private String getDatabaseDir(Context context) {
        // The app's database folder (/data/data/<package>/databases/ on a device), where
        // CityDatabaseHelper opens cities.db. The trailing separator lets file names be appended.
        return context.getDatabasePath("cities.db").getParent() + "/";
    }

    /** 获取公共配置信息请求 */
    private void getConfig() {
        // Sends an empty parameter set. configData is saved only when returnCode equals "100"
        // ignoring case and the value is non-empty, so a failed or empty reply keeps the config
        // saved earlier.
        RequestParams params = new RequestParams();
        HttpUtils.create(SynchDataService.this)
                .setUrl(IUrlUtil.GET_CONFIG_INFO).setParams(params)
                .setCallback(new JSONCallback() {
                    @Override
                    public void onResponse(int statusCode, String message, JSONObject json) {
                        if (json != null && json.optString("returnCode")
                                .equalsIgnoreCase("100")) {
                            String cfgInfo = json.optString("configData");
                            if (!TextUtils.isEmpty(cfgInfo)) {
                                IPreferences.saveConfigInfo(cfgInfo);
                            }
                        }
                    }
                }).execute();
    }

    private void getPersonInfo() {
        try {
            // Incremented before the request, including when the callback calls back in for a
            // retry, which is what bounds the retries.
            threadCnt++;
            JSONObject allParams = new JSONObject();
            // Body holds the saved job number, fixed full and old flags, and the language: zh when
            // IUtility.isChinese() is true, otherwise en.
            allParams.put("empNo", IPreferences.getJobNumber());
            allParams.put("full", "1");
            allParams.put("old", "2");
            allParams.put("lang", IUtility.isChinese() ? "zh" : "en");
            RequestParams params = new RequestParams();
            params.setAllParams(allParams);
            HttpUtils.create(SynchDataService.this)
                    .setUrl(IUrlUtil.GET_PERSONAL_INFO).setParams(params)
                    .setCallback(new JSONCallback() {

                        @Override
                        public void onResponse(int statusCode, String message, JSONObject json) {
                            try {
                                // Success needs statusCode 0 and a JSON body, whose whole text is
                                // saved as the user info. Example: the first call fails with
                                // threadCnt 1, so it retries. The retry raises threadCnt to 2, so
                                // a second failure stops there.
                                if (statusCode == 0 && json != null) {
                                    IPreferences.saveUserInfo(json.toString());
                                } else if(SynchDataService.this.threadCnt < 2) {
                                    getPersonInfo();
                                }
                            } catch (Exception e) {
                                LogTool.e(e);
                            }
                        }
                    }).execute();
        } catch (Exception e) {
            LogTool.e(e);
        }

    }

    /**
     * Copies the cities.db asset into the app's database directory, trying up to tryCount times.
     * It then reinitialises the city DAO and clears the started flag, even when every attempt
     * failed.
     */
    private class SynchLocalData extends Thread {

        private Context context;

        private String databaseDir = null;

        private final String databaseName = "cities.db";
        private int tryCount = 2;

        SynchLocalData(Context context) {
            this.context = context;
            // Resolved once here, with a trailing separator so the file name can be appended
            // directly.
            databaseDir = getDatabaseDir(context);
        }

        @Override
        public void run() {
            for (int i = 0; i < tryCount; i++) {
                if (copyDatabase()) {
                    break;
                }
            }
            // Runs whether or not a copy succeeded, so the DAO reopens whatever file is on disk
            // now.
            SelectCityItemDao dao = SelectCityItemDao
                    .getInstance(getApplicationContext());
            dao.reInit(getApplicationContext());
            isCopyDatabaseThreadStarted = false;
        }

        private boolean copyDatabase() {
            boolean flag = false;

            File f = new File(databaseDir);
            if (!f.exists()) {

                f.mkdirs();
            }

            InputStream is = null;
            OutputStream os = null;
            try {
                f = new File(f, databaseName);
                if (!f.exists()) {
                    f.createNewFile();
                }
                // Any existing cities.db is deleted and an empty one created before writing, so
                // the result holds only the asset's bytes.
                f = new File(databaseDir + databaseName);
                if (f.exists()) {
                    f.delete();
                }
                f.createNewFile();
                is = context.getResources().getAssets().open(databaseName);
                os = new FileOutputStream(f);
                // Copies in 2048-byte chunks. read returns -1 at the end of the asset, and only
                // the bytes actually read are written, so a short last chunk is not padded.
                byte[] buffer = new byte[2048];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
                // Reached only after the whole asset was written. Any exception, including a
                // missing asset, leaves this false, so run tries again while attempts remain.
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed here. An exception while closing is only printed and
                // does not change the returned flag.
                try {
                    if (is != null) {
                        is.close();
                    }

                    if (os != null) {
                        os.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return flag;
        }

    }
}
