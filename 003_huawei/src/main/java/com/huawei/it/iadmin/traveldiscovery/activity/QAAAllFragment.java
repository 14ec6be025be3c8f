/*
 * Supplies the base question-list fragment with a paged GET request that uses empty city and
 * county codes. It asks for 10 items per page and requests the page after getCurrentPage(). The
 * request runs again on every resume.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.iadmin.traveldiscovery.PluginApp;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;

public class QAAAllFragment extends QAAQuestionBaseFragment {
    @Override
    protected HttpRequest initBaseHttpClient() {
        RequestParams params = new RequestParams();
        params.add("cityCode", "");
        params.add("countyCode", "");
        params.add("pageSize", "10");
        // If getCurrentPage() returns 2, pageNo sent is 3.
        params.add("pageNo", getCurrentPage() + 1);

        return HttpUtils.create(PluginApp.getInstance())
                .setUrl(IUrlUtil.QAA_GET_LIST_BY_AREA)
                .setMethod(HttpRequest.Method.GET)
                .setParams(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the request is made in onResume, the list reloads each time the fragment becomes
        // visible again.
        executeHttpRequest(false);
    }
}
