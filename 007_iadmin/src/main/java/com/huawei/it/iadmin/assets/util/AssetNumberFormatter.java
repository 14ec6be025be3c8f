/*
 * Splits an asset number into groups of four, three and three characters plus the remainder, then
 * joins them with single spaces. A number shorter than four characters comes back unchanged, and a
 * null number fails at length().
 */
package com.huawei.it.iadmin.assets.util;

public class AssetNumberFormatter {

	private static final String FORMAT_STR = "%-5s%-4s%-4s%s";

	/**
	 * 资产编号按4位、3位、3位及其余部分分组显示
	 * 
	 * @param assetNumber 资产编号
	 * @return 分组后的资产编号，无法分组时返回原编号
	 */
	public static String format(String assetNumber) {
		int count = assetNumber.length();

		String fir = "";
		String sec = "";
		String thr = "";
		String four = "";

		if (count >= 4) {
			fir = assetNumber.substring(0, 4);
			sec = assetNumber.substring(4);
		}
		if (count >= 7) {
			sec = assetNumber.substring(4, 7);
			thr = assetNumber.substring(7);
		}
		if (count >= 10) {
			thr = assetNumber.substring(7, 10);
			four = assetNumber.substring(10);
		}
		// This string is empty only when the number has fewer than four characters. For example,
		// "ABC" is returned as is, while "ABCDEFGHIJKL" becomes "ABCD EFG HIJ KL" after padding
		// and trim().
		boolean isEmpty = (fir.concat(sec).concat(thr).concat(four)).isEmpty();
		if (!isEmpty) {
			String assetNumberFormat = String.format(FORMAT_STR, fir, sec, thr, four).trim();
			return assetNumberFormat;
		}
		return assetNumber;

	}

}
