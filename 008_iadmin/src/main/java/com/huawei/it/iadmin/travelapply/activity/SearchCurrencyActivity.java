/*
 * Lets the user type a currency name, fetch matching currencies from a server and pick one from a
 * list. Tapping the search button sends the trimmed text to getCurrencyInfo. Its HTTP callback
 * refills the shared data list and posts SUCCESS_DATA or ERROR_MSG to the handler. The handler
 * then switches between the list and the empty view and closes the progress dialog. The same
 * handler also opens the keyboard half a second after the views are set up, and item taps are
 * passed to intentCurrencyUI with the raw list position.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.huawei.it.iadmin.travelapply.adapter.TravelSelectCurrencyAdapter;
import com.huawei.it.iadmin.travelapply.bean.TravelCurrencyInfo;
import com.huawei.it.iadmin.travelapply.bean.TravelCurrencyList;
import com.huawei.it.iadmin.travelapply.utils.IUrlUtil;
import com.huawei.it.iadmin.util.ToastUtil;

import java.util.ArrayList;

public class SearchCurrencyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    private EditText currencyInputText = null;
    private ListView listView;
    private View noDataView;
    private TravelSelectCurrencyAdapter adapter;
    private static final int ERROR_MSG=2;
    private static final int SUCCESS_DATA=1;
    private static final int WHAT_SHOW_KEYBOARD = 0X0B;
    private ArrayList<TravelCurrencyInfo> data = new ArrayList<TravelCurrencyInfo>();
    /**
     * Runs on the thread that created the activity, so view changes asked for by the network
     * callback happen here. Each message, including the keyboard one, ends by dismissing the
     * progress dialog.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == ERROR_MSG){
                noDataView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }else if(msg.what == SUCCESS_DATA){
                // The adapter was built around the same data list that the callback refilled, so
                // notifying it is enough to draw the new results.
                adapter.notifyDataSetChanged();
                noDataView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }else if(msg.what == WHAT_SHOW_KEYBOARD){
                showKeyboard(currencyInputText);
            }
            dismissTrPDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_search_currency);
        initView();
    }

    private void initView() {
        findViewById(R.id.start_search).setOnClickListener(this);
        currencyInputText = (EditText) findViewById(R.id.id_header_search_et_keyword);
        findViewById(R.id.return_btn).setOnClickListener(this);
        // The keyboard request goes through the handler after 500 ms, so it also calls
        // dismissTrPDialog even though no dialog was shown for it.
        handler.sendEmptyMessageDelayed(WHAT_SHOW_KEYBOARD, 500);

        noDataView = findViewById(R.id.noDataView);
        listView = (ListView) findViewById(R.id.listView);
        // The empty ViewStub header takes list position 0, so the first currency row reaches
        // onItemClick with position 1.
        listView.addHeaderView(new ViewStub(this));
        adapter = new TravelSelectCurrencyAdapter(this,data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        final View currencyClearView = findViewById(R.id.id_header_search_iv_clear);
        currencyClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currencyInputText.setText("");
            }
        });
        currencyInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the field holds non-blank text; a field of
                // only spaces counts as empty and hides it.
                if(!"".equals(currencyInputText.getText().toString().trim().trim())){
                    currencyClearView.setVisibility(View.VISIBLE);
                }else{
                    currencyClearView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position includes the header view, so it is one more than the matching index in
        // data.
        intentCurrencyUI(parent,position);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.start_search:
                // Blank or whitespace-only input shows a toast and sends no request; otherwise the
                // keyboard is hidden before the search starts.
                String input = currencyInputText.getText().toString().trim();
                if(TextUtils.isEmpty(input)){
                    ToastUtil.showMessage(this,getString(R.string.lbl_pleaseInputSignPeopleNoOrName),Toast.LENGTH_SHORT);
                }else{
                    hideKeyboard(null);
                    getCurrencyInfo(input);
                }
                break;
            case R.id.return_btn:
                finish();
                break;
        }
    }

    /**
     * 获取外币信息
     */
    private void getCurrencyInfo(String keyWork) {
        // The handler dismisses this dialog whichever message the callback posts.
        showTrPDialog();
        RequestParams params = new RequestParams();
        // Page 1 with a page size of 100000 asks for all matches in one response.
        params.add("pageNo", "1");
        params.add("currencyName", keyWork);
        params.add("pageSize", "100000");
        HttpRequest task = HttpUtils.create(this);
        task.setUrl(IUrlUtil.GET_CURRENCY_INFO);
        task.setParams(params);
        task.setCallback(new ObjectCallback<TravelCurrencyList>() {
            @Override
            public void onResponse(int responseCode, String message, TravelCurrencyList result) {
                // Success needs responseCode 0, a non-null result whose returnCode equals "100"
                // ignoring case, and a non-empty currencyList. Every other case posts ERROR_MSG,
                // which hides the list but leaves the earlier data unchanged.
                if (responseCode == 0) {
                    if (result != null && !TextUtils.isEmpty(result.returnCode)
                            && result.returnCode.equalsIgnoreCase("100")) {
                        if(result.currencyList !=null && result.currencyList.size()>0){
                            // Results replace the contents of data, the list the adapter was built with,
                            // and are only drawn once the handler message arrives.
                            data.clear();
                            data.addAll(result.currencyList);
                            handler.obtainMessage(SUCCESS_DATA).sendToTarget();
                        }else {
                            handler.obtainMessage(ERROR_MSG).sendToTarget();
                        }
                    } else {
                        handler.obtainMessage(ERROR_MSG).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(ERROR_MSG).sendToTarget();
                }
            }
        });
        task.execute();
    }


}
