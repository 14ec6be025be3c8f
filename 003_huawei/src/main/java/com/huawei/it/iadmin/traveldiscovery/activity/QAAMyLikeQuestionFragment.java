/*
 * Lists the questions the user has liked, ten per page, from QAA_GET_LIKE_QUESTION_LIST. It keeps
 * the list in step with question broadcasts: a question whose likeQuestionState is "0" is removed
 * by matching id. Every broadcast is then passed on to the base class.
 */
package com.huawei.it.iadmin.traveldiscovery.activity;

import android.content.Context;
import android.content.Intent;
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
import com.huawei.it.iadmin.traveldiscovery.vo.QuestionVo;

public class QAAMyLikeQuestionFragment extends QAAQuestionBaseFragment {

	@Override
	protected HttpRequest initBaseHttpClient() {
		RequestParams params = new RequestParams();
		// 简单分页
		params.add("pageSize", "10");
		params.add("pageNo", getCurrentPage() + 1);
		return HttpUtils.create(PluginApp.getInstance()).setUrl(IUrlUtil.QAA_GET_LIKE_QUESTION_LIST).setMethod(HttpRequest.Method.GET).setParams(params);
	}

	@Override
	protected void onReceiveBroadCast(Context context, Intent intent) {
		// Only the question action is handled here; any other action goes straight to the base
		// class below.
		if (intent.getAction().equals("com.huawei.it.iadmin.traveldiscovery.qaa.question")) {
			QuestionVo vo = (QuestionVo) intent.getSerializableExtra("INTENT_QUESTION_VO");
			if (vo != null && getAdapter() != null) {
				// 取消收藏的问题从列表中移除
				for (int i = 0; i < getAdapter().getCount(); i++) {
					QuestionVo question = getAdapter().getItem(i);
					if (question != null) {
						if (question.id.equals(vo.id)) {
							// A matched question with any state other than "0" stays in the list.
							if (vo.likeQuestionState.equals("0")) {
								getAdapter().remove(question);
								break;
							}
						}
					}
				}
				// The list is refreshed even when nothing was removed.
				getAdapter().notifyDataSetChanged();
			}
		}
		// The base class sees every broadcast, after any local removal.
		super.onReceiveBroadCast(context, intent);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = super.onCreateView(inflater, container, savedInstanceState);
		setNoDataImageView(R.drawable.qaa_mylike);
		setNoDataTextView(R.string.no_data_my_like_question);
		return convertView;
	}

}
