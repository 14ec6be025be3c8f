/*
 * Builds the restaurant-evaluation endpoint URLs by joining the proxy base from the app
 * configuration, a fixed dispatch path and a per-service suffix.
 */
package com.huawei.it.iadmin.restaurantbundle.utils;

import com.huawei.it.iadmin.util.IAppConfiguration;

/*
 * 基础路径
 * /mcloud/mag/ProxyForText/iadmin/dispatch/serviceevaluate
 */
public class IUrlUtil {
	/**
	 * Read once during class initialization, so every constant below keeps the proxy URL in effect
	 * at that moment; a later configuration change does not update them.
	 */
	private static String BASE_URL = IAppConfiguration.getInstance().getProxyUrl();
	private static final String BASE_PATH = BASE_URL+"/mcloud/mag/ProxyForText/iadmin/dispatch" ;

	//获取餐厅评价列表
	public static final String GET_RESTAURANT_LIST=BASE_PATH+"/serviceevaluate/getRestaurantList/2";
	//获取餐厅详情
	public static final String GET_RESTAURANT_DETAIL=BASE_PATH+"/serviceevaluate/getRestaurantDetail/2";
	//发表评价
	public static final String POST_COMMENT = BASE_PATH+"/serviceevaluate/submitFoodComment/1";
	//获取周菜单
	public static final String POST_WEEKLY_MENU=BASE_PATH+"/serviceevaluate/getWeeklyMenu/2";
	//获取历史评价列表
	public static final String POST_HISTROY_COMMENT = BASE_PATH+"/serviceevaluate/getFoodHistoryCommentList/2";
	//获取代表餐食列表
	public static final String POST_FAVOR_MENU = BASE_PATH+"/serviceevaluate/getfavorMenu/2";
	//获取评分奖励规则
	public static final String POST_REWARD_RULE=BASE_PATH+"/serviceevaluate/getMonthlyScoreAndRewardRule/2";
}
