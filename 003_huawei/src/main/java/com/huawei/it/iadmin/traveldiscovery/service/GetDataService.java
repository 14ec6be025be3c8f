/*
 * Static helpers that request short first-page lists from the server, items to take along between
 * two cities and community questions for the saved discovery location, and pass the parsed list to
 * a listener. A listener is called only when the response passes IUrlUtil.isResponseSuccess with
 * "100"; otherwise nothing is reported to the caller.
 */
package com.huawei.it.iadmin.traveldiscovery.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.bean.AreaVo;
import com.huawei.it.iadmin.traveldiscovery.bean.TakeAlongItem;
import com.huawei.it.iadmin.traveldiscovery.protocol.QuestionList;
import com.huawei.it.iadmin.traveldiscovery.protocol.TakeAlongList;
import com.huawei.it.iadmin.traveldiscovery.utils.IUrlUtil;
import com.huawei.it.iadmin.traveldiscovery.vo.QuestionVo;
import com.huawei.it.iadmin.util.IPreferences;

import java.util.List;

public class GetDataService {
	
	/**
	 * Requests page 1 with three items; each city code is sent only when non-empty, so either side
	 * can be left open.
	 */
	public static void getHelpBandNetwork(Context context, String from, String to, final OnGetTakelongDataListener onGetTakelongDataListener) {
		RequestParams rs = new RequestParams();
		rs.add("pageNo", 1);
		rs.add("pageSize", 3);
		rs.add("from", 0);
		if (!TextUtils.isEmpty(from)) {
			rs.add("fromCityCode", from);
		}
		if (!TextUtils.isEmpty(to)) {
			rs.add("toCityCode", to);
		}
		
		HttpUtils.create(context)
        .setExpired(1209600000L)
        .setUrl(IUrlUtil.GET_TAKE_ALONG_LIST)
        .setParams(rs)
        .setMethod(HttpRequest.Method.GET)
        .setCallback(new ObjectCallback<TakeAlongList>() {
            @Override
            public void onResponse(int statusCode, String message, TakeAlongList response) {
                // A null goodsTakeList is treated like a failure, so the listener never receives
                // null.
                if (IUrlUtil.isResponseSuccess(response, "100") && response.goodsTakeList != null) {
                	onGetTakelongDataListener.getData(response.goodsTakeList);
                }
            }
		})
		.execute();

	}
	
	public interface OnGetTakelongDataListener {
		void getData(List<TakeAlongItem> mListItems);
	}
	
	/**
	 * Uses the saved discovery location to choose between city and country filtering, and requests
	 * the first three questions sorted by rule "2".
	 */
	public static void getQaaCommunityNetwork(Context mContext, String cityCode, String countryCode, final OngetQuestionDataListener ongetQuestionDataListener) {
		AreaVo areaVo = AreaVo.createByJson(IPreferences.getDiscoveryLocation());
		// Without a parsable saved location no request is made and the listener is never called.
		if (areaVo == null) {
			return;
		}
        RequestParams rs = new RequestParams();
        // Locations inside China filter by cityCode; all others filter by countryCode, and the
        // unused code is not sent.
        if (areaVo != null && areaVo.isInChina()) {
        	rs.add("cityCode", cityCode);
        } else {
        	rs.add("countryCode", countryCode);
        }
        rs.add("sortRule", "2");
        rs.add("pageSize", 3);
        rs.add("pageNo", 1);
        
        HttpUtils.create(mContext)
        .setExpired(1209600000L)
        .setUrl(IUrlUtil.QAA_GET_LIST_BY_AREA)
        .setParams(rs)
        .setMethod(HttpRequest.Method.GET)
        .setCallback(new ObjectCallback<QuestionList>() {
            @Override
            public void onResponse(int statusCode, String message, QuestionList response) {
                if (IUrlUtil.isResponseSuccess(response, "100")) {
                    // entityList is passed on as it is and may be null.
                    ongetQuestionDataListener.getData(response.entityList);
                }
            }
		})
		.execute();
		
	}
	
	
	public interface OngetQuestionDataListener {
		void getData(List<QuestionVo> mListItems);
	}
}
