/*
 * Shows points of interest and offices as markers on a Google Map embedded in the host
 * MapActivity, whose public fields and methods supply the point lists, the flags and the current
 * office and category. Once the map is ready, the point list chosen by those flags is turned into
 * MarkerOptions. Each option gets an icon and is drawn. After the map finishes loading, the camera
 * is fitted to the activity's mMapPois. Marker taps and office switches call back into the
 * activity, and the fragment tracks the focused and previous markers so their icons can be swapped
 * between the orange highlight and their normal icons. On resume it hides the map header and shows
 * download buttons when either required package is missing.
 */
package com.huawei.it.iadmin.activity.mapservice.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.mapservice.MapActivity;
import com.huawei.it.iadmin.bean.MapOfficeData;
import com.huawei.it.iadmin.bean.MapPoi;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.utils.AppUtils;
import com.huawei.it.iadmin.utils.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class GMapFragment extends Fragment implements OnMapReadyCallback,
        GoogleMap.OnMapLoadedCallback, GoogleMap.OnMarkerClickListener, View.OnClickListener {

    private static final String TAG = GMapFragment.class.getSimpleName();

    /**
     * Stays null until onMapReady runs; setMapIcon, moveToPoints and everything that calls them
     * dereference it, so they must only run after the map is ready.
     */
    public GoogleMap gMap;

    private MapActivity activity;
    /**
     * Kept in the same index order as options and as the last list passed to addMarkersToMap, so
     * index i in mMarks is the marker for point i.
     */
    private List<Marker> mMarks = new ArrayList<Marker>();
    /**
     * Marker currently shown as highlighted; setFocusMarkerIcon and setSearchMapIcon read it
     * before a new highlight is applied.
     */
    private Marker mFocusMarker;
    /**
     * Previously highlighted marker, whose icon setSearchMapIcon restores before moving the
     * highlight.
     */
    private Marker lastMarks;
    /**
     * Filled by setPoiList on every marker tap and searched by onMarkerClick to find the tapped
     * point's index.
     */
    private List<MapPoi> addMarkersMap;
    /**
     * Rebuilt by each addMarkersToMap call with one entry per point, because setMapIcon reads
     * options.get(i) for every index of the same point list.
     */
    private List<MarkerOptions> options = new ArrayList<MarkerOptions>();
    private RelativeLayout mDownloadButtonsLayout;
    private Button mDownloadGmsButton;
    private Button mDownloadGPlayButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.gmap_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Takes the host through MapActivity's static getInstance rather than getActivity(); every
        // later call on activity depends on that instance.
        activity = MapActivity.getInstance();
        mDownloadButtonsLayout = (RelativeLayout) view.findViewById(R.id.download_buttons_layout);
        mDownloadGmsButton = (Button) view.findViewById(R.id.download_gms_button);
        mDownloadGmsButton.setOnClickListener(this);
        mDownloadGPlayButton = (Button) view.findViewById(R.id.download_google_play_button);
        mDownloadGPlayButton.setOnClickListener(this);

        SupportMapFragment mapFragment = (SupportMapFragment) this.getChildFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady; gMap stays null until then.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map UI needs both packages; otherwise only the button for each missing package is
        // shown. For example, with the services package present and the store package missing, the
        // header is hidden, the services button is gone and the store button is visible.
        if (AppUtils.isInstalled(activity, "com.google.android.gms")
                && AppUtils.isInstalled(activity, "com.android.vending")) {
            activity.mapHead.setVisibility(View.VISIBLE);
            activity.mapTitleTvRl.setVisibility(View.VISIBLE);
            mDownloadButtonsLayout.setVisibility(View.GONE);
        } else {
            activity.mapHead.setVisibility(View.GONE);
            activity.mapTitleTvRl.setVisibility(View.GONE);
            mDownloadButtonsLayout.setVisibility(View.VISIBLE);
            if (AppUtils.isInstalled(activity, "com.google.android.gms")) {
                mDownloadGmsButton.setVisibility(View.GONE);
            } else {
                mDownloadGmsButton.setVisibility(View.VISIBLE);
            }
            if (AppUtils.isInstalled(activity, "com.android.vending")) {
                mDownloadGPlayButton.setVisibility(View.GONE);
            } else {
                mDownloadGPlayButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onMapLoaded() {
        LogTool.i(TAG, "onMapLoaded");
        // Fitting bounds waits for this callback because newLatLngBounds with padding needs the
        // map view to have been laid out.
        moveToPoints();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LogTool.i(TAG, "onMapReady");
        gMap = googleMap;
        // Google Maps throws a SecurityException here unless location permission has already been
        // granted.
        gMap.setMyLocationEnabled(true);
        gMap.getUiSettings().setMyLocationButtonEnabled(true);
        gMap.getUiSettings().setZoomControlsEnabled(true);
        gMap.getUiSettings().setZoomGesturesEnabled(true);
        gMap.setOnMapLoadedCallback(this);
        gMap.setOnMarkerClickListener(this);

        // Three sources of points: other-type mode and jump-search mode draw activity.mMapPois;
        // otherwise the category points of office 0, category 0 are drawn followed by all offices.
        if (activity.isOtherType) {
            activity.showPointsDetails(activity.mMapPois);
            addMarkersToMap(activity.mMapPois);
        } else {
            List<MapPoi> mPoiList = activity.addMarkersToCategoryMap(0, 0);
            if (activity.isJumpSearch) {
                activity.showPointsDetails(activity.mMapPois);
                addMarkersToMap(activity.mMapPois);
            } else {
                // Offices are appended after the category points, so they take the later indices,
                // and index 0, which setMapIcon highlights, is a category point when one exists.
                mPoiList.addAll(activity.addOfficeMarkers());
                activity.showPointsDetails(mPoiList);
                addMarkersToMap(mPoiList);
            }
        }
    }


    /**
     * A null or empty list returns at once and leaves the markers already on the map in place.
     * Anchor (0.5, 1.0) puts the pin's bottom centre on the coordinate.
     */
    public void addMarkersToMap(List<MapPoi> mPoiList) {
        if (mPoiList != null && mPoiList.size() > 0) {

            options.clear();
            for (int i = 0; i < mPoiList.size(); i++) {
                MapPoi poi = mPoiList.get(i);
                MarkerOptions markerOption = new MarkerOptions()
                        .position(new LatLng(poi.getLatitude(), poi.getLongitude())).anchor(0.5f,
                                1.0f);
                options.add(markerOption);
            }
            // Position 0 makes the first point the highlighted one.
            setMapIcon(0, mPoiList);
        }
    }

    /**
     * Office points always get the office asset and the point at position gets the orange default.
     * Any other point uses a bundled asset named after the category if it exists, else a
     * downloaded icon found by document id, else the blue default. The map is then cleared and
     * redrawn.
     */
    public void setMapIcon(int position, List<MapPoi> mPoiList) {
        activity.setCurrentServiceTypeNameEn();
        LogTool.i(TAG, "serviceTypeNameEN ==" + activity.currentServiceTypeNameEN);
        for (int i = 0; i < mPoiList.size(); i++) {
            MarkerOptions markerOption = options.get(i);
            if (mPoiList.get(i).isOffice()) {//为机构
                String iconName = "map/map_office_icon.png";
                markerOption.icon(BitmapDescriptorFactory.fromAsset(iconName));
            } else {//为不同类别
                if (i == position) {
                    markerOption.icon(BitmapDescriptorFactory.defaultMarker(
                            BitmapDescriptorFactory.HUE_ORANGE));
                } else {
                    String categoryType;
                    if (activity.isJumpSearch) {
                        categoryType = activity.selectCategoryEn + ".png";
                    } else {
                        categoryType = activity.currentServiceTypeNameEN + ".png";
                    }
                    String iconName = "map/" + categoryType;
                    LogTool.i(TAG, "iconName ==" + iconName);
                    // Removing the last four characters strips ".png", so an empty category name
                    // fails both checks and gets blue. For example, category "Bank" gives
                    // "Bank.png" and loads "map/Bank.png" when MapUtils.isExitFile reports it.
                    if (MapUtils.isExitFile(getActivity(), categoryType) && !TextUtils
                            .isEmpty(categoryType.substring(0, categoryType.length() - 4))) {
                        markerOption.icon(BitmapDescriptorFactory.fromAsset(iconName));
                    } else if (!TextUtils.isEmpty(categoryType.substring(0, categoryType.length() - 4))) {
                        String docId;
                        if (activity.isJumpSearch) {
                            docId = setSearchMapIcon(mPoiList, i);
                        } else {
                            // Outside search, the icon id comes from the point's class entry at
                            // the activity's currentCategoryPosition.
                            docId = mPoiList.get(i).getMapOfficeData().classList.get(
                                    activity.currentCategoryPosition).typePictureDocId;
                        }

                        markerOption
                                .icon(BitmapDescriptorFactory.fromPath(MapUtils.getMapIconPath(docId)));
                    } else {
                        markerOption.icon(BitmapDescriptorFactory.defaultMarker(
                                BitmapDescriptorFactory.HUE_BLUE));
                    }
                }
            }
        }
        // Both the list and the map are cleared so no earlier markers remain. Markers are then
        // re-added in options order to keep index i matching point i.
        mMarks.clear();
        gMap.clear();
        for (MarkerOptions opt : options) {
            mMarks.add(gMap.addMarker(opt));
        }
        // Focus and last-focus both start on the highlighted marker, so the next setSearchMapIcon
        // restores this one.
        if (mMarks != null && mMarks.size() > position) {
            mFocusMarker = mMarks.get(position);
            lastMarks = mFocusMarker;
        }
    }

    /**
     * Scans the point's classList for the entry whose English type name equals selectCategoryEn,
     * ignoring case. The last match wins, and "" is returned when none matches.
     */
    private String setSearchMapIcon(List<MapPoi> mPoiList, int position) {
        String docId = "";
        for (int j = 0; j < mPoiList.get(position).getMapOfficeData().classList.size(); j++) {
            if (activity.selectCategoryEn.equalsIgnoreCase(
                    mPoiList.get(position).getMapOfficeData().classList.get(j).serviceTypeNameEN)) {
                docId = mPoiList.get(position).getMapOfficeData().classList.get(
                        j).typePictureDocId;
            }
        }
        return docId;
    }

    /**
     * Moves the search-mode highlight: the marker at position turns orange and the previous focus
     * gets back the office asset, the category asset, a downloaded icon or the blue default, in
     * that order of preference.
     */
    public void setSearchMapIcon(int position, List<MapPoi> mPoiList) {
        if (mMarks != null && mMarks.size() > position) {
            mFocusMarker = mMarks.get(position);
        }
        mFocusMarker.setIcon(BitmapDescriptorFactory.defaultMarker(
                BitmapDescriptorFactory.HUE_ORANGE));
        String categoryType = activity.selectCategoryEn + ".png";
        String iconName = "map/" + categoryType;
        if (isOfficeMarker(lastMarks)) {
            lastMarks.setIcon(BitmapDescriptorFactory.fromAsset("map/map_office_icon.png"));
        } else if (MapUtils.isExitFile(getActivity(), categoryType) && !TextUtils
                .isEmpty(activity.selectCategoryEn)) {
            lastMarks.setIcon(BitmapDescriptorFactory.fromAsset(iconName));
        } else if (!TextUtils.isEmpty(activity.selectCategoryEn)) {
            String docId = setSearchMapIcon(mPoiList, position);
            // An empty id means no class entry matched the selected category, so blue is used
            // instead of a file path.
            if (!TextUtils.isEmpty(docId)) {
                lastMarks
                        .setIcon(BitmapDescriptorFactory.fromPath(MapUtils.getMapIconPath(docId)));
            } else {
                lastMarks.setIcon(BitmapDescriptorFactory.defaultMarker(
                        BitmapDescriptorFactory.HUE_BLUE));
            }
        } else {
            lastMarks.setIcon(
                    BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
        }
        // Remembers the new focus so the next call restores its icon.
        lastMarks = mFocusMarker;
    }

    /**
     * Chooses the list a tapped marker is matched against. An office marker outside search uses
     * the offices, another marker outside search uses the current office and category points, and
     * in search mode mMapPois is used.
     */
    private void setPoiList(Marker marker) {
        if (isOfficeMarker(marker) && !activity.isJumpSearch) {
            addMarkersMap = activity.addOfficeMarkers();
        } else {
            if (!activity.isJumpSearch) {
                addMarkersMap = activity.addMarkersToCategoryMap(activity.currentOfficePosition,
                        activity.currentCategoryPosition);
            } else if (activity.isJumpSearch) {
                addMarkersMap = activity.mMapPois;
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (gMap != null) {
            // The previous focus gets its office icon back, if it is an office, before the tapped
            // marker replaces it.
            setFocusMarkerIcon();
            mFocusMarker = marker;
            setPoiList(marker);
            // Coordinates are compared after MapUtils.subDouble on both sides. The last matching
            // point wins, and index stays 0 when none matches.
            int index = 0;
            for (int i = 0; i < addMarkersMap.size(); i++) {
                if (MapUtils.subDouble(marker.getPosition().latitude) == MapUtils.subDouble(
                        addMarkersMap.get(i).getLatitude()) && MapUtils.subDouble(
                        marker.getPosition().longitude) == MapUtils.subDouble(addMarkersMap.get(i).getLongitude())) {
                    index = i;
                }
            }

            if (isOfficeMarker(marker)) {
                // Tapping the office already selected changes nothing; any other office is
                // highlighted and the activity switches to it.
                if (activity.currentOfficePosition != index) {
                    marker.setIcon(BitmapDescriptorFactory.defaultMarker(
                            BitmapDescriptorFactory.HUE_ORANGE));
                    activity.updateMapData(addMarkersMap.get(index).getMapOfficeData().officeName, index);
                }
            } else {
                marker.setIcon(
                        BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
                // Pages the point details to the tapped point.
                activity.vpPoints.setCurrentItem(index);
            }
        }
        // Returning false lets Google Maps also run its default behaviour, centring the camera on
        // the marker and opening its info window.
        return false;
    }

    /**
     * Builds the current category points plus all offices and returns isOffice of the last point
     * whose truncated coordinates match the marker; it returns false when none matches.
     */
    private boolean isOfficeMarker(Marker marker) {
        boolean isOffice = false;
        List<MapPoi> mPoiList = activity.addMarkersToCategoryMap(activity.currentOfficePosition,
                activity.currentCategoryPosition);
        mPoiList.addAll(activity.addOfficeMarkers());
        for (int i = 0; i < mPoiList.size(); i++) {
            if (MapUtils.subDouble(marker.getPosition().latitude) == MapUtils.subDouble(
                    mPoiList.get(i).getLatitude()) && MapUtils.subDouble(
                    marker.getPosition().longitude) == MapUtils.subDouble(mPoiList.get(i).getLongitude())) {
                isOffice = mPoiList.get(i).isOffice();
            }
        }
        return isOffice;
    }

    private void setFocusMarkerIcon() {
        if (isOfficeMarker(mFocusMarker)) {
            String iconName = "map/map_office_icon.png";
            mFocusMarker.setIcon(BitmapDescriptorFactory.fromAsset(iconName));
        }
    }

    /**
     * LatLngBounds.Builder.build throws IllegalStateException when no point was included, so
     * activity.mMapPois must be non-empty here.
     */
    private void moveToPoints() {
        LatLngBounds bounds = createBounds();
        gMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
        // A single point gives zero-size bounds, so the zoom is reset to two thirds of (max +
        // min). For example, max 21 and min 2 give 23 × 2 / 3 = 15.33, truncated to 15.
        if (activity.mMapPois != null && activity.mMapPois.size() == 1) {
            gMap.moveCamera(CameraUpdateFactory.zoomTo(
                    (int) ((gMap.getMaxZoomLevel() + gMap.getMinZoomLevel()) * 2.0F / 3.0F)));
        }
    }

    private LatLngBounds createBounds() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MapPoi serviceMarker : activity.mMapPois) {
            builder.include(new LatLng(serviceMarker.getLatitude(), serviceMarker.getLongitude()));
        }
        return builder.build();
    }

    /**
     * Switches to the office at position. A null entry does nothing. Otherwise mMapPois is
     * replaced with one point for that office, using the Chinese or English address by locale.
     * That office's category points and all offices are redrawn and the camera is recentred. The
     * activity's category names and grid are then refreshed.
     */
    public void updateGMapFragment(int position) {
        MapOfficeData mapOfficeData = activity.mAllOffices.get(position);
        if (mapOfficeData != null) {
            MapPoi mapPoi = new MapPoi();
            mapPoi.setMapOfficeData(mapOfficeData);
            mapPoi.setAddress(IUtility.isChinese() ? mapOfficeData.addrCN : mapOfficeData.addrEN);
            mapPoi.setTitle(mapOfficeData.officeName);
            mapPoi.setLatitude(mapOfficeData.lat);
            mapPoi.setLongitude(mapOfficeData.lng);
            // Leaving exactly one point in mMapPois makes moveToPoints apply the single-point zoom
            // on the new office.
            activity.mMapPois.clear();
            activity.mMapPois.add(mapPoi);

            List<MapPoi> mPoiList = activity.addMarkersToCategoryMap(position,
                    activity.currentCategoryPosition);
            mPoiList.addAll(activity.addOfficeMarkers());

            activity.showPointsDetails(mPoiList);
            addMarkersToMap(mPoiList);
            moveToPoints();
            activity.addCategoryNames(position);
            activity.setGridView();
        }
    }

    /**
     * Opens a download page for the missing package with ACTION_VIEW. The address is picked by SDK
     * level: 23+, 21+ or lower for the services package, and 14+, 9+ or lower for the store
     * package.
     */
    @Override
    public void onClick(View v) {
        Uri uri;
        switch (v.getId()) {
            case R.id.download_gms_button:
                if (Build.VERSION.SDK_INT >= 23) {
                    uri = Uri.parse(
                            "http://cygnus.androidapksfree.com/hulk/com.google.android.gms_v9.4.48-(430-126366917)-9448430_Android-6.0.apk");
                } else if (Build.VERSION.SDK_INT >= 21) {
                    uri = Uri.parse(
                            "http://mars.androidapksfree.com/files/mars/com.google.android.gms_v9.4.52"
                                    + "-(240-12773984)-9452240_Android-5.0.apk");
                } else {
                    uri = Uri.parse(
                            "http://cygnus.androidapksfree.com/hulk/com.google.android.gms_v9.4.52"
                                    + "-(030-127739847)-9452030_Android-2.3.apk");
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.download_google_play_button:
                if (Build.VERSION.SDK_INT >= 14) {
                    uri = Uri.parse(
                            "http://pollux.androidapksfree.com/polluxdata/eef9d0579869e6faf69f1c074e3444b3"
                                    + "/com.android.vending_v6.9.15.G-all-0-3104571-80691500_Android-4.0.apk");
                } else if (Build.VERSION.SDK_INT >= 9) {
                    uri = Uri.parse(
                            "http://earth.androidapksfree.com/AndroidBucket1/com.android.vending"
                                    + "-5.0.31-80300031-Android2.3.apk");
                } else {
                    uri = Uri.parse(
                            "http://earth.androidapksfree.com/AndroidBucket1/com.android.vending"
                                    + "-4.0.25-80200025-Android2.2.apk");
                }
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

}
