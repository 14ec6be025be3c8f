/*
 * Searches employees by a typed keyword and lists the matches; tapping one opens
 * AssetsSearchActivity with that employee's job number. A search starts when the keyboard's search
 * action or Enter is pressed. The HTTP callback refills the shared data list and posts a message;
 * uiHandler then shows the list or the no-data views and dismisses the progress dialog. The
 * adapter holds the same list object, so the list is changed in place and never replaced.
 */
package com.huawei.it.iadmin.assets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.assets.R;
import com.huawei.it.iadmin.assets.adapter.SearchOwnerJobNumberAdapter;
import com.huawei.it.iadmin.assets.bean.AssetsPersonInfo;
import com.huawei.it.iadmin.assets.bean.AssetsPersonInfoList;
import com.huawei.it.iadmin.assets.search.AssetsSearchActivity;
import com.huawei.it.iadmin.assets.util.IUrlUtil;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.UIUtils;

import java.util.ArrayList;

public class SearchOwnerJobNumberActivity extends BaseActivity
        implements AdapterView.OnItemClickListener {

    /**
     * Message codes the search callback posts to uiHandler.
     */
    private static final int NETWORK_DATA_SUCCESS = 0x0C8;

    private static final int NETWORK_ERROR = 0x06E;

    private SearchOwnerJobNumberAdapter adapter;

    /**
     * Shared with the adapter, and cleared and refilled in place by the search callback, so
     * notifyDataSetChanged picks up the new rows.
     */
    private ArrayList<AssetsPersonInfo> data = new ArrayList<AssetsPersonInfo>();


    private ListView listView;

    private EditText inputEditText;

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Success shows the list and hides both no-data views, and an error does the reverse.
            // Any other code only dismisses the dialog.
            if(msg.what == NETWORK_DATA_SUCCESS ){
                listView.setVisibility(View.VISIBLE);
                showView(View.GONE);
                adapter.notifyDataSetChanged();
            }else if(msg.what == NETWORK_ERROR){
                listView.setVisibility(View.GONE);
                showView(View.VISIBLE);
            }
            dismissPDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_owner_job_number);
        setTitle(getString(R.string.assets_owner_job_number));

        inputEditText = (EditText) findViewById(R.id.content);
        listView = (ListView) findViewById(R.id.listView);
        // The empty header shifts adapter rows by one, so onItemClick looks up items through the
        // ListView, which gives null for the header.
        listView.addHeaderView(new ViewStub(this));
        adapter = new SearchOwnerJobNumberAdapter(this,data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while the trimmed text is non-empty.
                if (!"".equals(inputEditText.getText().toString().trim().trim())) {
                    UIUtils.setControlsVisibility(instance, "assetsSearchDelete", View.VISIBLE);
                } else {
                    UIUtils.setControlsVisibility(instance, "assetsSearchDelete", View.INVISIBLE);
                }
            }
        });
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Handles both the IME search action and a hardware Enter key. The event is
                // consumed even when the text is empty and no search runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    String searchTxt = inputEditText.getText().toString();
                    // Only empty text is skipped; text of spaces alone is still sent as the
                    // keyword.
                    if (!TextUtils.isEmpty(searchTxt)) {
                        hideKeyboard(null);
                        getSearchPersonInfo(searchTxt);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void clearAllText(View view) {
        // Clearing the text fires afterTextChanged, which hides the clear button.
        inputEditText.setText("");
    }

    private void showView(int isShow) {
        // Applies the same visibility to both no-data views.
        UIUtils.setControlsVisibility(this, "noDataViewTopLine",isShow);
        UIUtils.setControlsVisibility(this, "noDataView",isShow);
    }

    public void getSearchPersonInfo(String keyWord) {
        showPDialog();

        RequestParams params = new RequestParams();
        params.add("searchValue", keyWord);
        params.add("pageSize", "1000");
        params.add("searchType", "0");
        // Asks for a page size of 1000, with names in the UI language.
        params.add("lang", (IUtility.isChinese() ? "zh" : "en"));

        HttpRequest request = HttpUtils.create(this);
        request.setUrl(IUrlUtil.GET_SEARCH_PERSON_INFO);
        request.setExpired(0L);
        request.setParams(params);
        request.setCallback(new ObjectCallback<AssetsPersonInfoList>() {
            @Override  public void onResponse(int status, String msg, AssetsPersonInfoList result) {
                // Success needs the SUCCESS status and a non-empty members list. Anything else,
                // including an empty result, goes down the error path, which keeps the old rows
                // but hides the list.
                if(status == SUCCESS && result != null && result.members != null && result.members.size() > 0){
                    data.clear();
                    data.addAll(result.members);
                    uiHandler.obtainMessage(NETWORK_DATA_SUCCESS).sendToTarget();
                } else{
                    uiHandler.obtainMessage(NETWORK_ERROR).sendToTarget();
                }
            }
        });
        request.execute();

    }

    /**
     * Callback method to be invoked when an item in this AdapterView has
     * been clicked.
     * <p>
     * Implementers can call getItemAtPosition(position) if they need
     * to access the data associated with the selected item.
     *
     * @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked (this
     *                 will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id       The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        try {
            // Read through the parent so the header offset is applied; the header position gives
            // null and is ignored.
            AssetsPersonInfo personInfo = (AssetsPersonInfo)parent.getItemAtPosition(position);
            if (null != personInfo) {
                Intent it = new Intent(this, AssetsSearchActivity.class);
                it.putExtra("jobNumber", personInfo.getEmployee_Number());
                // Passes the employee number to search by, and "<English name> <department>" as
                // the display text.
                it.putExtra("editStr", personInfo.getEnglish_name() + " " + personInfo.getDept());
                it.putExtra("searchFlag", 102);
                startActivity(it);
            }
        } catch (Exception e) {
            // Any failure, such as an item of another type, is only printed, and nothing opens.
            e.printStackTrace();
        }

    }

}
