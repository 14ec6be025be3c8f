/*
 * Holds one city's payment merchant settings: a partner id, private key, public key and seller id,
 * plus a second, parallel set of the same four values. It is a plain serializable bean with
 * getters and setters. toString prints every field but masks both private keys: a non-null key
 * prints as *** and a null key prints as null, so logs show whether a key is set without its
 * value.
 */
package com.huawei.bocar.entity;

import java.io.Serializable;
import java.util.Date;

public class ParkingAccountInfo implements Serializable {
	/**
	 * Fixed so that serialized instances stay compatible when fields are added.
	 */
	private static final long serialVersionUID = 6009496371538201275L;
	/**
	 * Primitive ints, so an unset id or cityId reads as 0 rather than null.
	 */
	private int id;
	private int cityId;
	private Date insertd;
	private String partner;//商家ID
	/**
	 * Masked in toString; keep it out of any other logging or string building.
	 */
	private String privateKey;//私钥
	private String aliPublicKey;//支付宝公钥
	
	private String wechatPartner;//商家ID
	private String wechatPrivateKey;//私钥
	private String wechatAliPublicKey;//公钥
	
	/** 商家ID */
	private String sellerId;
	private String wechatSellerId;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public String getPartner() {
		return partner;
	}
	public void setPartner(String partner) {
		this.partner = partner;
	}
	public String getPrivateKey() {
		return privateKey;
	}
	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}
	public String getAliPublicKey() {
		return aliPublicKey;
	}
	public void setAliPublicKey(String aliPublicKey) {
		this.aliPublicKey = aliPublicKey;
	}

	public Date getInsertd() {
		return insertd;
	}
	public void setInsertd(Date insertd) {
		this.insertd = insertd;
	}

	public String getWechatPartner() {
		return wechatPartner;
	}
	public void setWechatPartner(String wechatPartner) {
		this.wechatPartner = wechatPartner;
	}
	public String getWechatPrivateKey() {
		return wechatPrivateKey;
	}
	public void setWechatPrivateKey(String wechatPrivateKey) {
		this.wechatPrivateKey = wechatPrivateKey;
	}
	public String getWechatAliPublicKey() {
		return wechatAliPublicKey;
	}
	public void setWechatAliPublicKey(String wechatAliPublicKey) {
		this.wechatAliPublicKey = wechatAliPublicKey;
	}
	
	public String getSellerId() {
		return sellerId;
	}
	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getWechatSellerId() {
		return wechatSellerId;
	}
	public void setWechatSellerId(String wechatSellerId) {
		this.wechatSellerId = wechatSellerId;
	}
	@Override
	public String toString() {
		// Only the two private keys are masked; partner ids, public keys and seller ids are
		// printed as stored.
		return "ParkingAccountInfo [id=" + id + ", cityId=" + cityId + ", insertd=" + insertd + ", partner=" + partner + ", privateKey=" + (privateKey == null ? null : "***") + ", aliPublicKey="
				+ aliPublicKey + ", wechatPartner=" + wechatPartner + ", wechatPrivateKey=" + (wechatPrivateKey == null ? null : "***") + ", wechatAliPublicKey=" + wechatAliPublicKey + ", sellerId="
				+ sellerId + ", wechatSellerId=" + wechatSellerId + "]";
	}
}
