/*
 * Fetches one configured text entry and shows it in a scrolling view, or shows a no-data view when
 * nothing usable comes back. onCreateView binds all three views before it starts the request, so
 * the callback can rely on contentView, contentText and noDataView being set.
 */
package com.huawei.it.iadmin.activity.me;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.StringCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.utils.IUrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppreciationFragment extends CommonInfoBaseFragment {
    private Activity activity;
    private View contentView;
    private View noDataView;
    private TextView contentText;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_appreciation, null);
        contentView = parentView.findViewById(R.id.scroll_content_view);
        contentText = (TextView)parentView.findViewById(R.id.txt_appreciation);
        noDataView = parentView.findViewById(R.id.billingInfoNoData);
        getAppreciation();
        return  parentView;
    }

    /**
     * Only the "keys" parameter is sent. The reply body is read as a JSON object that carries a
     * returnCode and a data string.
     */
    private void getAppreciation(){
        RequestParams requestParams = new RequestParams();
        requestParams.add("keys", "special.use.receipt.infor");
        // The expiry handed to HttpUtils is 3600 * 24 * 14 * 1000 = 1,209,600,000 ms, which is 14
        // days, computed in long arithmetic because of the 3600L literal.
        HttpUtils.create(getActivity().getApplicationContext()).setUrl(IUrlUtil.GET_APPRECIATION_INFO).setExpired(3600L * 24 * 14 * 1000).setParams(requestParams).setMethod(HttpRequest.Method.GET).setCallback(new StringCallback() {
            @Override
            public void onResponse(int statusCode, String errInfo, String response) {
                boolean isShowData = false;
                if (response != null){
                    try {
                        JSONObject resultJson = new JSONObject(response);
                        // The callback's own statusCode argument is not consulted, and success
                        // depends only on the body's returnCode being "100". A body without
                        // returnCode throws JSONException here.
                        String statusCode1 = resultJson.getString("returnCode");
                        if("100".equals(statusCode1)){
                            Gson gson = new Gson();
                            // Deserialising into a raw ArrayList makes Gson build each JSON object
                            // as a LinkedTreeMap, which is why the first element is cast to one
                            // below.
                            List<Object>  receiptVos = gson.fromJson(resultJson.getString("data"), new ArrayList<Object>().getClass());
                            // A null or empty data list falls through to the no-data check.
                            if(receiptVos != null && !receiptVos.isEmpty()) {
                                // Only the first entry is shown, so for data like
                                // [{"iadminValue":"A"},{"iadminValue":"B"}] the text becomes "A".
                                LinkedTreeMap<String, String> receiptVo = (LinkedTreeMap<String, String>)receiptVos.get(0);
                                String appreciationData = receiptVo.get("iadminValue");
                                contentText.setText(appreciationData);
                                isShowData = true;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Reached when the response is null, returnCode is not "100", the data list is
                // null or empty, or parsing throws JSONException.
                if (!isShowData){
                    // The scroll container and the text are both hidden so that only the no-data
                    // view remains.
                    contentView.setVisibility(View.GONE);
                    contentText.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        }).execute();
    }
}
