/*
 * Lets the user search countries by name and return one to the caller. search checks for an empty
 * keyword and for network access, then getNationalityInfo sends one paged request to
 * GET_COUNTRY_INFO. The callback appends the results to data, the list the adapter was built with,
 * and posts a message. messageHandler then switches between listView and noDataView and refreshes
 * the adapter. Tapping a country returns it as "countryInfo" with RESULT_OK.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.TravelPluginApp;
import com.huawei.it.iadmin.travelapply.adapter.TravelSelectNationalityAdapter;
import com.huawei.it.iadmin.travelapply.bean.TravelCountry;
import com.huawei.it.iadmin.travelapply.bean.TravelCountryList;
import com.huawei.it.iadmin.travelapply.utils.IUrlUtil;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.util.UIUtils;

import java.util.ArrayList;

public class TravelSelectNationalityActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    /**
     * These are the message codes that the request callback sends to messageHandler.
     */
    private static final int SHOW_SUCCESS_DATA = 1;
    private static final int SHOW_ERROR_MSG = 2;
    private ArrayList<TravelCountry> data = new ArrayList<>();

    private TravelSelectNationalityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_search_nationality);
        setTitle(getString(R.string.lbl_businessApply));
        TravelPluginApp.getInstance().addActivity(this, false);

        EditText editText = findViewById(R.id.editText);
        editText.setHint(R.string.lbl_inputNationalityName);

        final ListView listView = findViewById(R.id.listView);
        listView.addHeaderView(new ViewStub(this));
        adapter = new TravelSelectNationalityAdapter(this, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void search(View view) {

        // The adapter is cleared before the checks, so a rejected search still empties the list.
        adapter.clear();
        String content = UIUtils.getControlsEText(this, "editText");
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showMessage(this, getString(R.string.lbl_inputNationalityName),
                    Toast.LENGTH_SHORT);
        } else {
            hideKeyboard(null);
            if (!IUtility.isNetworkAvailable(this)) {
                ToastUtil.showMessage(this, getString(R.string.lbl_netWorkError),
                        Toast.LENGTH_SHORT);
            } else {
                getNationalityInfo(content);
            }
        }
    }

    private void getNationalityInfo(String keyWord) {
        // This dialog is dismissed by messageHandler once the callback has posted either message.
        showTrPDialog();

        RequestParams params = new RequestParams();
        params.add("countryName", keyWord);
        params.add("countryCode", "");
        // Asks for page 1 with a page size of 100000, so all matches are expected in a single
        // response.
        params.add("pageNo", "1");
        params.add("pageSize", "100000");

        HttpRequest task =HttpUtils.create(this);
        task.setUrl(IUrlUtil.GET_COUNTRY_INFO);
        // cache for two weeks
        task.setExpired(1209600000L);
        task.setParams(params);
        task.setCallback(new ObjectCallback<TravelCountryList>() {

            @Override
            public void onResponse(int httpCode, String message, TravelCountryList item) {
                // Only httpCode 0 together with a non-empty returnCode equal to "100", ignoring
                // case, and a non-empty countryList leads to success. Any other combination shows
                // the empty view. For example, httpCode 0 with returnCode "100" and an empty list
                // shows noDataView.
                if (httpCode == 0) {

                    if(item != null && !TextUtils.isEmpty(item.returnCode) && item.returnCode.equalsIgnoreCase("100") ) {
                        if(item.countryList != null && item.countryList.size() > 0) {
                            // Rows are added here, but the adapter is notified only when
                            // messageHandler handles SHOW_SUCCESS_DATA.
                            data.addAll(item.countryList);
                            messageHandler.obtainMessage(SHOW_SUCCESS_DATA).sendToTarget();
                        } else {
                            messageHandler.obtainMessage(SHOW_ERROR_MSG).sendToTarget();
                        }
                    } else {
                        messageHandler.obtainMessage(SHOW_ERROR_MSG).sendToTarget();
                    }
                } else
                    messageHandler.obtainMessage(SHOW_ERROR_MSG).sendToTarget();
            }
        });
        task.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            TravelCountry bean =
                    (TravelCountry) parent.getItemAtPosition(position);
            // Tapping the header row gives a null item and is ignored.
            if (bean != null) {
                Intent it = new Intent();
                it.putExtra("countryInfo", bean);
                setResult(Activity.RESULT_OK, it);
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns the callback's result codes into view changes on the handler's thread.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int id = msg.what;

            if (id == SHOW_SUCCESS_DATA) {
                UIUtils.setControlsVisibility(instance, "listView", View.VISIBLE);
                UIUtils.setControlsVisibility(instance, "noDataView", View.GONE);
                adapter.notifyDataSetChanged();
            } else if (id == SHOW_ERROR_MSG) {
                UIUtils.setControlsVisibility(instance, "listView", View.GONE);
                UIUtils.setControlsVisibility(instance, "noDataView", View.VISIBLE);
            }
            // The dialog is dismissed for every message, whether the search succeeded or not.
            dismissTrPDialog();
        }

    };

}
