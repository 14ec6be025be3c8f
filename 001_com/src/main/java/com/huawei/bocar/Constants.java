/*
 * Builds the preference keys for per-employee JSON caches by adding an underscore and
 * MyApplication.workNo to a fixed prefix, so each signed-in employee reads and writes separate
 * entries.
 */
package com.huawei.bocar;

/** Names of the JSON caches kept in preferences; each is per signed-in employee (MyApplication.workNo). */
public class Constants {

	/**
	 * workNo is read on every call rather than once, so keys follow whoever is signed in at that
	 * moment: with workNo "123", getCommonRouteCacheName() gives "common_route_123".
	 */
	private static String user() {
		return "_" + MyApplication.workNo;
	}

	public static String getHistoryAddrCacheName() {
		return "history_addr" + user();
	}

	public static String getCommonAddrCacheName() {
		return "common_addr" + user();
	}

	public static String getHistoryRouteCacheName() {
		return "history_route" + user();
	}

	public static String getCommonRouteCacheName() {
		return "common_route" + user();
	}

	public static String getHistoryContactsCacheName() {
		return "history_contacts" + user();
	}

	public static String getCommonContactsCacheName() {
		return "common_contacts" + user();
	}

	public static String getHistoryCacheName() {
		return "history_apply" + user();
	}

	public static String getApplyCacheName() {
		return "apply" + user();
	}

	public static String getProjectOrderCacheName() {
		return "project_order" + user();
	}

	public static String getDexamineAndApproveCacheName() {
		return "examine_approve" + user();
	}
}
