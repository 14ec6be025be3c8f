/*
 * Shows a list of map search results handed over through an intent and lets the user open them on
 * the map screen. newIntent packs the search title, category key, result list and map-type flag
 * into extras, and onCreate unpacks them into fields that initViews and jumpMapActivity read
 * later. Tapping a row sends only that point to MapActivity, while the view-on-map button sends
 * the whole list. Both start the map for a result, so that a close code returned from the map is
 * passed back to this screen's caller and this screen finishes too.
 */
package com.huawei.it.iadmin.activity.mapservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.mapservice.adapter.SearchResultListAdapter;
import com.huawei.it.iadmin.activity.me.BaseActivity;
import com.huawei.it.iadmin.bean.MapPoi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图搜索结果列表界面
 */
public class MapSearchResultActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String EXTRA_SEARCH_TITLE = "extra_search_title";
    private static final String SELECT_CATEGORY_EN = "select_category_en";
    private static final String EXTRA_SEARCH_RESULT = "extra_search_result";
    private static final String EXTRA_IS_GOOGLE_MAP = "extra_is_google_map";
    /**
     * Request code used when starting MapActivity; onActivityResult reacts only to results
     * carrying it.
     */
    private static final int REQ_IS_CANCEL_SEARCH = 0x11;
    /**
     * Close code that is both expected back from MapActivity and forwarded unchanged to whoever
     * started this screen.
     */
    private static final int RESULT_CODE_CLOSE = 50;
    private ListView mSearchResultListView;
    private BaseAdapter mAdapter;
    /**
     * Starts as an empty list, so the adapter and click handlers still work when no result list
     * was passed.
     */
    private List<MapPoi> mMarkers = new ArrayList<MapPoi>();
    private String mTitle;
    private String selectCategoryEn;
    private boolean mIsGoogleMap; // 判断是不是google地图

    /**
     * 启动MapSearchResultActivity
     *
     * @param title     搜索框中搜索的词
     * @param resultMap 搜索的结果
     */
    public static Intent newIntent(Context context, String title, List<MapPoi> resultMap, String category_en) {
        // Same as the full overload with isGoogleMap defaulted to false.
        return newIntent(context, title, resultMap, false, category_en);
    }

    /**
     * 启动MapSearchResultActivity
     *
     * @param title     搜索框中搜索的词
     * @param resultMap 搜索的结果
     */
    public static Intent newIntent(Context context, String title, List<MapPoi> resultMap, boolean isGoogleMap, String category_en) {
        Intent intent = new Intent(context, MapSearchResultActivity.class);
        Bundle data = new Bundle();
        // Empty title or category is left out of the bundle, and onCreate then falls back to "".
        if (!TextUtils.isEmpty(title)) {
            data.putString(EXTRA_SEARCH_TITLE, title);
        }
        if (!TextUtils.isEmpty(category_en)) {
            data.putString(SELECT_CATEGORY_EN, category_en);
        }
        // The cast requires the passed list to implement Serializable, as ArrayList does;
        // otherwise it throws ClassCastException.
        if (null != resultMap)
            data.putSerializable(EXTRA_SEARCH_RESULT, (Serializable) resultMap);
        data.putBoolean(EXTRA_IS_GOOGLE_MAP, isGoogleMap);

        intent.putExtras(data);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_search_result);

        // Requires the intent to carry extras, which newIntent always attaches even when every
        // optional value was skipped.
        mTitle = getIntent().getExtras().getString(EXTRA_SEARCH_TITLE, "");
        selectCategoryEn = getIntent().getExtras().getString(SELECT_CATEGORY_EN, "");
        List<MapPoi> result = (List<MapPoi>) getIntent().getExtras().getSerializable(EXTRA_SEARCH_RESULT);
        if (result != null) {
            // Copying into the existing list keeps mMarkers non-null when the result extra is
            // absent.
            mMarkers.addAll(result);
        }
        mIsGoogleMap = getIntent().getExtras().getBoolean(EXTRA_IS_GOOGLE_MAP, false);
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the close code is forwarded; any other result, such as the user backing out of the
        // map, leaves this list on screen.
        if (requestCode == REQ_IS_CANCEL_SEARCH) {
            if (resultCode == RESULT_CODE_CLOSE) {
                setResult(RESULT_CODE_CLOSE);
                finish();
            }
        }
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(mTitle);

        ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 设置搜索结果
        mSearchResultListView = (ListView) findViewById(R.id.search_result_list_view);
        // The adapter is built over mMarkers itself, so list positions line up with indexes into
        // that field.
        mAdapter = new SearchResultListAdapter(this, mMarkers);
        mSearchResultListView.setAdapter(mAdapter);
        mSearchResultListView.setOnItemClickListener(this);

        Button viewOnMapBtn = (Button) findViewById(R.id.view_on_map_btn);
        viewOnMapBtn.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into mMarkers, the list the adapter was given.
        MapPoi marker = mMarkers.get(position);
        // Wrapped in a new one-element list because jumpMapActivity always takes a list.
        List<MapPoi> data = new ArrayList<MapPoi>();
        data.add(marker);
        jumpMapActivity(data);
    }

    private void jumpMapActivity(List<MapPoi> data) {
        Intent intentAMap = new Intent(this, MapActivity.class);
        // All offices are read from MapLoadActivity's static field at the moment of the jump.
        intentAMap.putExtra("extras_map_all_offices", (Serializable) MapLoadActivity.mapOfficeList);
        intentAMap.putExtra("extras_map_poi_list", (Serializable) data);
        intentAMap.putExtra("is_jump_search", true);
        intentAMap.putExtra("is_jump_search_title", mTitle);
        intentAMap.putExtra(SELECT_CATEGORY_EN, selectCategoryEn);
        if (mIsGoogleMap) {
            intentAMap.putExtra("map_flag_google", true);
        } else {
            intentAMap.putExtra("map_flag_google", false);
        }
        // Started for a result so that onActivityResult can pass a close request back up the
        // chain.
        startActivityForResult(intentAMap, REQ_IS_CANCEL_SEARCH);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_on_map_btn:
                // Sends every result, unlike a row tap, which sends just one.
                jumpMapActivity(mMarkers);
                break;
            default:
                break;
        }
    }
}
