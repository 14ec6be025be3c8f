/*
 * Carries the parking payment settings as strings: a payWay value plus the partner, seller, app-id
 * and private-key fields of two channel groups, the ali* and wx* fields. All seven fields start
 * null and pass through plain accessors, with no checks or conversion.
 */
package com.huawei.bocar.entity;

/** Data of the app (entgen): the fields that the screens and the server JSON use. */
public class ParkAllAccounInfo implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String aliPartner;
	/**
	 * The key text is stored exactly as given; nothing here decodes or validates it.
	 */
	private String aliPrivateKey;
	private String aliSellerId;
	/**
	 * payWay is free text. Nothing here links it to which channel group is filled in.
	 */
	private String payWay;
	private String wxAppId;
	private String wxPartner;
	private String wxPrivateKey;

	public String getAliPartner() {
		return aliPartner;
	}

	public void setAliPartner(String aliPartner) {
		this.aliPartner = aliPartner;
	}

	public String getAliPrivateKey() {
		return aliPrivateKey;
	}

	public void setAliPrivateKey(String aliPrivateKey) {
		this.aliPrivateKey = aliPrivateKey;
	}

	public String getAliSellerId() {
		return aliSellerId;
	}

	public void setAliSellerId(String aliSellerId) {
		this.aliSellerId = aliSellerId;
	}

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public String getWxAppId() {
		return wxAppId;
	}

	public void setWxAppId(String wxAppId) {
		this.wxAppId = wxAppId;
	}

	public String getWxPartner() {
		return wxPartner;
	}

	public void setWxPartner(String wxPartner) {
		this.wxPartner = wxPartner;
	}

	public String getWxPrivateKey() {
		return wxPrivateKey;
	}

	public void setWxPrivateKey(String wxPrivateKey) {
		this.wxPrivateKey = wxPrivateKey;
	}
}
