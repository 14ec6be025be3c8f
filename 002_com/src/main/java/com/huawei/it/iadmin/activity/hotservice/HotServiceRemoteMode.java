/*
 * Fetches hot services for a city code from the server and keeps the local cache in step. It
 * checks connectivity first, then posts cityCode. On an accepted reply it replaces the cached rows
 * for that city before passing the items on.
 */
package com.huawei.it.iadmin.activity.hotservice;

import android.content.Context;
import android.widget.Toast;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.dao.HotServiceDao;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.vo.HotServiceListVo;
import com.huawei.mjet.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class HotServiceRemoteMode {
    private static final String TAG = "HotServiceRemoteMode";

    public void loadData(final Context context, final String cityCode, final IHotServiceContacts.OnResponseListener listener) {
        // If this connectivity check fails, even after the caller's own check passed, no request
        // is sent; a toast is shown and OnNetWorkError is called.
        if (!NetworkUtils.isConnectivityAvailable(context)) {
            Toast.makeText(context, R.string.iadmin_request_error, Toast.LENGTH_SHORT).show();
            listener.OnNetWorkError();
        } else {
            RequestParams params = new RequestParams();
            params.add("cityCode", cityCode);
            // The expiry is 1000*60*60*24*14 = 1,209,600,000, which is fourteen days if read as
            // milliseconds and still fits in an int.
            HttpUtils.create(context).setUrl(IUrlUtil.GET_HOT_SERVICE)
                    .setMethod(HttpRequest.Method.POST)
                    .setParams(params).setExpired(1000 * 60 * 60 *24 * 14)
                    .setCallback(new ObjectCallback<HotServiceListVo>() {
                        @Override
                        public void onResponse(int statusCode, String message, HotServiceListVo t) {
                            // Only statusCode 0 together with a returnCode of "100" takes the
                            // success path; any other reply calls OnFailed.
                            if (statusCode == 0 && "100".equalsIgnoreCase(t.returnCode)) {
                                LogTool.d(TAG, "HotServiceRemoteMode statusCode：" + t.returnCode + " msg: " + t.returnMessage);
                                List<HotServiceVO> items = dealData(t);
                                // Cached rows are replaced only when the reply has items, so an
                                // empty reply keeps the old offline data while the view still
                                // receives the empty list.
                                if (!items.isEmpty()) {
                                    HotServiceDao hotServiceDao = HotServiceDao.getInstance(context);
                                    hotServiceDao.deleteItems(cityCode);
                                    hotServiceDao.addItems(items);
                                }
                                listener.OnSuccess(items);
                            }  else {
                                LogTool.d(TAG, "HotServiceRemoteMode 请求失败");
                                listener.OnFailed();
                            }

                        }
                    }).execute();
        }
    }

    private List<HotServiceVO> dealData(HotServiceListVo response) {
        List<HotServiceVO> entityList;
        // A null response and a null entityList both become an empty list, so callers never get
        // null.
        if (response != null && response.entityList != null) {
            entityList = response.entityList;
            if (entityList == null) {
                entityList = new ArrayList<>(1);
            }
        } else {
            entityList = new ArrayList<>(1);
        }
        return entityList;
    }
}
