/*
 * Lists the complaints for one application, identified by the applyId extra passed through
 * startActivity. The list is reloaded from the findComplaint service each time the page resumes.
 * The request sends the application id and the logged-in passenger's work number, and the parsed
 * results replace the adapter's contents. A network error only shows the error panel and leaves
 * the rows already shown. Tapping a row opens SubmitComplainActivity with that complaint.
 */
package com.huawei.bocar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.R;
import com.huawei.bocar.adapter.ComplainAdapter;
import com.huawei.bocar.entity.ComplaintVO;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.util.HttpUtils;
import com.huawei.bocar.util.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 申诉界面
 */
public class ComplainActivity extends MyActivity implements AdapterView.OnItemClickListener {
    private String mApplyId;

    private ComplainAdapter mAdapter;

    /**
     * Entry point that sets the applyId extra; if the page is opened another way, mApplyId stays
     * null.
     */
    public static void startActivity(Activity activity, String applyId) {
        Intent intent = new Intent(activity, ComplainActivity.class);
        intent.putExtra("applyId", applyId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        // The extra must be read before onResume starts the first load. initContentView creates
        // mAdapter, which the asynchronous success callback uses.
        getExtraIntent();
        initTitleBar();
        initContentView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate refreshes the list each time the page returns
        // to the front, for example after SubmitComplainActivity closes.
        loadComplainData();
    }

    private void getExtraIntent() {
        mApplyId = getIntent().getStringExtra("applyId");
    }

    private void initTitleBar() {
        ImageView backIv = (ImageView) findViewById(R.id.back_iv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(R.string.complain_title);
    }

    /**
     * 加载申述数据
     */
    private void loadComplainData() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("applyId", mApplyId);
        //申诉人
        param.put("complaintNo", MyApplication.getInstance().getLoginPassenger().getWorkNo());

        RequestListener listener = new RequestListener(this, true) {
            @Override
            public void onSuccess(String content) {
                JsonParser parser = new JsonParser();
                List<ComplaintVO> mdata = parser.parserList(content, ComplaintVO[].class);
                // Each successful load replaces the rows with the parsed ComplaintVO array.
                // networkErrorRl comes from the base class and can be null, which is why both
                // callbacks check it.
                mAdapter.replaceAll(mdata);
                if (networkErrorRl != null) networkErrorRl.setVisibility(View.GONE); // 隐藏网络异常提示界面
            }

            @Override
            public void onError(String error) {
                if (networkErrorRl != null)
                    networkErrorRl.setVisibility(View.VISIBLE); // 显示网络异常提示界面
            }
        };

        String url = MyApplication.getInstance().getUrl("app/common/findComplaint.do");

        HttpUtils.getContentAsync(this, url, param, listener);
    }

    private void initContentView() {
        ListView dataLv = (ListView) findViewById(R.id.list_lv);
        dataLv.setOnItemClickListener(this);
        mAdapter = new ComplainAdapter(this, new ArrayList<ComplaintVO>());
        dataLv.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header views, so the clicked position is used directly as the adapter
        // index.
        ComplaintVO complaint = ((ComplainAdapter) parent.getAdapter()).getItem(position);
        SubmitComplainActivity.startActivity(this, complaint);
    }
}
