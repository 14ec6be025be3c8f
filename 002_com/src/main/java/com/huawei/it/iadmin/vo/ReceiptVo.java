/*
 * Holds one key and value entry for accommodation and receipt records. It also keeps the entry's
 * row index and records who created and last changed it, and when.
 */
package com.huawei.it.iadmin.vo;

import java.io.Serializable;

/**
 * 住宿及票据管理收据票据集合
 * 
 */
public class ReceiptVo implements Serializable {
	public  String iadminKey;
	public  String iadminValue;
	public  String rowIdx;
	/**
	 * 创建人
	 */
	public String creationUserCN;
	/**
	 * 创建时间
	 */
	public String creationDate;
	/**
	 * 修改人
	 */
	public String lastUpdateUserCN;
	/**
	 * 修改时间
	 */
	public String lastUpdateDate;
	
}
