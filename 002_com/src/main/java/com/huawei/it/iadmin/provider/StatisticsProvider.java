/*
 * Acts as a write-only content provider for usage statistics. insert adds the signed-in account,
 * the user name, the current city and country, a timestamp and the app version to the caller's
 * ContentValues, then passes them to StatisticsDao. query, getType, delete and update do nothing
 * and return null or 0. onCreate registers two URI patterns under an authority built from the
 * package name and reads the device IMEI into a static field.
 */
package com.huawei.it.iadmin.provider;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.it.iadmin.dao.StatisticsDao;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.utils.Commons;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.huawei.it.iadmin.provider.statistics";
    private static final String PATH_SINGLE = "statistics/#";
    private static final String PATH_MULTIPLE = "statistics";

    /**
     * Static and filled in onCreate: match code 1 is one row by numeric id and 2 is the whole
     * collection.
     */
    private static final UriMatcher uriMatch;
    private String authority = null;

    private StatisticsDao statisticsDao;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static String phoneImei;

    static {
        uriMatch = new UriMatcher(UriMatcher.NO_MATCH);
    }
    @Override
    public boolean onCreate() {
        final Context context = getContext();
        statisticsDao = StatisticsDao.getInstance(getContext());
        authority = context.getPackageName() + ".provider.statistics";
        uriMatch.addURI(authority, PATH_SINGLE, 1);
        uriMatch.addURI(authority, PATH_MULTIPLE, 2);

        readImei();
        return true;
    }

    //方法读取 IMEI
    private void readImei() {
        boolean isReadImei = true;
        // Runtime permissions exist from API 23; below that a declared permission is already
        // granted, so the IMEI is read without a check.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkSelfPermission = getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {

            } else {
                isReadImei = false;
            }
        }
        if (isReadImei) {

            TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can still throw SecurityException, for example when the platform
            // restricts device ids; the IMEI is then left null.
            try {
                phoneImei = manager.getDeviceId();
            } catch (SecurityException e) {
                phoneImei = null;
            }
        }
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Null values insert nothing, and the method returns null either way, so the caller never
        // gets a row URI.
        if (values != null) {
            values.put("w3Account", IPreferences.getW3Account());
            values.put("userName", IPreferences.getUserNameCN());
            String lastLoginInfo = IPreferences.getCurrentCity();
            String cityCode = null;
            String cityName = null;
            String countryCode = null;
            String countryNameCn = null;
            // getString throws on a missing key, so keys read before the failure keep their values
            // and the rest stay null. For example, a missing countryNameCn leaves cityCode and
            // countryCode set and both names null.
            if (!TextUtils.isEmpty(lastLoginInfo)) {
                try {
                    JSONObject jsonObject = new JSONObject(lastLoginInfo);
                    cityCode = jsonObject.getString("cityCode");
                    countryCode = jsonObject.getString("countryCode");
                    countryNameCn = jsonObject.getString("countryNameCn");
                    cityName = jsonObject.getString("cityName");
                } catch (JSONException e) {

                }
            }

            // SimpleDateFormat is not thread-safe and provider calls can arrive on several binder
            // threads, so every use of the shared formatter is locked.
            synchronized (dateFormat) {
                values.put("recordDate", dateFormat.format(System.currentTimeMillis()));
            }
            // When the city was unknown or could not be parsed, these columns are stored as null.
            values.put("presentCountryCode", countryCode);
            values.put("presentCountryCn", countryNameCn);
            values.put("presentCityCode", cityCode);
            values.put("presentCityCn", cityName);
            // The version name gets the literal prefix iAdmin; for example, version name 3.1
            // becomes iAdmin3.1.
            values.put("appVersion", "iAdmin"+Commons.getVersionName(getContext()));

            statisticsDao.insert(values);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
