/*
 * Fetches the offices for a country and city code, makes sure the category pictures they reference
 * are stored as PNGs under an EDMFile directory on external storage, then opens the map screen for
 * the first office, or an offline map when there is no network. onCreate starts the request, whose
 * callback fills the static mapOfficeList and posts a message to MyHandler. The handler moves the
 * work along in order: MAP_DATA_OK starts downLoadPics, the image-loader callbacks count finished
 * downloads, and DOWN_LOAD_COMPLETE calls goToMap. Location updates run only between onResume and
 * onPause and fill mLocation, which goToMap reads to set the map flag.
 */
package com.huawei.it.iadmin.activity.mapservice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.huawei.hae.mcloud.rt.utils.NetworkUtils;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.me.BaseActivity;
import com.huawei.it.iadmin.bean.MapOfficeData;
import com.huawei.it.iadmin.bean.MapOfficeDataBean;
import com.huawei.it.iadmin.bean.MapPoi;
import com.huawei.it.iadmin.bean.OfficeInfo;
import com.huawei.it.iadmin.location.LocationHelper;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.utils.IFileUtils;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.mjet.utility.FileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MapLoadActivity extends BaseActivity implements LocationHelper.OnLocationResultListener, ImageLoadingListener {

    private static final String EXTRAS_COUNTRY_CODE = "extras_country_code";
    private static final String EXTRAS_CITY_CODE = "extras_city_code";
    private static final String EXTRAS_LAT = "extras_lat";
    private static final String EXTRAS_LNG = "extras_lng";
    private String mCityCode;
    private String mCountryCode;
    private RelativeLayout mapNoData;
    private AMapLocation mLocation;
    private MyHandler myHandler;
    private static final int MAP_DATA_OK = 100;
    private static final int MAP_DATA_FAIL = 200;
    private static final int DOWN_LOAD_COMPLETE = 300;
    /**
     * Static, so every instance shares it; each response clears and refills it, goToMap reads its
     * first entry and hands the whole list to MapActivity.
     */
    public static List<MapOfficeData> mapOfficeList = new ArrayList<>();
    /**
     * picCount is the number of downloads queued and downCount the number of loader callbacks
     * received; navigation fires when they meet.
     */
    private int picCount = 0;
    private int downCount = 0;
    private boolean hasCallback = false;

    /**
     * Same as the full overload with isGoogleMap set to false.
     */
    public static Intent newIntent(Context context, String countryCode, String cityCode, List<OfficeInfo> offices, boolean isPicker, double lat, double lng) {
        return newIntent(context, countryCode, cityCode, offices, isPicker, false, lat, lng);
    }

    public static Intent newIntent(Context context, String countryCode, String cityCode, List<OfficeInfo> offices, boolean isPicker, boolean isGoogleMap, double lat, double lng) {
        Intent intent = new Intent(context, MapLoadActivity.class);
        Bundle bundle = new Bundle();
        // Null codes are left out of the bundle, so initData reads them back as empty strings and
        // the request sends empty parameters.
        if (null != countryCode) {
            bundle.putString(EXTRAS_COUNTRY_CODE, countryCode);
        }
        if (null != cityCode) {
            bundle.putString(EXTRAS_CITY_CODE, cityCode);
        }
        bundle.putDouble(EXTRAS_LAT, lat);
        bundle.putDouble(EXTRAS_LNG, lng);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_load_net_error);
        // Must exist before getMapData runs, because the response callback posts its result to
        // this handler.
        myHandler = new MyHandler(this);
        initData();
        getMapData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocationHelper.getInst().startLocation(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocationHelper.getInst().stopLocation();
    }

    private void initData() {
        mapNoData = (RelativeLayout) findViewById(R.id.map_noData);
        // getExtras() is used without a null check, so the activity expects to be started with an
        // intent that carries a bundle, as newIntent always provides.
        mCityCode = getIntent().getExtras().getString(EXTRAS_CITY_CODE, "");
        mCountryCode = getIntent().getExtras().getString(EXTRAS_COUNTRY_CODE, "");
    }

    @Override
    public void onLocationResult(AMapLocation location) {
        mLocation = location;
    }

    /**
     * Holds the activity only weakly so a pending message cannot keep a destroyed activity alive;
     * a message that arrives after the activity is collected is ignored.
     */
    private static class MyHandler extends Handler {

        WeakReference<MapLoadActivity> activity;

        MyHandler(MapLoadActivity mapLoadActivity) {
            activity = new WeakReference<>(mapLoadActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            MapLoadActivity topActivity = activity.get();
            if (topActivity != null) {
                switch (msg.what) {
                    case MAP_DATA_OK:
                        topActivity.downLoadPics();
                        break;
                    case MAP_DATA_FAIL:
                        // The no-data view is only made visible here; a failed or empty response
                        // leaves the user on this screen.
                        topActivity.mapNoData.setVisibility(View.VISIBLE);
                        break;
                    case DOWN_LOAD_COMPLETE:
                        topActivity.goToMap();
                        break;
                }
            }
        }
    }

    private void getMapData() {
        showPDialog();
        RequestParams params = new RequestParams();
        params.add("countryCode", mCountryCode);
        params.add("cityCode", mCityCode);
        // The expiry passed is 1209600000 ms, which is 14 days.
        HttpUtils.create(getApplicationContext())
                .setUrl(IUrlUtil.GET_OFFICE_RELATED_MESSAGE)
                .setParams(params)
                .setMethod(HttpRequest.Method.GET)
                .setExpired(1209600000L)
                .setCallback(new ObjectCallback<MapOfficeDataBean>() {
                    @Override
                    public void onResponse(int errcode, String msg, MapOfficeDataBean data) {
                        dismissPDialog();
                        // Clearing first keeps offices from an earlier response out of the new
                        // list, including on the failure path.
                        mapOfficeList.clear();
                        // A response counts as success only with errcode 0, a non-null body and
                        // returnCode "100". Anything else, or an empty office list, shows the no-data view.
                        if (errcode == 0 && null != data && data.returnCode.equals("100")) {
                            mapOfficeList.addAll(data.officeList);
                            myHandler.sendEmptyMessage(mapOfficeList.isEmpty() ? MAP_DATA_FAIL : MAP_DATA_OK);
                        } else {
                            myHandler.sendEmptyMessage(MAP_DATA_FAIL);
                        }
                    }
                }).execute();
    }

    private void goToMap() {
        // Safe to index 0 here because DOWN_LOAD_COMPLETE is only posted from downLoadPics and its
        // callbacks, which run only when the list has at least one entry.
        MapOfficeData officeData = mapOfficeList.get(0);
        if (NetworkUtils.isNetworkAvailable(this)) {
            MapPoi mapPoi = new MapPoi();
            mapPoi.setMapOfficeData(officeData);
            mapPoi.setAddress(IUtility.isChinese() ? officeData.addrCN : officeData.addrEN);
            mapPoi.setTitle(officeData.officeName);
            mapPoi.setLatitude(officeData.lat);
            mapPoi.setLongitude(officeData.lng);
            List<MapPoi> markers = new ArrayList<>();
            markers.add(mapPoi);
            Intent intentAMap = new Intent(this, MapActivity.class);
            intentAMap.putExtra("extras_map_all_offices", (Serializable) MapLoadActivity.mapOfficeList);
            intentAMap.putExtra("extras_map_poi_list", (Serializable) markers);
            // The Google flag is true only with a real fix: a missing location or one at exactly
            // (0, 0) falls back to false, as does any location isAMapAvailable accepts.
            if (mLocation == null || (mLocation.getLatitude() == 0 && mLocation.getLongitude() == 0)
                    || LocationHelper.isAMapAvailable(this, mLocation)){
                intentAMap.putExtra("map_flag_google", false);
            } else {
                intentAMap.putExtra("map_flag_google", true);
            }
            startActivity(intentAMap);
            // The activity finishes only on the online path; after opening the offline map it
            // stays on the back stack.
            finish();
        } else {
            // Offline mode opens a file named by the first office's mapChartEdm inside a fixed
            // folder of the external cache directory.
            String path = getExternalCacheDir().getAbsolutePath() + "/com.huawei.common.traveldiscovery/discoeryEdm" + File
                    .separator + MapLoadActivity.mapOfficeList.get(0).mapChartEdm;
            Intent intentOffLine = OfflineMapActivity.newIntent(this, path);
            startActivity(intentOffLine);
        }
    }

    /**
     * Counters are reset on every call so a second response starts counting from zero.
     */
    private void downLoadPics() {
        if (null != mapOfficeList && mapOfficeList.size() >= 1) {
            downCount = 0;
            picCount = 0;
            hasCallback = false;
            for (int i = 0; i < mapOfficeList.size(); i++) {
                MapOfficeData mapOffice = mapOfficeList.get(i);
                List<MapOfficeData.ClassList> classLists = mapOffice.classList;
                if (null != classLists && classLists.size() >= 1) {
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .cacheOnDisk(true)
                            .build();
                    for (int j = 0; j < classLists.size(); j++) {
                        MapOfficeData.ClassList classInfo = classLists.get(j);
                        String typeDocId = classInfo.typePictureDocId;
                        // Categories without a picture document id are skipped and never counted.
                        if (!TextUtils.isEmpty(typeDocId)) {
                            String outFilePate = Environment.getExternalStorageDirectory()
                                    .getAbsolutePath() + File.separator + "EDMFile" + File.separator + typeDocId +
                                    ".png";
                            File file = new File(outFilePate);
                            // A path whose canonical form falls outside EDMFile is skipped, so no
                            // download is queued for it.
                            if (!isInsideEdmDir(file)) {
                                continue;
                            }
                            // Pictures already on disk are neither downloaded nor counted.
                            // Example: three ids with one file present gives picCount 2, and
                            // navigation waits for two callbacks.
                            if (!file.exists()) {
                                ImageLoader.getInstance().loadImage("edm://" + typeDocId, options, this);
                                picCount++;
                                hasCallback = true;
                            }
                        }
                    }
                }
            }
            // With nothing queued no loader callback will arrive, so completion is posted straight
            // away.
            if (!hasCallback) {
                myHandler.sendEmptyMessage(DOWN_LOAD_COMPLETE);
            }
        }
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // Failures count as finished so one bad picture does not block navigation to the map.
        downCount++;
        if (downCount == picCount) {
            myHandler.sendEmptyMessage(DOWN_LOAD_COMPLETE);
        }
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        downCount++;
        if (!TextUtils.isEmpty(s) && s.contains(":")) {
            String[] strArray = s.split("://");
            if (null != strArray && strArray.length > 1) {
                String docId = strArray[1];
                String outFilePate = Environment.getExternalStorageDirectory().getAbsolutePath() + File
                        .separator + "EDMFile" + File.separator + docId + ".png";
                File outFile = new File(outFilePate);
                if (isInsideEdmDir(outFile)) {
                    FileUtils.createFile(outFilePate);
                    // A failed write removes the file so a later run sees it as missing and
                    // downloads it again.
                    if (!writePngFile(bitmap, outFile)) {
                        outFile.delete();
                    }
                }
            }
        }
        // Counting and the completion check happen even when the URI cannot be parsed or the file
        // is not written.
        if (downCount == picCount) {
            myHandler.sendEmptyMessage(DOWN_LOAD_COMPLETE);
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        // Cancelled loads also count as finished, for the same reason as failures.
        downCount++;
        if (downCount == picCount) {
            myHandler.sendEmptyMessage(DOWN_LOAD_COMPLETE);
        }
    }

    /**
     * Canonical paths resolve ".." segments and links before comparing; the trailing separator
     * keeps a sibling such as EDMFile2 from matching. Any IOException counts as outside.
     */
    private static boolean isInsideEdmDir(File file) {
        File baseDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "EDMFile");
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns true only when compress reports success and the flush and close that follow throw
     * nothing.
     */
    private boolean writePngFile(Bitmap bmp, File outFile) {
        boolean resault = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outFile);
            //第一个参数的意思是压缩方式，第二个参数是输出的质量，最后一个参数是输出流对象
            if(bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)){
                resault = true;
            }
            fos.flush();
            fos.close();
            // Nulling the stream after a normal close leaves closeStream in finally to close it
            // only when an exception skipped this point.
            fos = null;

        } catch (Exception e) {
            e.printStackTrace();
            resault = false;
        } finally {
            IFileUtils.closeStream(fos);
        }
        return resault;
    }
}
