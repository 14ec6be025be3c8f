/*
 * A serializable record of one vehicle allotment, covering driver, car code and the fee breakdown.
 * Every value is text except the long updated field. CarUseUtility shows the first allotment's
 * driverName and carCode on a list item.
 */
package com.huawei.it.iadmin.caruse.bean;

import java.io.Serializable;

public class AllotsVO implements Serializable {

	private static final long serialVersionUID = 1L;
	public long updated;
	/** 司机ID */
	public String driverId;
	/** 司机名称 */
	public String driverName;
	/** 司机电话 */
	public String driverPhone;
	/** 车辆代码，同carNo */
	public String carCode;
	/** 普通道路费用 */
	public String normalFee;
	/** 路况差道路费用 */
	public String lowSpeedFee;
	/** 高速道路费用 */
	public String highwayFee;
	/** 空驶费 */
	public String emptyFee;
	/** 起步价 */
	public String startPrice;
	/** 其他费用 */
	public String otherfeeSpare;
	/** 总费用 */
	public String totalPrice;
	/** 下车时间 */
	public String odometer;

}
