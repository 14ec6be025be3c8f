/*
 * Sends a user's food comment on a restaurant to the server and prepares its parts. submintNetwork
 * stores the picture ids on the FoodCommentVO, has initCommentJsonObject copy the plain fields and
 * four list fields into a Gson JsonObject, converts that to an org.json object for the request's
 * biz params, and POSTs it. The result reaches the caller only as message 1 or 2 on the given
 * Handler. Each list helper serializes every element with Gson and parses it back into the array.
 * getAddManuList splits a dot-separated menu string into names.
 */
package com.huawei.it.iadmin.restaurantbundle.presenter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.StringCallback;
import com.huawei.it.iadmin.restaurantbundle.utils.IUrlUtil;
import com.huawei.it.iadmin.restaurantbundle.vo.FavorMenuVO;
import com.huawei.it.iadmin.restaurantbundle.vo.FoodCommentVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodCommentPresenter {

    private static final String TAG = "FoodCommentPresenter";

    //提交评论到后台
    public void submintNetwork(Context mContext, FoodCommentVO foodCommentVO, List<String> emdIdList, final Handler handler) {

        // This writes the id list onto the caller's FoodCommentVO before serializing, so the same
        // object now carries those picture ids.
        foodCommentVO.setCommentPicList(emdIdList);
        RequestParams requestParams = new RequestParams();

        JsonObject jsonObject = initCommentJsonObject(foodCommentVO);
        try {
            // The Gson object is turned into text and parsed again because setBizParams takes an
            // org.json JSONObject; if that parse throws, the stack trace is printed and the POST
            // goes ahead without biz params being set.
            JSONObject bizParams = new JSONObject(jsonObject.toString());
            requestParams.setBizParams(bizParams);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtils.create(mContext).setUrl(IUrlUtil.POST_COMMENT).

                setMethod(HttpRequest.Method.POST).

                setParams(requestParams).

                setCallback(new StringCallback() {
                    @Override
                    public void onResponse(int i, String s, String s1) {
                        // returnCode "100" sends message 1 to the handler. Any other code, a failed
                        // request, or a body that is not JSON or has no returnCode sends message 2.
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String returnCode = (String) jsonObject.get("returnCode");
                            if ("100".equals(returnCode)) {
                                String returnMessage = jsonObject.get("returnMessage").toString();
                                Log.d(TAG, returnMessage);
                                handler.sendEmptyMessage(1);
                            } else {
                                handler.sendEmptyMessage(2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(2);
                        }
                    }
                }).

                execute();
    }

    /**
     * Splits on a literal dot (the regex "\\." escapes it) and drops empty pieces:
     * "rice..noodles." gives [rice, noodles]. A null or empty input gives an empty list, never
     * null.
     */
    public List<String> getAddManuList(String addMenu) {
        List<String> addMenuLit;
        if (!TextUtils.isEmpty(addMenu)) {
            addMenuLit = new ArrayList<>();
            String[] split = addMenu.split("\\.");
            for (String str : split) {
                if (!TextUtils.isEmpty(str)) {
                    addMenuLit.add(str);
                }
            }
        } else {
            addMenuLit = new ArrayList<>();
        }
        return addMenuLit;
    }

    /**
     * Always adds all four array keys, since each helper returns an array even for a null or empty
     * list; the server then receives [] rather than a missing key.
     */
    private JsonObject initCommentJsonObject(FoodCommentVO foodCommentVO) {

        JsonObject jsonObject = new JsonObject();
        JsonParser jsonParser = new JsonParser();
        Gson gson = new Gson();

        //   基本数据封装
        jsonObject.addProperty("empNo", foodCommentVO.getEmpNo());//用户的ID
        jsonObject.addProperty("restaurantId", foodCommentVO.getRestaurantId());
        jsonObject.addProperty("totalRate", foodCommentVO.getTotalRate());
        jsonObject.addProperty("commentDetail", foodCommentVO.getCommentDetail());
        jsonObject.addProperty("isanonymous", foodCommentVO.getIsanonymous());//是否匿名

        // 1.subCommentItemList --> List<CommentItem>
        JsonArray subCommentItemListArray = getCommentJsonArray(foodCommentVO, jsonParser, gson);
        jsonObject.add("subCommentItemList", subCommentItemListArray);

        // 2.commentPicList --> List<String>
        JsonArray commentPicListArray = getDocIdJsonArray(foodCommentVO, jsonParser, gson);
        jsonObject.add("commentPicList", commentPicListArray);

        // 3.favorMenuList --> List<FavorMenuVO>
        JsonArray favorMenuListArray = getFavorJsonArray(foodCommentVO, jsonParser, gson);
        jsonObject.add("favorMenuList", favorMenuListArray);

        // 4.addMenus --> List<String>
        JsonArray addMenuListArray = getMenuJsonArray(foodCommentVO, jsonParser, gson);
        jsonObject.add("addMenus", addMenuListArray);

        return jsonObject;
    }


    /**
     * Each menu name is wrapped in an AddMenu with menuName set, so ["rice"] becomes an array of
     * objects holding that name rather than an array of plain strings.
     */
    @NonNull
    private JsonArray getMenuJsonArray(FoodCommentVO foodCommentVO, JsonParser jsonParser, Gson gson) {
        JsonArray addMenuListArray = new JsonArray();
        List<String> addMenuList = foodCommentVO.getAddMenus();
        if (addMenuList != null && addMenuList.size() > 0) {
            try {
                for (String s : addMenuList) {
                    FoodCommentVO.AddMenu addMenu = new FoodCommentVO.AddMenu();
                    addMenu.setMenuName(s);
                    // Serializing to a JSON string and parsing it back with JsonParser turns the
                    // object into a JsonElement that JsonArray.add accepts.
                    addMenuListArray.add(jsonParser.parse(gson.toJson(addMenu)));
                }
            } catch (com.huawei.util.json.JSONException e) {
                e.printStackTrace();
            }
        }
        return addMenuListArray;
    }

    /**
     * FavorMenuVO objects are copied field for field as Gson serializes them.
     */
    @NonNull
    private JsonArray getFavorJsonArray(FoodCommentVO foodCommentVO, JsonParser jsonParser, Gson gson) {
        JsonArray favorMenuListArray = new JsonArray();
        List<FavorMenuVO> favorMenuList = foodCommentVO.getFavorMenuList();
        if (favorMenuList != null && favorMenuList.size() > 0) {
            try {
                for (FavorMenuVO favorMenuVO : favorMenuList) {
                    favorMenuListArray.add(jsonParser.parse(gson.toJson(favorMenuVO)));
                }
            } catch (com.huawei.util.json.JSONException e) {
                e.printStackTrace();
            }
        }
        return favorMenuListArray;
    }

    /**
     * Each picture id is wrapped in an EdmVO with edmId set, so the "commentPicList" key holds
     * objects, not bare id strings.
     */
    @NonNull
    private JsonArray getDocIdJsonArray(FoodCommentVO foodCommentVO, JsonParser jsonParser, Gson gson) {
        JsonArray commentPicListArray = new JsonArray();
        List<String> commentPicList = foodCommentVO.getCommentPicList();
        if (commentPicList != null && commentPicList.size() > 0) {
            try {
                for (String edmId : commentPicList) {
                    FoodCommentVO.EdmVO edmVO = new FoodCommentVO.EdmVO();
                    edmVO.setEdmId(edmId);
                    commentPicListArray.add(jsonParser.parse(gson.toJson(edmVO)));
                }
            } catch (com.huawei.util.json.JSONException e) {
                e.printStackTrace();
            }
        }
        return commentPicListArray;
    }

    /**
     * Each CommentItem is added as Gson serializes it, in list order.
     */
    @NonNull
    private JsonArray getCommentJsonArray(FoodCommentVO foodCommentVO, JsonParser jsonParser, Gson gson) {
        JsonArray subCommentItemListArray = new JsonArray();
        List<FoodCommentVO.CommentItem> subCommentItemList = foodCommentVO.getSubCommentItemList();
        if (subCommentItemList != null && subCommentItemList.size() > 0) {
            try {
                for (FoodCommentVO.CommentItem item : subCommentItemList) {
                    subCommentItemListArray.add(jsonParser.parse(gson.toJson(item)));
                }
            } catch (com.huawei.util.json.JSONException e) {
                e.printStackTrace();
            }
        }
        return subCommentItemListArray;
    }
}
