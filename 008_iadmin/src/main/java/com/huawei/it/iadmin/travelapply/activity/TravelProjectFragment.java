/*
 * Searches benefiting projects by keyword and lists them, and each list tap is passed to the
 * shared itemClick handling. getBenefitInfo shows a progress dialog and posts one request. The
 * response callback refills the data list that the adapter wraps. It then sends a message to
 * projectHandler, which switches between the list and the no-data view and closes the dialog.
 */
package com.huawei.it.iadmin.travelapply.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.adapter.TravelBenefitingSearchAdapter;
import com.huawei.it.iadmin.travelapply.bean.TravelBenefiting;
import com.huawei.it.iadmin.travelapply.bean.TravelBenefitingList;
import com.huawei.it.iadmin.travelapply.utils.IUrlUtil;

import java.util.ArrayList;

public class TravelProjectFragment extends TravelBaseFragment implements AdapterView.OnItemClickListener {

    private static final int SHOW_PROJECT_SUCCESS_DATA = 1;

    private static final int SHOW_PROJECT_ERROR_MSG = 2;

    private TravelBenefitingSearchAdapter adapter;

    private ListView listView;

    private LinearLayout noDataView;

    /**
     * Shared with the adapter by reference, so it must be modified in place (clear/addAll) and
     * never replaced for the list to stay in sync.
     */
    private ArrayList<TravelBenefiting> data = new ArrayList<TravelBenefiting>();

    /**
     * Each message, success or error, ends with dismissPDialog, which balances the showPDialog in
     * getBenefitInfo. Exceptions here, such as views not yet created, are printed and swallowed.
     */
    private Handler projectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int id = msg.what;
                if (id == SHOW_PROJECT_SUCCESS_DATA) {
                    listView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else if (id == SHOW_PROJECT_ERROR_MSG) {
                    listView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
                dismissPDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    public TravelProjectFragment() {
    }

    /**
     * The stored activity is replaced by getActivity() in onCreateView, so this constructor only
     * matters before the view exists.
     */
    public TravelProjectFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.travel_project, container, false);
        activity = getActivity();
        listView = (ListView) view.findViewById(R.id.projectListView);
        // An empty header view sits above the results, so list positions are one higher than
        // indexes into data.
        listView.addHeaderView(new ViewStub(activity));
        noDataView = (LinearLayout) view.findViewById(R.id.noDataView);
        adapter = new TravelBenefitingSearchAdapter(activity, false, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    /**
     * Requests up to 1000 matches in a single page, with no approver filter. The list counts as
     * found only when httpCode is 0, returnCode is "100" and benefitInfoList is non-empty. Every
     * other outcome shows the no-data view.
     */
    public void getBenefitInfo(String content) {
        showPDialog();

        RequestParams params = new RequestParams();
        // 搜索关键字
        params.add("keyWord", content);
        params.add("beneficialApprover", "");
        // 受益项目
        params.add("benifitType", "2");
        params.add("pageNo", "1");
        params.add("pageSize", "1000");

        // 请求网络并取出数据
        HttpRequest task = HttpUtils.create(activity);
        task.setUrl(IUrlUtil.GET_BENEFIT_INFO);
        task.setMethod(HttpRequest.Method.POST);
        task.setParams(params);
        task.setCallback(new ObjectCallback<TravelBenefitingList>() {
            @Override
            public void onResponse(int httpCode, String msg, TravelBenefitingList objectData) {
                // Cleared before checking the outcome, so a failed or empty search also drops the
                // previous results.
                data.clear();
                if (httpCode == 0 && objectData != null) {
                    if (!TextUtils.isEmpty(objectData.returnCode)
                            && objectData.returnCode.equalsIgnoreCase("100")) {
                        if (objectData.benefitInfoList != null && objectData.benefitInfoList.size() > 0) {
                            data.addAll(objectData.benefitInfoList);
                            projectHandler.obtainMessage(SHOW_PROJECT_SUCCESS_DATA).sendToTarget();
                        } else {
                            projectHandler.obtainMessage(SHOW_PROJECT_ERROR_MSG).sendToTarget();
                        }
                    } else {
                        projectHandler.obtainMessage(SHOW_PROJECT_ERROR_MSG).sendToTarget();
                    }

                } else {
                    projectHandler.obtainMessage(SHOW_PROJECT_ERROR_MSG).sendToTarget();
                }

            }
        });
        task.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position still includes the header offset when handed to the base class.
        itemClick(parent, position);
    }

}
