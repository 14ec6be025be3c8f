/*
 * Builds the paged GET request for the questions under one entry. It combines the entry title and
 * optional subdirectory from the fragment arguments with an area filter taken from the saved
 * current city.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.iadmin.bean.AreaVo;
import com.huawei.it.iadmin.traveldiscovery.PluginApp;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;
import com.huawei.it.iadmin.util.IPreferences;

public class QAAEntryFragment extends QAAQuestionBaseFragment {

	@Override
	protected HttpRequest initBaseHttpClient() {
		// Missing keys fall back to empty strings, so both entry parameters are always added.
		String entryTitle = getArguments().getString("INTENT_QUESTION_ENTRY_1", "");
		String entrySubdirectory = getArguments().getString("INTENT_QUESTION_ENTRY_2", "");
		
		AreaVo areaVo = AreaVo.createByJson(IPreferences.getCurrentCity());

		RequestParams params = new RequestParams();
		// 国内按城市编号查询，其他按国家编号查询
		if (areaVo != null && areaVo.isInChina() ) {
			params.add("cityCode", areaVo.cityCode);
		} else if (areaVo != null) {
			params.add("countryCode", areaVo.countyCode);
		}
		
		params.add("entryTitle", entryTitle);
		params.add("entrySubdirectory", entrySubdirectory);//可空
		
		// 简单分页
		params.add("pageSize", 10);
		// Page numbers sent are one-based: a current page of 0 sends pageNo 1.
		params.add("pageNo", getCurrentPage() + 1);
		return HttpUtils.create(PluginApp.getInstance()).setUrl(IUrlUtil.QAA_GET_LIST_BY_AREA).setMethod(HttpRequest.Method.GET).setParams(params);
	}
}
