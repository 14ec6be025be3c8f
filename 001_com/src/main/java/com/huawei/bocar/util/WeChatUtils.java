package com.huawei.bocar.util;

import org.apache.http.NameValuePair;

import java.security.MessageDigest;
import java.util.List;
import java.util.Random;

/** The parts of a payment request: a random nonce, the time stamp, and the MD5 sign of the fields. */
public class WeChatUtils {

	public static String genNonceStr() {
		return md5(String.valueOf(new Random().nextInt(10000)) + System.nanoTime());
	}

	public static long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	/** MD5 (upper-case hex) of "k1=v1&k2=v2&...&key=KEY" over the fields in their order. */
	public static String genPackageSign(List<NameValuePair> params, String key) {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair p : params) {
			sb.append(p.getName()).append('=').append(p.getValue()).append('&');
		}
		sb.append("key=").append(key);
		return md5(sb.toString()).toUpperCase();
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
