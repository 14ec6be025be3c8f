/*
 * Wraps a complaint list response: a status flag, a message and the complaint summaries.
 */
package com.huawei.it.iadmin.complainbundle.bean;

import java.io.Serializable;
import java.util.List;

public class ComplainListData implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String flag;
	public String msg;
	public List<ComplainListVO> applicationInfo;
	
}
