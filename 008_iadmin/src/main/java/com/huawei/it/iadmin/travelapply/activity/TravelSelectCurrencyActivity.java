/*
 * Lets the user pick a currency from a fixed list built out of resource arrays, or open
 * SearchCurrencyActivity for a search. The search result is relayed unchanged to this screen's
 * caller. A list tap is handed to the inherited intentCurrencyUI.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.TravelPluginApp;
import com.huawei.it.iadmin.travelapply.adapter.TravelSelectCurrencyAdapter;
import com.huawei.it.iadmin.travelapply.bean.TravelCurrencyInfo;
import com.huawei.it.iadmin.util.UIUtils;

import java.util.ArrayList;

/**
 * 选择币种
 *
 */
public class TravelSelectCurrencyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Shared by searchAction and search, so both search entry points return through the same
     * branch of onActivityResult.
     */
    private static final int CODE_SEARCH_CURRENCY = 5;

    /**
     * Filled once in onCreate, before the adapter is built around it.
     */
    private ArrayList<TravelCurrencyInfo> data = new ArrayList<TravelCurrencyInfo>();

    private TravelSelectCurrencyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_select_currency);
        TravelPluginApp.getInstance().addActivity(this, false);

        setTitle();

        initCommonCurrencyData();

        ListView listView = (ListView) findViewById(R.id.listView);
        // The empty header shifts list positions by one relative to indexes in data.
        listView.addHeaderView(new ViewStub(this));
        adapter = new TravelSelectCurrencyAdapter(this, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Activity设置头部显示
     */
    public void setTitle() {
        UIUtils.setEText(this, "centerTitle", getString(R.string.select_currency));
        UIUtils.setControlsVisibility(this, "titleSearchBtn", View.VISIBLE);
    }

    /**
     * 搜索功能
     *
     * @param view
     */
    public void searchAction(View view) {
        Intent intent = new Intent(this, SearchCurrencyActivity.class);
        startActivityForResult(intent, CODE_SEARCH_CURRENCY);
    }

    /**
     * 界面回退
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes or a non-OK result leave this screen open.
        if (resultCode == RESULT_OK && requestCode == CODE_SEARCH_CURRENCY) {
            setResult(RESULT_OK, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 加载页面列表
     */
    private void initCommonCurrencyData() {
        // The three arrays are read in parallel by index, and the loop runs over currencyName's
        // length. currencyNameV2 and currency must have at least as many entries, or building the
        // list throws.
        String[] currencyName = getResources().getStringArray(R.array.currencyName);
        String[] currencyNameV2 = getResources().getStringArray(R.array.currencyNameV2);
        String[] currency = getResources().getStringArray(R.array.currency);
        for (int i = 0; i < currencyName.length; i++) {
            TravelCurrencyInfo info = new TravelCurrencyInfo();
            info.setCurrencyName(currencyName[i]);
            info.setCurrencyNameV2(currencyNameV2[i]);
            info.setCurrency(currency[i]);
            data.add(info);
        }
    }

    /**
     * 打开币种搜索页面
     *
     * @param view
     */
    public void search(View view) {
        // Same target as searchAction, but started with the application context.
        Intent intent = new Intent(getApplicationContext(), SearchCurrencyActivity.class);
        startActivityForResult(intent, CODE_SEARCH_CURRENCY);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position still includes the header row.
        intentCurrencyUI(parent, position);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        TravelPluginApp.getInstance().finishSingleActivity(this);
    }

}
