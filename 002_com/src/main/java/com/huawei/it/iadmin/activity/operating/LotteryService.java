/*
 * Looks up a city's lottery campaign, with an optional new-user check in front of it.
 * requestIsNewUser posts the account and the city code, and on a returnCode of "100" it reads a
 * per-account local flag. Only while that flag is true does it chain into requestCurCityAction,
 * which posts the city code and passes the LotteryVO to the listener on success. Failures are only
 * logged, so the listener is not called then.
 */
package com.huawei.it.iadmin.activity.operating;

import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.http.HttpUtils;
import com.huawei.it.http.req.HttpRequest;
import com.huawei.it.http.req.RequestParams;
import com.huawei.it.http.resp.ObjectCallback;
import com.huawei.it.iadmin.ContainerApp;
import com.huawei.it.iadmin.activity.operating.invite.bean.LotteryVO;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.utils.IUrlUtil;
import com.huawei.it.iadmin.vo.CommonVo;

/** 根据城市编码查询城市的抽奖活动 */
public class LotteryService {
	private static final String TAG = LotteryService.class.getSimpleName();

	/** 根据城市标志，查询该城市的抽奖活动 */
	public static void requestCurCityAction(final String cityCode, final OnResponseListener1 listener) {
		RequestParams params = new RequestParams();
		params.add("cityCode", cityCode);
		HttpUtils.create(ContainerApp.getInstance())
				.setUrl(IUrlUtil.GET_FIND_CITY_ACTIVITY)
				.setMethod(HttpRequest.Method.POST).setParams(params)
				.setCallback(new ObjectCallback<LotteryVO>() {
					@Override
					public void onResponse(int statusCode, String msg, LotteryVO response) {
						// Success needs status 0, a body and a returnCode of "100" (compared
						// ignoring case); otherwise nothing reaches the listener.
						if (statusCode == 0 && (response != null)
								&& "100".equalsIgnoreCase(response.returnCode)) {
							listener.OnSuccess(response);
						} else {
							LogTool.d(TAG, "请求失败");
						}
					}
				}).execute();
	}

	/**
	 * 查询是否为新用户，请求成功且本地抽奖标志为true时，根据城市编号去查相应的抽奖活动
	 */
	public void requestIsNewUser(final String cityCode, final OnResponseListener1 listener) {
		RequestParams params = new RequestParams();
		params.add("w3Account", IPreferences.getW3Account());
		params.add("cityCode", cityCode);
		HttpUtils.create(ContainerApp.getInstance())
				.setUrl(IUrlUtil.GET_IS_NEW_USER)
				.setMethod(HttpRequest.Method.POST).setParams(params)
				.setCallback(new ObjectCallback<CommonVo>() {
					@Override
					public void onResponse(int statusCode, String msg, CommonVo commonVo) {
						if (statusCode == 0 && commonVo != null && "100".equalsIgnoreCase(commonVo.returnCode)) {
							// The flag key is the account plus "_FlagLottery", so each account has
							// its own flag, and an unset flag counts as true.
							boolean flagLottery = SharedPreferencesUtil.read(IPreferences.getW3Account() + "_FlagLottery", true);
							// 本地标志为false时不再查询抽奖活动
							if (flagLottery) {
								requestCurCityAction(cityCode, listener);
							}
						} else {
							LogTool.d(TAG, "请求失败");
						}
					}
				}).execute();
	}

	/**
	 * Generic callback. Both methods take it raw and pass it a LotteryVO.
	 */
	public interface OnResponseListener1<T> {
		void OnSuccess(T responseDto);
	}

}
