package com.huawei.bocar.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/** Builds and signs (RSA, SHA1) the order text of a payment. */
public class AlipayUtils {

	public static String getOrderInfo(String partner, String sellerId, String subject, String body, String price,
			String outTradeNo, String notifyUrl) {
		return "partner=\"" + partner + "\"" + "&seller_id=\"" + sellerId + "\"" + "&out_trade_no=\"" + outTradeNo
				+ "\"" + "&subject=\"" + subject + "\"" + "&body=\"" + body + "\"" + "&total_fee=\"" + price + "\""
				+ "&notify_url=\"" + notifyUrl + "\"" + "&service=\"mobile.securitypay.pay\"" + "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"" + "&it_b_pay=\"30m\"";
	}

	/** The Base64 signature of the text with the PKCS8 private key (Base64), or null when it can't sign. */
	public static String sign(String content, String privateKey) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encode(signature.sign());
		} catch (Exception e) {
			return null;
		}
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
