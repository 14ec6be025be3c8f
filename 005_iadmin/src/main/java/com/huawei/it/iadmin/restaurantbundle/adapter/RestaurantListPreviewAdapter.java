/*
 * Preview-list adapter built on BaseRestaurantListAdapter: rows use item_restaurant_preview, are
 * bound by the shared initItemView, and get a weekly-menu button. A tap sends the row's restaurant
 * id to the weekly-menu endpoint. If the reply carries a menu document id, the adapter asks the
 * container service to open it in the image zoom screen; otherwise it shows a failure toast.
 */
package com.huawei.it.iadmin.restaurantbundle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.StringCallback;
import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.midl.IContainerBundleService;
import com.huawei.it.iadmin.restaurantbundle.R;
import com.huawei.it.iadmin.restaurantbundle.RestaurantApp;
import com.huawei.it.iadmin.restaurantbundle.utils.IUrlUtil;
import com.huawei.it.iadmin.restaurantbundle.vo.RestaurantBasicInfoVO;
import com.huawei.it.iadmin.util.ToastUtil;
import com.huawei.mjet.utility.LogTools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantListPreviewAdapter extends BaseRestaurantListAdapter {

    private static final String TAG = RestaurantListPreviewAdapter.class.getSimpleName();

    /**
     * Overwritten on each getItemView call, so it refers to the menu view of the row bound last,
     * not of any particular restaurant.
     */
    protected TextView mMenuTv;


    public RestaurantListPreviewAdapter(Context context, List<RestaurantBasicInfoVO> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_restaurant_preview;
    }

    @Override
    public View getItemView(int position, View convertView, IAdminBaseAdapter<RestaurantBasicInfoVO>.ViewHolder holder) {
        super.initItemView(position, convertView, holder);
        final RestaurantBasicInfoVO infoVO = getItem(position);
        mMenuTv = (TextView) convertView.findViewById(R.id.tv_week_menu);

        // The listener is replaced on every bind, so a recycled row always requests the menu of
        // the item it currently shows.
        mMenuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMenuDocId(infoVO.id);
            }
        });

        return convertView;
    }

    public void getMenuDocId(String restaurantId) {
        RequestParams params = new RequestParams();
        params.add("restaurantId", restaurantId);
        HttpUtils.create(RestaurantApp.getInstance()).setUrl(IUrlUtil.POST_WEEKLY_MENU)
                .setMethod(HttpRequest.Method.GET).setExpired(0).setParams(params).setCallback(new StringCallback() {
            @Override
            public void onResponse(int code, String data, String error) {
                // Code 0 counts as success; any other code shows the same failure toast as a reply
                // that lacks weeklyMenuDocid.
                if (0 == code) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (!jsonObject.has("weeklyMenuDocid")) {
                            ToastUtil.showToast(RestaurantApp.getInstance(), RestaurantApp.getInstance().getString(R.string.preview_menu_faied));
                        } else {
                            // The value is cast to String, so a non-string weeklyMenuDocid throws
                            // ClassCastException rather than JSONException.
                            String menuId = (String) jsonObject.get("weeklyMenuDocid");
                            Intent intent = new Intent();
                            // The zoom screen receives the menu id under the "docId" extra.
                            intent.putExtra("docId", menuId);
                            IContainerBundleService.Proxy.asInterface().startImageZoomActivityAsync(null, intent);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged, and the user sees no toast in this case.
                        LogTools.e(TAG, e);
                    }
                } else {
                    ToastUtil.showToast(RestaurantApp.getInstance(), RestaurantApp.getInstance().getString(R.string.preview_menu_faied));

                }
            }
        }).execute();
    }
}
