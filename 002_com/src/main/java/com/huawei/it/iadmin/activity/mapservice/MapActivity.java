/*
 * Shows a chosen set of offices and their service points on a map fragment, with a horizontal
 * category grid and a swipeable pager of point details. Intent extras pick one of three modes:
 * plain office browsing, a search result view (isJumpSearch), or a titled list of points
 * (isOtherType). onCreate finds the views first and then reads the extras, because initData writes
 * titles and visibility into those views. The category grid, the page listener and the office
 * popup all share currentOfficePosition and currentCategoryPosition, and use them to rebuild
 * marker lists from mAllOffices. A static instance field exposes the live activity.
 */
package com.huawei.it.iadmin.activity.mapservice;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.mapservice.adapter.MapGridViewAdapter;
import com.huawei.it.iadmin.activity.mapservice.adapter.OfficeListSelectAdapter;
import com.huawei.it.iadmin.activity.mapservice.adapter.PointsDetailsAdapter;
import com.huawei.it.iadmin.activity.mapservice.fragment.AMapFragment;
import com.huawei.it.iadmin.activity.mapservice.fragment.GMapFragment;
import com.huawei.it.iadmin.bean.MapOfficeData;
import com.huawei.it.iadmin.bean.MapPoi;
import com.huawei.it.iadmin.bean.MerchInfo;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.SystemStatusManager;
import com.huawei.it.iadmin.utils.Commons;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Replaced in initData by the office list from the intent, so the empty default only lasts
     * until then; every office lookup indexes it by currentOfficePosition.
     */
    public List<MapOfficeData> mAllOffices = new ArrayList<>();
    /**
     * Points passed in by the intent; in search mode the pager's marker highlighting uses this
     * list, and both jumpSearchActivity and addSearchToCategoryMap read the office of its first
     * element.
     */
    public List<MapPoi> mMapPois = new ArrayList<MapPoi>();

    /**
     * Indexes mAllOffices; set by addCategoryNames and updateMapData.
     */
    public int currentOfficePosition = 0;
    /**
     * Indexes the current office's classList; set by a grid click and reset to 0 when
     * updateMapData switches office.
     */
    public int currentCategoryPosition = 0;
    /**
     * Grid labels, one per category of the current office, in Chinese or English according to
     * IUtility.isChinese().
     */
    private List<String> mCategoryNames = new ArrayList<>();

    /**
     * Read from the "map_flag_google" extra; when true GMapFragment is loaded and receives every
     * marker call, otherwise AMapFragment does.
     */
    private boolean isGoogle = false;
    /**
     * Reset to true on every onResume.
     */
    public boolean isLoadFirst = true;

    /**
     * Both fragments are created up front, but loadMapFragment attaches only the one chosen by
     * isGoogle.
     */
    private AMapFragment aMapFragment = new AMapFragment();
    private GMapFragment gMapFragment = new GMapFragment();

    private ImageButton mapBackBtn;
    private TextView mapTitleView;
    private TextView mapItemTv;//标题左边文字
    public RelativeLayout mapTitleTvRl;
    private ImageView mapTitleTvIv;//三角形
    private ImageView mapSearchImg;
    private ImageView mapGradeImg;
    private GridView mapGradeGv;
    private MapGridViewAdapter mapGridViewAdapter;

    private RelativeLayout mapGradeRl;
    public ViewPager vpPoints;
    /**
     * Set from the "select_category_en" extra only when "is_jump_search" is present; it defaults
     * to an empty string when that key is absent.
     */
    public String selectCategoryEn;

    private PointsDetailsAdapter pagerAdapter;

    public RelativeLayout mapHead;
    public RelativeLayout rlVp;

    public boolean isJumpSearch = false;
    /**
     * Holds the most recently created activity. It is cleared in onDestroy when it still refers to
     * the destroyed activity.
     */
    private static MapActivity instance = null;
    private String extrasMapPageTitle = "";
    /**
     * True whenever the "extras_map_page_title" key is present. It causes onCreate to skip
     * category setup and onClick to ignore title taps.
     */
    public boolean isOtherType = false;
    public String currentServiceTypeNameEN = "";

    /**
     * Returns null before any onCreate has run and after the most recent activity has been
     * destroyed.
     */
    public static MapActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_map);
        // initView must run before initData, since initData sets text and visibility on the views
        // found here.
        initView();
        initData();
        // Category setup runs only outside the titled mode: it selects office 0, collects its
        // category names, then sizes the grid from them, so the order of these three calls
        // matters.
        if (!isOtherType) {
            setTitleIconDown();
            addCategoryNames(0);
            setGridView();
        }
        // The fragment is attached only after isGoogle has been read in initData.
        loadMapFragment();
    }

    @Override
    protected void onDestroy() {
        // Clears the field only if no newer activity has replaced it, so destroying an older
        // instance leaves a newer one reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set back to true every time the activity returns to the foreground.
        isLoadFirst = true;
    }

    /**
     * Copies the English service type name of the current category. The previous value is kept
     * when the category index is past the class list, e.g. category 3 of an office with 2 classes.
     * The office index is not range-checked.
     */
    public void setCurrentServiceTypeNameEn() {
        if (!isOtherType) {
            if (mAllOffices.get(currentOfficePosition).classList.size() > currentCategoryPosition) {
                currentServiceTypeNameEN = mAllOffices.get(currentOfficePosition).classList.get(currentCategoryPosition).serviceTypeNameEN;
            }
        }
    }

    private void initData() {
        // The title extra's presence alone switches to the titled mode, whatever its value.
        if (getIntent().hasExtra("extras_map_page_title")) {
            extrasMapPageTitle = getIntent().getExtras().getString("extras_map_page_title");
            isOtherType = true;
        }
        // Both lists come from serialized extras and replace the defaults, so later reads see
        // whatever the caller put in the bundle.
        mMapPois = (List<MapPoi>) getIntent().getExtras().getSerializable("extras_map_poi_list");
        mAllOffices = (List<MapOfficeData>) getIntent().getExtras().getSerializable("extras_map_all_offices");
        isGoogle = getIntent().getExtras().getBoolean("map_flag_google");

        //关于Map界面搜索新增的字段
        if (getIntent().hasExtra("is_jump_search")) {
            isJumpSearch = getIntent().getExtras().getBoolean("is_jump_search");
            selectCategoryEn = getIntent().getExtras().getString("select_category_en", "");
        }
        // Of the four flag combinations, three have a branch here; search mode combined with
        // titled mode matches none, so the views keep their layout defaults.
        if (isJumpSearch && !isOtherType) {
            mapTitleView.setText(getIntent().getExtras().getString("is_jump_search_title"));
            mapGradeRl.setVisibility(View.GONE);
            mapTitleTvIv.setVisibility(View.GONE);
            mapItemTv.setVisibility(View.VISIBLE);
            mapSearchImg.setVisibility(View.GONE);
        } else if (!isJumpSearch && !isOtherType) {
            // Plain mode titles the screen with the first office, so mAllOffices must hold at
            // least one office here.
            mapTitleView.setText(mAllOffices.get(0).officeName);
            setTitle(mAllOffices.get(0).officeName);
            mapGradeRl.setVisibility(View.VISIBLE);
            mapTitleTvIv.setVisibility(View.VISIBLE);
            mapItemTv.setVisibility(View.GONE);
            mapSearchImg.setVisibility(View.VISIBLE);
        } else if (!isJumpSearch && isOtherType) {
            mapTitleView.setText(extrasMapPageTitle);
            mapGradeRl.setVisibility(View.GONE);
            mapTitleTvIv.setVisibility(View.GONE);
            mapItemTv.setVisibility(View.GONE);
            mapSearchImg.setVisibility(View.GONE);
        }

    }

    private void initView() {
        mapBackBtn = (ImageButton) findViewById(R.id.map_back_btn);
        mapTitleView = (TextView) findViewById(R.id.map_title_view);
        mapItemTv = (TextView) findViewById(R.id.map_item_tv);

        mapTitleTvRl = (RelativeLayout) findViewById(R.id.map_title_tv_rl);

        mapTitleTvIv = (ImageView) findViewById(R.id.map_title_tv_iv);
        mapSearchImg = (ImageView) findViewById(R.id.map_search_img);
        mapGradeImg = (ImageView) findViewById(R.id.map_grade_img);
        mapGradeGv = (GridView) findViewById(R.id.map_grade_gv);
        mapGradeRl = (RelativeLayout) findViewById(R.id.map_grade_rl);
        vpPoints = (ViewPager) findViewById(R.id.vp_points);
        mapHead = (RelativeLayout) findViewById(R.id.map_head);
        rlVp = (RelativeLayout) findViewById(R.id.rl_vp);
        mapGradeImg.setOnClickListener(this);
        mapBackBtn.setOnClickListener(this);
        mapSearchImg.setOnClickListener(this);
        mapTitleTvRl.setOnClickListener(this);
        mapItemTv.setOnClickListener(this);

        // When a page is chosen, the matching marker is highlighted. In search mode page i maps to
        // mMapPois, otherwise to the current category's point list, which has the same order as
        // the pager pages built from it.
        vpPoints.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (isGoogle) {
                    if (isJumpSearch) {
                        gMapFragment.setSearchMapIcon(i, mMapPois);
                    } else {
                        gMapFragment.setMapIcon(i, addMarkersToCategoryMap(currentOfficePosition,
                                currentCategoryPosition));
                    }

                } else {
                    if (isJumpSearch) {
                        aMapFragment.setSearchMapIcon(i, mMapPois);
                    } else {
                        aMapFragment.setMapIcon(i, addMarkersToCategoryMap(currentOfficePosition,
                                currentCategoryPosition));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Selecting category 2 highlights it, then sends its points plus one marker per office to
        // the active fragment; with 4 points and 3 offices the map gets 7 markers and the pager 4
        // pages, because showPointsDetails drops the office markers.
        mapGradeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentCategoryPosition = position;
                String title = (String) parent.getItemAtPosition(currentCategoryPosition);
                mapGridViewAdapter.setCurrentPosition(position);
                mapGridViewAdapter.notifyDataSetChanged();
                List<MapPoi> mapPois = addMarkersToCategoryMap(currentOfficePosition, currentCategoryPosition);
                // Office markers go after the category points, so pager index i still matches
                // point i.
                mapPois.addAll(addOfficeMarkers());
                showPointsDetails(mapPois);
                if (!isGoogle) {
                    aMapFragment.addMarkersToMap(mapPois);
                } else {
                    gMapFragment.addMarkersToMap(mapPois);
                }
            }
        });
    }

    /**
     * The office dropdown arrow is shown and the title is clickable only when there is at least
     * one office and the screen is not in search mode.
     */
    private void setTitleIconDown() {
        if (mAllOffices.size() > 0 && !isJumpSearch) {
            mapTitleTvIv.setVisibility(View.VISIBLE);
            mapTitleTvRl.setEnabled(true);
            mapTitleTvRl.setClickable(true);
        } else {
            mapTitleTvIv.setVisibility(View.GONE);
            mapTitleTvRl.setEnabled(false);
            mapTitleTvRl.setClickable(false);
        }
    }

    /**
     * Makes the given office current and rebuilds the labels from its classList. The grid row is
     * shown only when there is a label and the screen is not in search mode.
     */
    public void addCategoryNames(int position) {
        currentOfficePosition = position;
        mCategoryNames.clear();

        for (int i = 0; i < mAllOffices.get(position).classList.size(); i++) {
            mCategoryNames.add(IUtility.isChinese() ? mAllOffices.get(position).classList.get(i).serviceTypeNameCN : mAllOffices.get(position).classList.get(i).serviceTypeNameEN);
        }
        if (mCategoryNames.size() > 0 && !isJumpSearch) {
            mapGradeRl.setVisibility(View.VISIBLE);
        } else {
            mapGradeRl.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the grid so all labels sit in one row: with 3 categories at density 2.0 the grid is 3
     * × 110 × 2 = 660 px wide, with 200 px columns. size is read before the fallback label is
     * added, so width and column count follow the category count.
     */
    public void setGridView() {
        int size = mCategoryNames.size();

        if (size == 0) {
            // An office with no categories gets the first office's localized name as its only
            // label.
            mCategoryNames.clear();
            mCategoryNames.add(IUtility.isChinese() ? mAllOffices.get(0).officeNameCN : mAllOffices.get(0).officeNameEN);
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridViewWidth = (int) (size * 110 * density);
        int itemWidth = (int) (100 * density); // item宽度

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridViewWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        mapGradeGv.setLayoutParams(params);
        mapGradeGv.setColumnWidth(itemWidth);
        // Spacing is given in raw pixels, unlike the density-scaled widths above.
        mapGradeGv.setHorizontalSpacing(20);
        mapGradeGv.setStretchMode(GridView.NO_STRETCH);
        mapGradeGv.setNumColumns(size);
        mapGridViewAdapter = new MapGridViewAdapter(this, mCategoryNames);
        // The highlight starts on the first label.
        mapGridViewAdapter.setCurrentPosition(0);
        mapGradeGv.setAdapter(mapGridViewAdapter);
    }

    /**
     * Office markers are filtered out, so the pager only pages through service points. If no point
     * is left the pager is hidden. A null or empty argument leaves the pager visible with its
     * previous adapter.
     */
    public void showPointsDetails(List<MapPoi> pois) {
        rlVp.setVisibility(View.VISIBLE);
        if (pois != null && pois.size() != 0) {
            List<MapPoi> poiList = new ArrayList<>();
            for (int i = 0; i < pois.size(); i++) {
                if (!pois.get(i).isOffice()) {
                    poiList.add(pois.get(i));
                }
            }
            if (poiList.size() == 0) {
                rlVp.setVisibility(View.GONE);
            } else {
                // A new adapter is built on each call, and the pager returns to its first page.
                pagerAdapter = new PointsDetailsAdapter(this, addMerchInfo(poiList));
                // Keeps up to three pages on each side of the current page alive.
                vpPoints.setOffscreenPageLimit(3);
                vpPoints.setPageMargin(20);
                vpPoints.setAdapter(pagerAdapter);
                vpPoints.setCurrentItem(0);
            }
        }
    }

    /**
     * Attaches a MerchInfo built from the category's point list to each poi, matching them by
     * index. The list is aliased, not copied, so the caller's objects gain the info. The loop runs
     * only in plain mode and only while poi i has no object. After the first pass every poi has
     * one, so the loop stops at i = 1. If the counts differ, null is returned instead of the list.
     */
    private List<MapPoi> addMerchInfo(List<MapPoi> poiList) {
        List<MapPoi> mapPois = poiList;
        //判断是否是 搜索界面带过来的数据
        for (int i = 0; i < mapPois.size() && mapPois.get(i).getObject() == null && !isJumpSearch && !isOtherType; i++) {
            // Uses the office stored on poi i and the current category index to find the source
            // points.
            List<MapOfficeData.PointList> pointList = mapPois.get(i).getMapOfficeData().classList.get(currentCategoryPosition).pointList;
            if (mapPois.size() != pointList.size()) {
                mapPois = null;
                break;
            }
            for (int j = 0; j < pointList.size(); j++) {
                MerchInfo merchInfo = new MerchInfo();
                merchInfo.setMerchId(pointList.get(j).merchId);
                merchInfo.setMerchNameCN(pointList.get(j).merchNameCN);
                merchInfo.setMerchNameEN(pointList.get(j).merchNameEN);
                merchInfo.setMerchAddrCN(pointList.get(j).merchAddrCN);
                merchInfo.setMerchAddrEN(pointList.get(j).merchAddrEN);
                merchInfo.setMerchEdmId(pointList.get(j).merchEdmId);
                merchInfo.setMerchLat(pointList.get(j).merchLat);
                merchInfo.setMerchLng(pointList.get(j).merchLng);
                merchInfo.setMerchPhone(pointList.get(j).merchPhone);
                merchInfo.setMerchDesCN(pointList.get(j).merchDesCN);
                merchInfo.setMerchDesEN(pointList.get(j).merchDesEN);
                merchInfo.setMerchDate(pointList.get(j).merchDate);
                mapPois.get(j).setObject(merchInfo);
            }
        }
        return mapPois;
    }

    /*
   * 添加网点的data
   * */
    public List<MapPoi> addMarkersToCategoryMap(int officePosition, int categoryPosition) {
        MapOfficeData mapOfficeData = mAllOffices.get(officePosition);
        List<MapPoi> mapPoiList = new ArrayList<>();
        if (mapOfficeData.classList != null && mapOfficeData.classList.size() > 0 && mapOfficeData.classList.get(categoryPosition).pointList != null) {
            for (int i = 0; i < mapOfficeData.classList.get(categoryPosition).pointList.size(); i++) {
                MapPoi mapPoi = new MapPoi();
                mapPoi.setMapOfficeData(mapOfficeData);
                mapPoi.setAddress(IUtility.isChinese() ? mapOfficeData.classList.get(categoryPosition).pointList.get(i).merchAddrCN :
                        mapOfficeData.classList.get(categoryPosition).pointList.get(i).merchAddrEN);
                mapPoi.setTitle(IUtility.isChinese() ? mapOfficeData.classList.get(categoryPosition).pointList.get(i).merchNameCN :
                        mapOfficeData.classList.get(categoryPosition).pointList.get(i).merchNameEN);
                mapPoi.setLatitude(mapOfficeData.classList.get(categoryPosition).pointList.get(i).merchLat);
                mapPoi.setLongitude(mapOfficeData.classList.get(categoryPosition).pointList.get(i).merchLng);
                mapPoi.setOffice(false);
                mapPoiList.add(mapPoi);
            }
        }
        return mapPoiList;
    }

    /**
     * 添加网点的data
     * 关于搜索页面
     */
    public List<MapPoi> addSearchToCategoryMap(int selectSearchPoit) {
        // Mirrors addMarkersToCategoryMap, but takes the office from the first passed-in point
        // instead of from mAllOffices.
        List<MapPoi> mapPoiList = new ArrayList<MapPoi>();
        // The search points share one office. Returns an empty list when there is no point, or when
        // selectSearchPoit is not below the size of that office's category list.
        if (mMapPois.size() > 0 && mMapPois.get(0).getMapOfficeData().classList.size() > selectSearchPoit) {
            List<MapOfficeData.PointList> pointList = mMapPois.get(0).getMapOfficeData().classList.get(selectSearchPoit).pointList;
            for (int i = 0; i < pointList.size(); i++) {
                MapPoi mapPoi = new MapPoi();
                mapPoi.setMapOfficeData(mMapPois.get(0).getMapOfficeData());
                mapPoi.setAddress(IUtility.isChinese() ? pointList.get(i).merchAddrCN : pointList.get(i).merchAddrEN);
                mapPoi.setTitle(IUtility.isChinese() ? pointList.get(i).merchNameCN : pointList.get(i).merchNameEN);
                mapPoi.setLatitude(pointList.get(i).merchLat);
                mapPoi.setLongitude(pointList.get(i).merchLng);
                mapPoi.setOffice(false);
                mapPoiList.add(mapPoi);
            }
        }
        return mapPoiList;
    }

    /*
    * 添加level的maker
    * */
    public List<MapPoi> addOfficeMarkers() {

        List<MapPoi> mapPois = new ArrayList<>();
        for (int i = 0; i < mAllOffices.size(); i++) {
            MapPoi officesMarker = new MapPoi();
            officesMarker.setMapOfficeData(mAllOffices.get(i));
            officesMarker.setAddress(IUtility.isChinese() ? mAllOffices.get(i).addrCN : mAllOffices.get(i).addrEN);
            officesMarker.setTitle(IUtility.isChinese() ? mAllOffices.get(i).officeNameCN : mAllOffices.get(i).officeNameEN);
            officesMarker.setLatitude(mAllOffices.get(i).lat);
            officesMarker.setLongitude(mAllOffices.get(i).lng);
            officesMarker.setOffice(true);
            mapPois.add(officesMarker);
        }

        return mapPois;
    }

    /**
     * replace leaves exactly one map fragment in the container.
     */
    private void loadMapFragment() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!isGoogle) {
            transaction.replace(R.id.map_fragment_layout, aMapFragment).commit();
        } else {
            transaction.replace(R.id.map_fragment_layout, gMapFragment).commit();
        }
    }


    /**
     * Hands the first passed-in point to the search screen, so mMapPois must not be empty here;
     * the fade replaces the default transition.
     */
    private void jumpSearchActivity() {
        startActivity(MapSearchActivity.newIntent(this, mMapPois.get(0), isGoogle));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /**
     * Shows a full-width list of office names under the title bar. Nothing is shown for a null or
     * empty list.
     */
    public void showMenuList(List<String> titleList) {
        if (titleList != null && titleList.size() > 0) {
            final LayoutInflater inflater = LayoutInflater.from(this);
            View baseView = inflater.inflate(R.layout.office_list_popwindow, null);
            ListView officeListView = (ListView) baseView.findViewById(R.id.office_listview);
            final PopupWindow popupWindow = new PopupWindow(baseView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable lets outside touches dismiss the focusable popup.
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.translucent));
            final OfficeListSelectAdapter officeListSelectAdapter = new OfficeListSelectAdapter(this, titleList);
            officeListView.setAdapter(officeListSelectAdapter);
            popupWindow.setOutsideTouchable(true);
            // Dims the window to 0.7 while the popup is open; the dismiss listener restores it to
            // 1.
            Commons.darkenBackgroud(this, 0.7f);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Commons.darkenBackgroud(MapActivity.this, 1f);
                    popupWindow.dismiss();
                }
            });
            officeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String title = (String) parent.getItemAtPosition(position);
                    // Picking the office already shown just closes the popup without reloading the
                    // map.
                    if (currentOfficePosition != position) {
                        updateMapData(title, position);
                    }
                    popupWindow.dismiss();
                }
            });

            if (popupWindow.isShowing()) {
                popupWindow.dismiss();//如果当前状态是显示，那么就消失
            } else {
                // The popup's y offset is the title bar height plus the status bar height, which
                // places it just below the title.
                popupWindow.showAtLocation(mapTitleTvRl, Gravity.TOP, 0, mapTitleTvRl.getHeight() + SystemStatusManager
                        .getStatusHeight(this));
            }
        }
    }

    /**
     * Resets the category to the first one and lets the active fragment redraw the chosen office.
     * The category labels are not rebuilt here.
     */
    public void updateMapData(String title, int position) {
        mapTitleView.setText(title);
        currentOfficePosition = position;
        currentCategoryPosition = 0;
        if (isGoogle) {
            gMapFragment.updateGMapFragment(position);
        } else {
            aMapFragment.updateAMapFragment(position);
        }
    }


    /**
     * Each entry prefers the localized office name and falls back to officeName when that name is
     * empty.
     */
    private void clickTitleView() {
        List<String> officeName = new ArrayList<>();
        for (int i = 0; i < mAllOffices.size(); i++) {
            String title = mAllOffices.get(i).officeName;
            String titleData = "";
            if (IUtility.isChinese()) {
                titleData = mAllOffices.get(i).officeNameCN;
            } else {
                titleData = mAllOffices.get(i).officeNameEN;
            }
            if (!TextUtils.isEmpty(titleData)) {
                title = titleData;
            }
            officeName.add(title);
        }
        showMenuList(officeName);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_grade_img:
                jumpSearchActivity();
                break;
            case R.id.map_back_btn:
                finish();
                break;
            case R.id.map_title_tv_rl:
                // In the titled mode there is no office list to pick from, so taps on the title
                // are ignored.
                if (!isOtherType) {
                    clickTitleView();
                }
                break;
            case R.id.map_item_tv:
                finish();
                break;
            case R.id.map_search_img:
                jumpSearchActivity();
                break;
            default:
                break;
        }
    }
}
