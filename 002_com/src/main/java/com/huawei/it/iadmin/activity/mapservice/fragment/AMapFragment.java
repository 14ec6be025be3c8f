/*
 * Shows points of interest and office locations as markers on an AMap map inside a fragment,
 * reading its lists and selection flags from the shared MapActivity instance. When the view is
 * created, the map is set up once: listeners are registered, markers are built from one of the
 * activity's point lists, and the first marker is highlighted. Each marker icon is a bundled asset
 * for its category, a downloaded picture found by document id, or a default pin, and the
 * highlighted marker uses a hue-30 default pin. Marker clicks and search selections move the
 * highlight and restore the previous marker's icon. The fragment also acts as the map's location
 * source, starting and stopping an AMap location client along with the fragment lifecycle.
 */
package com.huawei.it.iadmin.activity.mapservice.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.mapservice.MapActivity;
import com.huawei.it.iadmin.bean.MapOfficeData;
import com.huawei.it.iadmin.bean.MapPoi;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.utils.MapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is the location source, location listener, load listener and marker click listener,
 * and setupMap and activate register it for each of these callbacks.
 */
public class AMapFragment extends Fragment implements
        LocationSource, AMapLocationListener, AMap.OnMapLoadedListener,
        AMap.OnMarkerClickListener {
    private static final String TAG = AMapFragment.class.getSimpleName();
    private MapView mMapView;
    /**
     * Stays null until initView runs, and once set it is kept, so setupMap runs only once per
     * fragment instance.
     */
    public AMap mAMap;
    private AMapLocationClient mLocationClient;
    /**
     * Handed in by the map through activate and cleared by deactivate, and location fixes are
     * forwarded only while it is non-null.
     */
    private OnLocationChangedListener mLocationChangedListener;
    private MapActivity activity;
    /**
     * Rebuilt by addMarkersToMap in the same order as the point list, so index i here, in mMarks
     * and in that list all refer to the same point.
     */
    private List<MarkerOptions> options = new ArrayList<MarkerOptions>();
    private List<Marker> mMarks = new ArrayList<Marker>();
    private Marker mFocusMarker;// 点击的标注
    private Marker lastMarks;// 上次点击的标注
    /**
     * Counts calls to activate, and onLocationChanged forwards a fix only once this count is above
     * 1.
     */
    private int mLocationTimes = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // deactivate, called from onPause, normally destroys the client and sets it to null, so it
        // is destroyed here only if it still exists.
        mMapView.onDestroy();
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.amap_fragment, container, false);
        initView(view, savedInstanceState);
        return view;
    }

    private void initView(View view, Bundle savedInstanceState) {

        mMapView = (MapView) view.findViewById(R.id.a_map_view);
        // The MapView must receive onCreate with the saved state before getMap is called, so that
        // the SDK can restore the map.
        mMapView.onCreate(savedInstanceState);

        activity = MapActivity.getInstance();

        if (mAMap == null) {
            mAMap = mMapView.getMap();
            setupMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setupMap() {
        mAMap.setLocationSource(this);// 设置定位监听
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位按钮
        mAMap.setOnMapLoadedListener(this);
        mAMap.setOnMarkerClickListener(this);
        // Other-type and search-jump views show activity.mMapPois as they are. Otherwise the list
        // is the category points for office 0 and category 0, followed by the offices, and that
        // same list feeds both the detail pages and the markers, so their indexes line up.
        if (activity.isOtherType) {

            activity.showPointsDetails(activity.mMapPois);

            addMarkersToMap(activity.mMapPois);
        } else {
            List<MapPoi> mPoiList = activity.addMarkersToCategoryMap(0, 0);
            if (activity.isJumpSearch) {

                activity.showPointsDetails(activity.mMapPois);

                addMarkersToMap(activity.mMapPois);
            } else {
                mPoiList.addAll(activity.addOfficeMarkers());
                activity.showPointsDetails(mPoiList);
                addMarkersToMap(mPoiList);
            }
        }
    }

    /**
     * 添加marker
     */
    public void addMarkersToMap(List<MapPoi> mPoiList) {
        // A null or empty list leaves the existing options and markers unchanged.
        if (mPoiList != null && mPoiList.size() > 0) {
            options.clear();
            for (int i = 0; i < mPoiList.size(); i++) {
                MapPoi mapPoi = mPoiList.get(i);
                MarkerOptions markerOption = new MarkerOptions()
                        .position(new LatLng(mapPoi.getLatitude(), mapPoi.getLongitude()))
                        .anchor(0.5F, 1.0F);
                options.add(markerOption);
            }
            // Position 0 makes the first point the highlighted one.
            setMapIcon(0, mPoiList);
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        // Stopping here destroys the client, and activate builds a new one when the map turns
        // location back on.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 设置MapIcon
     */
    public void setMapIcon(int position, List<MapPoi> mPoiList) {
        activity.setCurrentServiceTypeNameEn();
        LogTool.i(TAG, "serviceTypeNameEN ==" + activity.currentServiceTypeNameEN);
        // options must hold at least mPoiList.size() entries, built from this same list by
        // addMarkersToMap.
        for (int i = 0; i < mPoiList.size(); i++) {
            MarkerOptions markerOption = options.get(i);
            // Icons are chosen in this order: an office gets the office asset, the point at
            // position gets the highlight pin, and every other point gets its category asset, then
            // a downloaded picture, then a default pin.
            if (mPoiList.get(i).isOffice()) {
                String iconName = "map/" + "map_office_icon.png";
                markerOption.icon(BitmapDescriptorFactory.fromAsset(iconName));
            } else {
                if (i == position) {
                    markerOption.icon(BitmapDescriptorFactory.

                            defaultMarker(30.0F));
                } else {
                    String strClass;
                    if (activity.isJumpSearch) {
                        strClass = activity.selectCategoryEn + ".png";
                    } else {
                        strClass = activity.currentServiceTypeNameEN + ".png";
                    }
                    String iconName = "map/" + strClass;
                    LogTool.i(TAG, "iconName ==" + iconName);
                    // The substring removes the four-character ".png", so this test rejects an
                    // empty category name: "" gives ".png", which becomes "", and that point falls
                    // through to the default pin.
                    if (MapUtils.isExitFile(getActivity(), strClass) && !TextUtils.isEmpty(strClass.substring(0, strClass.length() - 4))) {
                        markerOption.icon(BitmapDescriptorFactory
                                .fromAsset(iconName));
                    } else {
                        if (!TextUtils.isEmpty(strClass.substring(0, strClass.length() - 4))) {
                            String pictId;
                            if (activity.isJumpSearch) {
                                pictId = setSearchMapIcon(mPoiList, i);
                            } else {
                                // Outside a search, the picture id comes from the entry in this
                                // point's classList at activity.currentCategoryPosition.
                                pictId = mPoiList.get(i).getMapOfficeData().classList.
                                        get(activity.currentCategoryPosition).typePictureDocId;
                            }
                            markerOption.icon(BitmapDescriptorFactory
                                    .fromPath(MapUtils.getMapIconPath(pictId)));

                        } else {
                            markerOption.icon(BitmapDescriptorFactory.defaultMarker());
                        }

                    }
                }
            }
        }
        // Existing markers are removed before the rebuilt options are added, so earlier sets do
        // not pile up.
        mAMap.clear(true);
        mMarks.clear();
        mMarks = mAMap.addMarkers((ArrayList<MarkerOptions>) options, false);
        // The size check protects against a position past the end, and recording the focus as
        // lastMarks lets setSearchMapIcon restore its icon later.
        if (mMarks != null && mMarks.size() > position) {
            mFocusMarker = mMarks.get(position);
            lastMarks = mFocusMarker;
        }
    }

    /**
     * 页面跳转时定位类别
     */
    private String setSearchMapIcon(List<MapPoi> mPoiList, int position) {
        // Returns the picture id of the class whose English type name equals selectCategoryEn,
        // ignoring case; if several match the last one wins, and if none match it returns "".
        String pictId = "";
        for (int j = 0; j < mPoiList.get(position).getMapOfficeData().classList.size(); j++) {
            if (activity.selectCategoryEn.equalsIgnoreCase(mPoiList.get(position).getMapOfficeData().
                    classList.get(j).serviceTypeNameEN)) {
                pictId = mPoiList.get(position).getMapOfficeData().
                        classList.get(j).typePictureDocId;
            }

        }
        return pictId;
    }

    /**
     * 搜索默认点击---通过文件id为mapIcon设置icon
     */
    public void setSearchMapIcon(int position, List<MapPoi> mPoiList) {
        // If position is out of range, mFocusMarker keeps the marker it already held.
        if (mMarks != null && mMarks.size() > position) {
            mFocusMarker = mMarks.get(position);
        }
        mFocusMarker
                .setIcon(BitmapDescriptorFactory
                        .defaultMarker(30.0F));
        String strClass = activity.selectCategoryEn + ".png";
        String iconName = "map/" + strClass;
        // The previous marker's icon is restored using the same order as setMapIcon: office asset,
        // then category asset, then a downloaded picture, then a default pin.
        if (isOfficeMarker(lastMarks)) {
            lastMarks.setIcon(BitmapDescriptorFactory.fromAsset("map/map_office_icon.png"));
        } else if (MapUtils.isExitFile(getActivity(), strClass) && !TextUtils.isEmpty(activity.selectCategoryEn)) {
            lastMarks.setIcon(BitmapDescriptorFactory.fromAsset(iconName));
        } else {
            if (!TextUtils.isEmpty(activity.selectCategoryEn)) {
                String pictId = setSearchMapIcon(mPoiList, position);
                if (!TextUtils.isEmpty(pictId)) {
                    lastMarks.setIcon(BitmapDescriptorFactory
                            .fromPath(MapUtils.getMapIconPath(pictId)));
                } else {
                    lastMarks.setIcon(BitmapDescriptorFactory.defaultMarker());
                }
            } else {
                lastMarks.setIcon(BitmapDescriptorFactory.defaultMarker());
            }

        }
        // The new focus becomes lastMarks, so the next call restores its office or category icon.
        lastMarks = mFocusMarker;
    }

    /**
     * 为地图添加 groundoverlay
     */
    public void addGroundOverlayToMap() {

        // Only the first point is checked, and it must have an office, a non-empty chartEdm and
        // four positive corner coordinates; the bounds are built from the upper-left and
        // lower-right corners.
        if (activity.mMapPois != null && activity.mMapPois.size() > 0) {

            MapPoi mPoi = activity.mMapPois.get(0);
            if (mPoi.getOffice() != null) {
                MapOfficeData data = mPoi.getMapOfficeData();
                if (!TextUtils.isEmpty(data.chartEdm) && data.chartLatLR > 0.00 && data.chartLngLR > 0.00 &&
                        data.chartLatUL > 0.00 && data.chartLngUL > 0.00) {
                    LatLngBounds builder = new LatLngBounds.Builder()
                            .include(new LatLng(data.chartLatUL,
                                    data.chartLngUL))
                            .include(new LatLng(data.chartLatLR,
                                    data.chartLngLR)).build();
                }
            }
        }
    }

    /**
     * 根据office名称重新定位地图标注和相机
     *
     * @param position 点击的officeName对应的数据位置
     */
    public void updateAMapFragment(int position) {

        // position indexes activity.mAllOffices and is also passed on as the office index to
        // addMarkersToCategoryMap and addCategoryNames.
        MapOfficeData mapOfficeData = activity.mAllOffices.get(position);
        if (mapOfficeData != null) {
            MapPoi poi = new MapPoi();
            poi.setMapOfficeData(mapOfficeData);
            // The address is taken in Chinese or English, following IUtility.isChinese.
            poi.setAddress(IUtility.isChinese() ? mapOfficeData.addrCN : mapOfficeData.addrEN);
            poi.setTitle(mapOfficeData.officeName);
            poi.setLatitude(mapOfficeData.lat);
            poi.setLongitude(mapOfficeData.lng);
            // mMapPois is reduced to this one office, so a later onMapLoaded centres the map on
            // it.
            activity.mMapPois.clear();
            activity.mMapPois.add(poi);
            List<MapPoi> mPoiList = activity.addMarkersToCategoryMap(position, 0);
            mPoiList.addAll(activity.addOfficeMarkers());
            activity.showPointsDetails(mPoiList);
            addMarkersToMap(mPoiList);
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(14));
            activity.addCategoryNames(position);
            activity.setGridView();
            mAMap.reloadMap();
        }
    }

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LogTool.w(TAG, "onLocationChanged");
        // Updates are ignored while deactivated and when the location is null.
        if (mLocationChangedListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                // An error code of 0 means success, and fixes that arrive during the first
                // activation are never passed to the map.
                if (mLocationTimes > 1) {
                    mLocationChangedListener.onLocationChanged(aMapLocation);
                }
            } else {
                // Any other code is logged and shown as a toast with the code and the SDK's error
                // text.
                String errText = "定位失败," + aMapLocation.getErrorCode()
                        + ": " + aMapLocation.getErrorInfo();
                LogTool.e("AmapErr", errText);
                Toast.makeText(activity, errText, Toast.LENGTH_SHORT)
                        .show();

            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The counter also increases on every re-activation after onPause, so from the second
        // activation on, fixes are forwarded.
        mLocationTimes++;
        mLocationChangedListener = onLocationChangedListener;
        // A client is created only when none exists, so an active client keeps running unchanged.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(activity);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mLocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mLocationChangedListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Setting this to null lets the next activate build a fresh client.
        mLocationClient = null;
    }

    /**
     * 地图缩放方法
     */
    @Override
    public void onMapLoaded() {

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLng mLatLng = null;
        if (activity.mMapPois != null && activity.mMapPois.size() > 0) {
            // The camera target is the last point in mMapPois, or else the client's last known
            // fix; if neither is available, only setMapCamera runs.
            MapPoi mapPoi = activity.mMapPois.get(activity.mMapPois.size() - 1);
            mLatLng = new LatLng(mapPoi.getLatitude(), mapPoi.getLongitude());
        } else {
            if (null != mLocationClient) {
                AMapLocation lastLocation = mLocationClient.getLastKnownLocation();
                if (lastLocation != null) {
                    mLatLng = new LatLng(lastLocation.getLatitude(),
                            lastLocation.getLongitude());
                }
            }
        }
        if (mLatLng != null) {
            // Bounds built from a single point with 150 px padding centre the camera on that
            // point.
            LatLngBounds bounds = builder.include(mLatLng).build();
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
        }
        // This zoom is applied after the bounds move and replaces the zoom level, while keeping
        // the centre.
        setMapCamera();
    }

    /**
     * 地图相机倍数
     */
    private void setMapCamera() {
        // For example, if the map reports 20 as its maximum and 3 as its minimum, (20 + 3) * 2 / 3
        // is about 15.33, which truncates to zoom level 15.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo((int)
                ((mAMap.getMaxZoomLevel() + mAMap.getMinZoomLevel()) * 2 / 3f)));
    }

    /**
     * 判断marker类别
     */
    private void setPoiList(Marker marker) {
        // An office marker outside search uses the office list, any other marker outside search
        // uses the category list for the current office and category, and during a search mMapPois
        // is used; onMarkerClick searches this list.
        if (isOfficeMarker(marker) && !activity.isJumpSearch) {
            addMarkersMap = activity.addOfficeMarkers();
        } else {
            if (!activity.isJumpSearch) {
                addMarkersMap = activity.addMarkersToCategoryMap(activity.currentOfficePosition,
                        activity.currentCategoryPosition);
            } else {
                if (activity.isJumpSearch) {
                    addMarkersMap = activity.mMapPois;
                }
            }
        }
    }

    private List<MapPoi> addMarkersMap = new ArrayList<MapPoi>();

    /**
     * 点击marker回调方法
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (mAMap != null) {
            // The previous focus has its office icon restored before the clicked marker becomes
            // the new focus.
            setFocusMarkerIcon();
            mFocusMarker = marker;
            setPoiList(marker);
            int currentIndex = 0;
            // The index is found by comparing coordinates after MapUtils.subDouble; if several
            // match the last one wins, and if none match the index stays 0.
            for (int i = 0; i < addMarkersMap.size(); i++) {
                if (MapUtils.subDouble(marker.getPosition().latitude) == MapUtils.subDouble(addMarkersMap.get(i).getLatitude()) &&
                        MapUtils.subDouble(marker.getPosition().longitude) == MapUtils.subDouble(addMarkersMap.get(i).getLongitude())) {
                    currentIndex = i;
                }
            }
            if (isOfficeMarker(marker)) {
                // Clicking the office that is already current changes nothing, and clicking
                // another office highlights it and reloads the activity for that office.
                if (activity.currentOfficePosition != currentIndex) {
                    marker.setIcon(BitmapDescriptorFactory
                            .defaultMarker(30.0F));
                    activity.updateMapData(addMarkersMap.get(currentIndex).getMapOfficeData().officeName, currentIndex);
                }
            } else {
                marker.setIcon(BitmapDescriptorFactory
                        .defaultMarker(30.0F));
                // Any other marker is highlighted, and activity.vpPoints moves to the same index.
                activity.vpPoints.setCurrentItem(currentIndex);
            }
        }
        // Returning false leaves the click unconsumed, so the map's default marker click handling
        // still runs.
        return false;
    }

    /**
     * 判断marker是否为office
     */
    private boolean isOfficeMarker(Marker marker) {
        boolean isOffice = false;
        // The combined list is rebuilt from the activity on every call, and the method returns
        // false when no point's coordinates match the marker.
        List<MapPoi> mPoiList = activity.addMarkersToCategoryMap(activity.currentOfficePosition,
                activity.currentCategoryPosition);
        mPoiList.addAll(activity.addOfficeMarkers());
        for (int i = 0; i < mPoiList.size(); i++) {
            if (MapUtils.subDouble(marker.getPosition().latitude) ==
                    MapUtils.subDouble(mPoiList.get(i).getLatitude()) &&
                    MapUtils.subDouble(marker.getPosition().longitude) ==
                            MapUtils.subDouble(mPoiList.get(i).getLongitude())) {
                isOffice = mPoiList.get(i).isOffice();
            }
        }
        return isOffice;
    }

    /**
     * 设置焦点图标
     */
    private void setFocusMarkerIcon() {
        // Only an office focus gets its icon back here, so a category focus keeps the highlight
        // pin until setMapIcon or setSearchMapIcon redraws it.
        if (isOfficeMarker(mFocusMarker)) {
            String iconName = "map/" + "map_office_icon.png";
            mFocusMarker.setIcon(BitmapDescriptorFactory.fromAsset(iconName));
        }
    }

}
