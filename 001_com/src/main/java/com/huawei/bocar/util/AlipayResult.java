/*
 * Splits a raw payment reply on ";" and fills the three public fields from the parts it
 * recognises; a field with no matching part stays null.
 */
package com.huawei.bocar.util;

/** The reply of a payment call, "resultStatus={9000};memo={...};result={...}", split in its parts. */
public class AlipayResult {

	public String resultStatus;
	public String result;
	public String memo;

	public AlipayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// resultStatus has to be tested before result, since "resultStatus" also starts with
			// "result".
			if (part.startsWith("resultStatus")) {
				resultStatus = value(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = value(part, "result");
			} else if (part.startsWith("memo")) {
				memo = value(part, "memo");
			}
		}
	}

	private static String value(String part, String key) {
		String prefix = key + "={";
		int end = part.lastIndexOf("}");
		return part.startsWith(prefix) && end >= prefix.length() ? part.substring(prefix.length(), end) : "";
	}
}
