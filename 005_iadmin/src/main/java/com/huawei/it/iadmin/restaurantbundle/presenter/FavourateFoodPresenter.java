/*
 * Fetches the favourite dishes of one restaurant and hands them to an OnRequestDataListener.
 * requestData sends a GET with the restaurant id, reads the "favorMenuList" array from the raw
 * JSON reply and converts it to FavorMenuVO objects with Gson before passing the list on.
 */
package com.huawei.it.iadmin.restaurantbundle.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.StringCallback;
import com.huawei.it.iadmin.restaurantbundle.RestaurantApp;
import com.huawei.it.iadmin.restaurantbundle.utils.IUrlUtil;
import com.huawei.it.iadmin.restaurantbundle.vo.FavorMenuVO;
import com.huawei.mjet.utility.LogTools;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指定餐厅的特色菜品分析
 */
public class FavourateFoodPresenter {

    private Context context;

    public FavourateFoodPresenter(Context context) {
        this.context = context;
    }

    public void requestData(final String restaurantId,final OnRequestDataListener listener){
        RequestParams params = new RequestParams();
        params.add("restaurantId", restaurantId);
        // Expiry is 14 days in milliseconds: 14 × 24 × 60 × 60 × 1000 = 1,209,600,000.
        HttpUtils.create(RestaurantApp.getInstance()).setUrl(IUrlUtil.POST_FAVOR_MENU).
                setExpired(14*24*60*60*1000L).
                setMethod(HttpRequest.Method.GET).
                setParams(params).
                setCallback(new StringCallback() {
                    @Override
                    public void onResponse(int i, String s, String s1) {
                        // Only status 0 is parsed. Any other status is reported as a failure.
                        if (i == 0) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // A reply without the "favorMenuList" key is treated as a failure,
                                // even if the status is 0.
                                if (jsonObject.has("favorMenuList")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("favorMenuList");
                                    Gson gson = new Gson();
                                    // Gson needs the TypeToken to know the element type, because a
                                    // plain List class alone would give untyped maps.
                                    List<FavorMenuVO> menuVOList = gson.fromJson(jsonArray.toString(), new TypeToken<List<FavorMenuVO>>(){}.getType());
                                    listener.onRequestData(menuVOList);
                                }else{
                                    listener.onRequestFailed();
                                }
                            } catch (JSONException e) {
                                // A reply body that is not valid JSON is only logged here.
                                LogTools.e(e);
                            }
                        } else {
                            listener.onRequestFailed();
                        }
                    }
                }).execute();

    }


    /**
     * 接口回调
     */
    public  interface OnRequestDataListener{
        /**
         * Receives the parsed dishes; the list is whatever Gson built from the array, so an empty
         * array gives an empty list.
         */
        void onRequestData(List<FavorMenuVO> menuVOList);
        void onRequestFailed();
    }
}
