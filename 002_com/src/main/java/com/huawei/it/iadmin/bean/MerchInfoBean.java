/*
 * Holds a response's return code and message plus a list of merchant entries, which starts empty.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MerchInfoBean implements Serializable {

	public String returnCode;

	public String returnMessage;

	public List<MerchInfo> merchInfoList = new ArrayList<MerchInfo>();

}
