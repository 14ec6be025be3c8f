/*
 * Flat restaurant summary with scores, ranking, contact data and category scores, all strings,
 * plus nested types for score items, opening hours and favourite dishes.
 */
package com.huawei.it.iadmin.restaurantbundle.vo;

import java.util.List;

public class RestaurantBasicInfoVO {
	public String id;
	public String name;
	public String score;
	public String ranking;
	public String rate;
	public String lastMonthScore;
	public String lastMonthComments;
	public String evaluateCount;
	public String officeName;
	public String address;
	public String tel;

	//本月得分
	public String totalScore;
	//本月得分评分项
	public List<CategoryVO> totalCategoryList;

	public static class CategoryVO{
		//得分评分项种类
		public String type;
		//得分评分项名称
		public String name;
		//得分评分项分数
		public String score;
	}

	public String tips;

	public String restaurantDocid;
	public List<CategoryVO> categoryList;
	public String weeklyMenuDocid;

	/**
	 * One opening-hours entry: a type, a cycle start and end, and business start and end times,
	 * all as strings.
	 */
	public static class BusinessHoursVO {
		public String type;
		public String continueCycleStart;
		public String continueCycleEnd;
		public String businessStart;
		public String businessEnd;
	}

	public static class FavorMenuVO {
		public String menuID;
		public String menuName;
	}
}
