/*
 * Restaurant list for one office: each RestaurantBean carries id, name, rank, document id, rate,
 * score, evaluation count and a CategoryBean list; every member has a getter only.
 */
package com.huawei.it.iadmin.restaurantbundle.vo;

import java.util.List;

public class RestaurantVO  {
	private String officeName;
	private List<RestaurantBean> restaurantList;

	public String getOfficeName() {
		return officeName;
	}

	public List<RestaurantBean> getRestaurantList() {
		return restaurantList;
	}

	/**
	 * Declared as inner (non-static) classes, so each instance is tied to an enclosing
	 * RestaurantVO; creating one needs an outer instance.
	 */
	public class RestaurantBean {
		private String id;
		private String name;
		private String rankin;
		private String docid;
		private String rate;
		private String score;
		private String evaluateCount;
		private List<CategoryBean> categoryList;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getRankin() {
			return rankin;
		}

		public String getDocid() {
			return docid;
		}

		public String getRate() {
			return rate;
		}

		public String getScore() {
			return score;
		}

		public String getEvaluateCount() {
			return evaluateCount;
		}
		public List<CategoryBean> getCategoryList() {
			return categoryList;
		}
	}

	/**
	 * Name and score of one scoring category, both strings.
	 */
	public class CategoryBean {
		/**
		 * name : xxx
		 * score : 1.0
		 */

		public String getName() {
			return name;
		}


		public String getScore() {
			return score;
		}


		private String name;
		private String score;
	}
}
