/*
 * Wraps the list of local service items, extending CommonVo.
 */
package com.huawei.it.iadmin.vo;

import com.huawei.it.iadmin.bean.ServiceItem;

import java.util.List;

/**
 * 当地服务的信息的顶层接口服务类
 *
 */
public class LocalServiceList  extends CommonVo{
	public List<ServiceItem> pilotInfoList;
}
