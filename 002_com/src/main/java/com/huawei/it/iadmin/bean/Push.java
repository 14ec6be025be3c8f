/*
 * Carries one push message's content, source, title, type and URL as serializable strings.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;

public class Push implements Serializable{
	private static final long serialVersionUID = 3164923862431709173L;
	public String msgContent;
	public String msgSource;
	public String msgTitle;
	public String msgType;
	public String msgUrl;

}
