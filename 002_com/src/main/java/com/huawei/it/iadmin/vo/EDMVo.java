/*
 * Pairs an EDM document id with its document name.
 */
package com.huawei.it.iadmin.vo;

public class EDMVo {

	public String docName;
 
	public String docId;
}
