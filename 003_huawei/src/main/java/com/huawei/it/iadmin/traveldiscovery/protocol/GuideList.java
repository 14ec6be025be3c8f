package com.huawei.it.iadmin.traveldiscovery.protocol;

import com.huawei.it.iadmin.bean.ContactVo;
import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.bean.ResourceVo;
import com.huawei.it.iadmin.vo.CommonVo;

import java.util.List;

/**
 * 游玩指南的总列表
 */
public class GuideList extends CommonVo {

	/**
	 * 指南列表的类型
	 */
	public String entryListType;
	/**
	 * 游玩地点list
	 */
	public List<EntryVo> entryList;

	/**
	 * 联系地址的类型
	 */
	public String contactListType;
	/**
	 * 联系地址list
	 */
	public List<ContactVo> contactList;
	
	/**
	 * 资源的列表
	 */
	public List<ResourceVo> resuoreList;
	
}
