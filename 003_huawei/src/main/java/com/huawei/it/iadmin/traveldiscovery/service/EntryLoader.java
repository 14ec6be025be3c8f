/*
 * Compares locally stored guide entries for a country and city with the entryId and lastupdatetime
 * pairs the server returns for a guide class, and reports changed entries to a listener. The
 * constructor loads local entries through EntryDao, getNetworkLastUpdateTime fetches the server
 * list, and handleEntry matches the two lists and calls onUpdateTime once per call.
 */
package com.huawei.it.iadmin.traveldiscovery.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.rt.apkplugin.Plugin;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.traveldiscovery.dao.EntryDao;
import com.huawei.it.iadmin.traveldiscovery.protocol.EntryList;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;
import com.huawei.it.iadmin.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 游玩地点下载管理器
 * 刷新数据判断哪条数据有更新
 */
public class EntryLoader {
    /**
     * Entries read from EntryDao at construction; handleEntry changes their lastupdatetime in
     * place.
     */
    private List<EntryVo> localList = new ArrayList<EntryVo>();

    /**
     * Changed entries; cleared only in initData, so repeated handleEntry calls on one loader keep
     * appending to this list.
     */
    private List<EntryVo> entryIdList = new ArrayList<EntryVo>();

    /**
     * 分类类型
     */
    private String className;
    private Context mContext;

    /**
     * 国家代码
     */
    private String countryCode;

    /**
     * 城市
     */
    private String cityCode;
    private OnUpdateTimeListener callbackListener;

    public EntryLoader(Context context, String className, String countryCode, String cityCode, OnUpdateTimeListener listener) {
        mContext = context;
        this.className = className;
        this.countryCode = countryCode;
        this.cityCode = cityCode;
        callbackListener = listener;
        initData();
    }

    /**
     * Local entries are filtered by country and city code only; className is used only as the
     * request parameter.
     */
    private void initData() {
        localList.clear();
        entryIdList.clear();
        List<EntryVo> tempEntries = EntryDao.getInstance(Plugin.getContainerApplication()).getClassNameEntryList(countryCode, cityCode);
        localList.addAll(tempEntries);
    }

    /**
     * 调用接口，获取当前指南分类所有EntryId和LastUpdateTime
     * 无网络或请求失败时回调null
     */

    public void getNetworkLastUpdateTime() {
        // Without a network the listener gets null at once and no request is sent.
        if (NetworkUtil.getNewWorkStryle(mContext) == NetworkUtil.NETWORK_TYPE.NETWORK_NULL) {
            callbackListener.onUpdateTime(null);
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.add("className", className);

        HttpUtils.create(mContext).setUrl(IUrlUtil.GET_UPDATE_TIME)
                .setExpired(0L)
                .setParams(requestParams)
                .setMethod(HttpRequest.Method.GET)
                .setCallback(new ObjectCallback<EntryList>() {

                    @Override
                    public void onResponse(int statusCode, String s,
                                           EntryList result) {
                        // A failed response or a missing entryList also yields null, so the
                        // listener cannot tell these cases apart.
                        if (!IUrlUtil.isResponseSuccess(result, "100") || result.entryList == null) {
                            callbackListener.onUpdateTime(null);
                            return;
                        }
                        List<EntryVo> updateList = result.entryList;
                        handleEntry(updateList);
                    }

                }).execute();
    }

    /**
     * Server entries with no local entry of the same entryId are ignored. Example: local A at "t1"
     * and server A at "t2" sets local A to "t2" in memory only and appends local A; local B with
     * an empty time and server B at "t3" stores B through addOrUpdate and appends the server
     * object.
     */
    public void handleEntry(List<EntryVo> updateList) {
        if (updateList == null || updateList.isEmpty()) {
            callbackListener.onUpdateTime(null);
            return;
        }
        for (EntryVo networkVo : updateList) {
            for (EntryVo localVo : localList) {
                if (localVo.entryId.equals(networkVo.entryId)) {
                    if (TextUtils.isEmpty(localVo.lastupdatetime)) {
                        if (!TextUtils.isEmpty(networkVo.lastupdatetime)) {
                            localVo.lastupdatetime = networkVo.lastupdatetime;
                            EntryDao.getInstance(Plugin.getContainerApplication()).addOrUpdate(localVo);
                            entryIdList.add(networkVo);
                        }
                    } else if (!localVo.lastupdatetime.equals(networkVo.lastupdatetime)) {
                        localVo.lastupdatetime = networkVo.lastupdatetime;
                        entryIdList.add(localVo);
                    }
                }

            }
        }
        // An empty list here means the server answered but nothing changed, unlike null.
        callbackListener.onUpdateTime(entryIdList);
    }

    public interface OnUpdateTimeListener {

        void onUpdateTime(List<EntryVo> list);
    }
}
