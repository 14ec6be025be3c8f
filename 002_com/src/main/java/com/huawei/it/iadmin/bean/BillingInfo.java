/*
 * Carries one configuration entry as a key, its display name and its value.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;

/**
 * 配置返回结果
 *
 */
public class BillingInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String iadminKey;
	public String iadminKeyName;
	public String iadminValue;
}
