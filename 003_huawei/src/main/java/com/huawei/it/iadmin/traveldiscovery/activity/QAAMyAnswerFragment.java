/*
 * Lists the user's answers page by page from QAA_GET_MY_ANSWER_LIST. It gives the base class's
 * empty-state view its own image and text.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.iadmin.traveldiscovery.PluginApp;
import com.huawei.it.iadmin.traveldiscovery.R;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;

public class QAAMyAnswerFragment extends QAAQuestionBaseFragment {

	@Override
	protected HttpRequest initBaseHttpClient() {
		RequestParams params = new RequestParams();
		// 简单分页
		params.add("pageSize", "10");
		// pageSize is sent as the string "10", and pageNo is one more than the current page, so
		// page 0 requests pageNo 1.
		params.add("pageNo", getCurrentPage() + 1);
		return HttpUtils.create(PluginApp.getInstance()).setUrl(IUrlUtil.QAA_GET_MY_ANSWER_LIST).setMethod(HttpRequest.Method.GET).setParams(params);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = super.onCreateView(inflater, container, savedInstanceState);
		// The empty-state image and text are set only after the base class has built the view.
		setNoDataImageView(R.drawable.qaa_my);
		setNoDataTextView(R.string.no_data_my_answer);
		return convertView;
	}
}
