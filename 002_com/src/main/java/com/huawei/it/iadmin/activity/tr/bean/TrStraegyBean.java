/*
 * Trip guide response with a return code, a message, list type markers, and entry, resource and
 * contact lists. All three lists start empty, and this class does not implement Serializable.
 */
package com.huawei.it.iadmin.activity.tr.bean;

import com.huawei.it.iadmin.bean.ContactVo;
import com.huawei.it.iadmin.bean.EntryVo;

import java.util.ArrayList;
import java.util.List;

public class TrStraegyBean {
	
	public String contactListType;
	public String entryListType;
	public String returnCode;
	public String returnMessage;
	public List<EntryVo> entryList = new ArrayList<EntryVo>();
	public List<ResourceVo> resuoreList = new ArrayList<ResourceVo>();
	public List<ContactVo> contactList = new ArrayList<ContactVo>();
	
}
