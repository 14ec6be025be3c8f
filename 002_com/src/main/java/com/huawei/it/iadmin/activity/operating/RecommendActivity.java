/*
 * Lists the user's prizes for activity type "01" and links to the explanation, the
 * invitation-reward screen and each prize's details. initData shows the offline layout when there
 * is no network; otherwise it requests USER_AWARDS. onResume requests again on every resume
 * without checking the network. The callback forwards a non-empty prize list, or an error, to
 * recommendHandler. recommendHandler refills datalist for the adapter and switches between the
 * content, empty and offline layouts.
 */
package com.huawei.it.iadmin.activity.operating;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.me.BaseActivity;
import com.huawei.it.iadmin.activity.message.MyPoliteAdapter;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.util.IUtility;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.vo.RecomenInfo;
import com.huawei.it.iadmin.vo.RecommendInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseActivity implements View.OnClickListener {

    private static final int SHOW_DATA = 1;

    private static final int SHOW_ERROR_MSG = 2;

    private static final int REPLACE_INFO_DATA = 3;

    private ListView listView;

    /**
     * The same list object is handed to MyPoliteAdapter. It is only cleared and refilled, never
     * reassigned.
     */
    private List<RecomenInfo> datalist = new ArrayList<RecomenInfo>();

    private MyPoliteAdapter myPoliteAdapter;

    private RelativeLayout descriptionLayout;

    private RelativeLayout errorLayout;

    private RelativeLayout parentLayout;

    private RelativeLayout newNotNetLayout;

    private ImageView politeImage;

    private TextView politeExplain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.polite_recomment);
        initView();
        initData();
    }

    protected void initData() {
        showPDialog();
        if (!IUtility.isNetworkAvailable(RecommendActivity.this)) {
            ToastUtil.showMessage(this, getString(R.string.operator_network_error_hint), Toast.LENGTH_SHORT);
            dismissPDialog();
            notNetView();
        } else {
            getPoliteInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPoliteInfo();
    }

    protected void initView() {
        descriptionLayout = (RelativeLayout) findViewById(R.id.activity_description);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        newNotNetLayout = (RelativeLayout) findViewById(R.id.error_layout_one);
        parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
        View back = findViewById(R.id.me_topar_back_ll);
        TextView titleTextView = (TextView) findViewById(R.id.me_topar_title_tv);
        politeImage = (ImageView) findViewById(R.id.polite_image);
        politeExplain = (TextView) findViewById(R.id.polite_explain);
        politeImage.setOnClickListener(this);
        politeExplain.setOnClickListener(this);
        titleTextView.setText(getString(R.string.lottery_dialog_new_title));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });

        listView = (ListView) findViewById(R.id.stategy_gridview);
        myPoliteAdapter = new MyPoliteAdapter(this, datalist);
        listView.setAdapter(myPoliteAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes datalist directly. The prize travels as a Serializable itemData
                // extra, with award set to "awardInfo" where PoliteActivity sends "rewardInfo".
                Intent mBInfonIntent = new Intent(RecommendActivity.this, AwardInformationActivity.class);
                mBInfonIntent.putExtra("award", "awardInfo");
                mBInfonIntent.putExtra("itemData", (Serializable) datalist.get(position));
                startActivity(mBInfonIntent);
            }
        });

    }

    /**
     * 暂无数据，隐藏全部View
     */
    private void hideAllView() {
        // Empty state: the error layout and the image are visible, and every other area is hidden.
        parentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        newNotNetLayout.setVisibility(View.GONE);
        descriptionLayout.setVisibility(View.GONE);
        politeImage.setVisibility(View.VISIBLE);
    }

    /**
     * 无网络显示无网络布局
     */
    private void notNetView() {
        // Offline state: only newNotNetLayout is visible, and the image is hidden too.
        parentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        newNotNetLayout.setVisibility(View.VISIBLE);
        descriptionLayout.setVisibility(View.GONE);
        politeImage.setVisibility(View.GONE);
    }

    /**
     * 显示View
     */
    private void ShowAllView() {
        parentLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        descriptionLayout.setVisibility(View.VISIBLE);
        politeImage.setVisibility(View.VISIBLE);
        newNotNetLayout.setVisibility(View.GONE);
    }

    /**
     * SHOW_DATA replaces the whole list with the reply's prizeList and shows the content.
     * SHOW_ERROR_MSG shows the empty layout and ignores any attached text. Both dismiss the
     * dialog, but in SHOW_DATA the dismiss comes after the view updates, so an exception there
     * leaves the dialog up.
     */
    private Handler recommendHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                case SHOW_DATA:
                    RecommendInfo dormListObj = (RecommendInfo) msg.obj;
                    datalist.clear();
                    datalist.addAll(dormListObj.prizeList);
                    myPoliteAdapter.notifyDataSetChanged();
                    ShowAllView();
                    dismissPDialog();
                    break;
                case SHOW_ERROR_MSG:
                    dismissPDialog();
                    hideAllView();
                    break;
                default:
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    };

    /**
     * 获取用户奖品列表接口
     */
    private void getPoliteInfo() {

        String activityType = "01";
        RequestParams param = new RequestParams();
        param.add("w3Account", IPreferences.getW3Account());
        param.add("activityType", activityType);

        HttpUtils.create(this).setUrl(IUrlUtil.USER_AWARDS).setMethod(HttpRequest.Method.POST).setParams(param).setCallback(new ObjectCallback<RecommendInfo>() {
            @Override
            public void onResponse(int i, String s, RecommendInfo response) {
                try {
                    if (i == 0 && response != null) {
                        // The literal is the receiver, so a null returnCode simply fails the
                        // check. A reply leads to SHOW_DATA only with "100" in any case and at
                        // least one prize; every other outcome posts SHOW_ERROR_MSG.
                        if ("100".equalsIgnoreCase(response.returnCode)) {
                            if (response.prizeList != null && response.prizeList.size() > 0) {
                                Message ms = recommendHandler.obtainMessage();
                                ms.obj = response;
                                ms.what = SHOW_DATA;
                                recommendHandler.sendMessage(ms);
                            } else {
                                recommendHandler.obtainMessage(SHOW_ERROR_MSG, getString(R.string.iadmin_activity_no_data)).sendToTarget();
                            }
                        } else {
                            recommendHandler.sendEmptyMessage(SHOW_ERROR_MSG);
                        }
                    } else {
                        recommendHandler.sendEmptyMessage(SHOW_ERROR_MSG);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    @Override
    public void onClick(View v) {
        Intent politeIntent;
        switch (v.getId()) {
        case R.id.polite_explain:
            // The explanation text is the first prize's activityExplain, so it exists only once a
            // list has loaded. With an empty list, the network-error hint is toasted instead.
            if (datalist != null && datalist.size() > 0) {
                Intent intent2 = new Intent(RecommendActivity.this, ExplainActivity.class);
                intent2.putExtra("explain", datalist.get(0).activityExplain);
                startActivity(intent2);
            } else {
                ToastUtil.showMessage(this, getString(R.string.operator_network_error_hint), Toast.LENGTH_SHORT);
            }
            break;
        case R.id.polite_image:
            // Opens PoliteActivity without finishing this screen; on return, onResume fetches the
            // list again.
            politeIntent = new Intent(RecommendActivity.this, PoliteActivity.class);
            startActivity(politeIntent);
            break;
        default:
            break;
        }
    }
}
