/*
 * Holds a return code, a message and parking entries; result starts empty, not null.
 */
package com.huawei.it.iadmin.activity.home.prompt;

import java.util.ArrayList;
import java.util.List;

/**
 * 小车停车点列表
 * 
 */
public class ParkingPromptList {

	/**
	 * 返回码
	 */
	public String returnCode;
	/**
	 * 返回信息
	 */
	public String returnMessage;
	
	public List<ParkingPromptVO> result = new ArrayList<ParkingPromptVO>();

}
