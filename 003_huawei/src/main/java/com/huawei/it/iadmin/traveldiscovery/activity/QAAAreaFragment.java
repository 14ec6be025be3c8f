/*
 * Lists questions for one area, relying on the base fragment for paging and display. The area
 * codes come first from the constructor, then from the arguments of a system-recreated fragment,
 * then from the stored discovery location; this check runs on every request. Every resume reloads
 * page 1.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.iadmin.bean.AreaVo;
import com.huawei.it.iadmin.traveldiscovery.PluginApp;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;
import com.huawei.it.iadmin.util.IPreferences;

public class QAAAreaFragment extends QAAQuestionBaseFragment {

    /**
     * Sent as the filter only when countryCode is "227".
     */
    private String cityCode;
    private String countryCode;

    public QAAAreaFragment() {

    }

    /**
     * cCode is stored as the country code. Both codes are also kept in the arguments, which the
     * system hands to the fragment it makes again through the no-argument constructor.
     */
    public QAAAreaFragment(String cCode, String cityCode) {
        this.cityCode = cityCode;
        this.countryCode = cCode;
        Bundle args = new Bundle();
        args.putString("countryCode", cCode);
        args.putString("cityCode", cityCode);
        setArguments(args);
    }

    @Override
    protected HttpRequest initBaseHttpClient() {
        // A fragment made again by the system finds the passed codes only in its arguments.
        if (TextUtils.isEmpty(countryCode) && getArguments() != null) {
            countryCode = getArguments().getString("countryCode");
            cityCode = getArguments().getString("cityCode");
        }
        if (TextUtils.isEmpty(countryCode)) {
            // Last fallback: the stored location JSON. The codes are kept in the fields
            // afterwards, so later requests skip this step.
            AreaVo areaVo = AreaVo.createByJson(IPreferences.getDiscoveryLocation());
            countryCode = areaVo.countyCode;
            cityCode = areaVo.cityCode;
        }

        RequestParams requestParams = new RequestParams();
        // Only one filter is sent: the city code when the country code is exactly "227", and the
        // country code in every other case, null included.
        if("227".equals(countryCode)){
            requestParams.add("cityCode", cityCode);
        }else{
            requestParams.add("countryCode", countryCode);
        }
        // Ten rows per page; pageNo is the page counter plus 1.
        requestParams.add("pageSize", 10);
        requestParams.add("pageNo", getCurrentPage() + 1);
        return HttpUtils.create(PluginApp.getInstance())
                .setUrl(IUrlUtil.QAA_GET_LIST_BY_AREA)
                .setMethod(HttpRequest.Method.GET)
                .setParams(requestParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Set after super, because the no-data views are looked up in super.onCreateView; both
        // setters do nothing if a view is missing.
        setNoDataImageView(R.drawable.qaa_area);
        setNoDataTextView(R.string.no_data_my_question);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-pull request resets the page, so every resume replaces the list with page 1.
        executeHttpRequest(false);
    }
}
