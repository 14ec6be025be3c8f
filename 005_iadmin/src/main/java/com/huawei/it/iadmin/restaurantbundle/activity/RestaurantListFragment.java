/*
 * Supplies the restaurant list's pieces to BaseFragment: the Gson type of the response (a list of
 * RestaurantBasicInfoVO), an adapter that starts empty, and the GET request for one page. The
 * request covers the current month and the city saved in preferences. Tapping a row opens
 * RestaurantDetailActivity with that restaurant's id and name.
 */
package com.huawei.it.iadmin.restaurantbundle.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.bean.AreaVo;
import com.huawei.it.iadmin.restaurantbundle.adapter.RestaurantListAdapter;
import com.huawei.it.iadmin.restaurantbundle.utils.IUrlUtil;
import com.huawei.it.iadmin.restaurantbundle.vo.RestaurantBasicInfoVO;
import com.huawei.it.iadmin.util.IPreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 餐厅列表
 */
public class RestaurantListFragment extends BaseFragment {
    @Override
    public Type initResultType() {
        // The anonymous TypeToken subclass keeps the generic element type, which a plain
        // List.class would lose.
        return new TypeToken<List<RestaurantBasicInfoVO>>() {}.getType();
    }

    @Override
    protected IAdminBaseAdapter initAdapter() {
        return new RestaurantListAdapter(getActivity(), new ArrayList<RestaurantBasicInfoVO>());
    }

    @Override
    protected HttpRequest initBaseHttpClient() {
        AreaVo area = AreaVo.createByJson(IPreferences.getCurrentCity());
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added. The month is not zero-padded, so January is
        // sent as "<year>-1", not "<year>-01".
        int month = c.get(Calendar.MONTH) + 1;
        StringBuffer sbDate = new StringBuffer();
        sbDate.append(year);
        sbDate.append("-");
        sbDate.append(month);
        RequestParams params = new RequestParams();
        params.add("month", sbDate.toString());
        params.add("pageSize", 10);
        // Asks for 10 rows per page and sends one more than getCurrentPage() as the page number.
        params.add("pageNo", getCurrentPage() + 1);
        params.add("cityCode", area.cityCode);
        HttpRequest httpRnequest = HttpUtils.create(getActivity());
        httpRnequest.setParams(params)
                .setExpired(1209600000L)
                .setMethod(HttpRequest.Method.GET)
                .setUrl(IUrlUtil.GET_RESTAURANT_LIST);
        return httpRnequest;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Row positions include the list's header views, so the header count is subtracted to get
        // the adapter index. With one header, tapping position 3 reads item 2.
        int finalPosition = position - listView.getHeaderViewsCount();
        RestaurantBasicInfoVO vo = (RestaurantBasicInfoVO) getAdapter().getItem(finalPosition);
        // Rows with no item or no id are ignored. Otherwise the id and name go under the detail
        // screen's extra keys, which it reads back as "id" and "name".
        if(vo != null && vo.id != null){
            Intent intent = new Intent(getActivity(), RestaurantDetailActivity.class);
            intent.putExtra(RestaurantDetailActivity.INTENT_ID, vo.id);
            intent.putExtra(RestaurantDetailActivity.INTENT_NAME, vo.name);
            startActivity(intent);
        }
    }
}
