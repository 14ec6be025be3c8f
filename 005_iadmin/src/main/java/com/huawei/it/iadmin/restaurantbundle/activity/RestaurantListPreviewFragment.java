/*
 * Loads the current month's restaurants for the city saved in preferences and shows at most the
 * first six in a list. onCreateView builds the view, sets up the adapter and the "more" link, and
 * then calls loadData. The response callback parses the JSON list, reveals the "more" link when
 * six or more restaurants come back, trims the list to six and hands it to the adapter. Tapping a
 * row opens the detail screen with that row's id and name. Tapping "more" opens the full list
 * screen.
 */
package com.huawei.it.iadmin.restaurantbundle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.android.common.log.LogUtils;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.StringCallback;
import com.huawei.it.iadmin.bean.AreaVo;
import com.huawei.it.iadmin.restaurantbundle.R;
import com.huawei.it.iadmin.restaurantbundle.RestaurantApp;
import com.huawei.it.iadmin.restaurantbundle.adapter.RestaurantListPreviewAdapter;
import com.huawei.it.iadmin.restaurantbundle.utils.IUrlUtil;
import com.huawei.it.iadmin.restaurantbundle.vo.RestaurantBasicInfoVO;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.widget.common.CustemListView;
import com.huawei.mjet.utility.LogTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐厅列表预览
 */

public class RestaurantListPreviewFragment extends Fragment {

    private static final String TAG = RestaurantListPreviewFragment.class.getSimpleName();

    /**
     * Holds the rows shown in the list. It is created empty in initAdapter and refilled by the
     * network callback, so initAdapter must run before loadData.
     */
    private RestaurantListPreviewAdapter adapter;
    /**
     * The "more" link. Only the response callback changes its visibility, making it visible once
     * the server returns six or more restaurants.
     */
    private TextView moreTv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated through the application instance rather than the inflater passed in. Because
        // attachToRoot is false, the caller attaches the returned view.
        View view = LayoutInflater.from(RestaurantApp.getInstance()).inflate(R.layout.fragment_restaurant_preview, container, false);
        initAdapter(view);
        initMoreBtn(view);
        // loadData runs last because its callback writes to adapter and moreTv, which the two init
        // calls above assign.
        loadData();
        return view;
    }

    /**
     * 初始化适配器
     */
    private void initAdapter(View view) {
        CustemListView restListLv = (CustemListView) view.findViewById(R.id.lv_rest_list);
        adapter = new RestaurantListPreviewAdapter(RestaurantApp.getInstance(), new ArrayList<RestaurantBasicInfoVO>());
        restListLv.setAdapter(adapter);
        restListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current contents, so the item is whichever
                // restaurant the last replaceAll put at that row.
                RestaurantBasicInfoVO item= adapter.getItem(position);
                Intent intent=new Intent();
                intent.putExtra("id",item.id);
                intent.putExtra("name",item.name);
                intent.setClassName(RestaurantApp.getInstance().getPackageName(), RestaurantDetailActivity.class.getName());
                // The activity is started from the application context rather than an activity,
                // which requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RestaurantApp.getInstance().startActivity(intent);
            }
        });
    }

    /**
     * 初始化按钮
     */
    private void initMoreBtn(View view) {
        moreTv = (TextView) view.findViewById(R.id.tv_more);
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(RestaurantApp.getInstance().getPackageName(), RestaurantListActivity.class.getName());
                // Needed for the same reason as in the row click: the start comes from the
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RestaurantApp.getInstance().startActivity(intent);
            }
        });
    }

    /**
     * 加载当月的餐厅列表，最多显示前6条
     */
    public void loadData() {
        // The current city is stored in preferences as JSON and rebuilt into an AreaVo, whose
        // cityCode scopes the query.
        AreaVo currentArea = AreaVo.createByJson(IPreferences.getCurrentCity());
        RequestParams params = new RequestParams();
        params.add("cityCode", currentArea.cityCode);
        params.add("month", getCurrentDate());
        // Asks for the first page of up to ten restaurants, of which at most six are displayed.
        params.add("pageSize", 10);
        params.add("pageNo", 1);
        // The expiry below is fourteen days in milliseconds: 14 × 24 × 60 × 60 × 1000 =
        // 1,209,600,000.
        HttpUtils.create(RestaurantApp.getInstance())
                .setExpired(14 * 24 * 60 * 60 * 1000L)
                .setMethod(HttpRequest.Method.GET)
                .setUrl(IUrlUtil.GET_RESTAURANT_LIST)
                .setParams(params)
                .setCallback(new StringCallback() {
                    @Override
                    public void onResponse(int statusCode, String response, String message) {
                        // Only status 0 with a non-empty body is handled. Any other outcome leaves
                        // the list as it was.
                        if (statusCode == 0 && !TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A returnCode other than "100" returns without touching the UI. A
                                // body with no returnCode at all is still parsed.
                                if (jsonObject.has("returnCode")) {
                                    String returnCode = jsonObject.getString("returnCode");
                                    if (!"100".equals(returnCode)) {
                                        return;
                                    }
                                }
                                if (jsonObject.has("dataList")) {
                                    // 列表
                                    JSONArray jsonArray = jsonObject.getJSONArray("dataList");
                                    if (jsonArray != null) {
                                        Gson gson = new Gson();
                                        // The TypeToken keeps the generic list type, so Gson maps
                                        // each dataList element into a RestaurantBasicInfoVO.
                                        List<RestaurantBasicInfoVO> restaurantBasicInfoVOs = gson.fromJson(jsonArray.toString(), new TypeToken<List<RestaurantBasicInfoVO>>() {
                                        }.getType());
                                        LogUtils.d(TAG, "size:" + restaurantBasicInfoVOs.size());
                                        // For example, 10 results make the "more" link visible and
                                        // display 6. With 4 results the link is left as it was and
                                        // all 4 are displayed.
                                        if (restaurantBasicInfoVOs.size() >= 6) {
                                            moreTv.setVisibility(View.VISIBLE);
                                        }
                                        List<RestaurantBasicInfoVO> items = getFilterData(restaurantBasicInfoVOs);
                                        adapter.replaceAll(items);
                                    }
                                }

                            } catch (JSONException e) {
                                // Malformed JSON is logged and the list keeps its previous
                                // contents.
                                LogTools.e(e);
                            }
                        }
                    }
                }).execute();

    }

    /**
     * 当前年月，格式为 年-月
     */
    @NonNull
    private String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the + 1. No zero padding is added, so March yields
        // "<year>-3" as the month parameter.
        int month = c.get(Calendar.MONTH) + 1;
        StringBuffer sb = new StringBuffer();
        sb.append(year);
        sb.append("-");
        sb.append(month);
        return sb.toString();
    }

    /**
     * 过滤数据，最多保留前6条
     */
    @NonNull
    private List<RestaurantBasicInfoVO> getFilterData(List<RestaurantBasicInfoVO> vos) {
        // Returns a new list with at most the first six entries in order. For example, 10 inputs
        // give indices 0 to 5, 6 or fewer are copied whole, and an empty input gives an empty
        // list.
        List<RestaurantBasicInfoVO> items = new ArrayList<>();
        if (vos.size() > 6) {
            for (int i = 0; i < 6; i++) {
                items.add(vos.get(i));
            }
        } else {
            items.addAll(vos);
        }
        return items;
    }
}
