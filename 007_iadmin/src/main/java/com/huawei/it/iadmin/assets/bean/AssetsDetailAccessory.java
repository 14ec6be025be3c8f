package com.huawei.it.iadmin.assets.bean;

/**
 * One accessory of an asset; the quantity is held as text, not a number.
 */
public class AssetsDetailAccessory {
	public String accessoryDescription;//附属设备描述
	public String accessoryQuantity;//附属设备数量

}
