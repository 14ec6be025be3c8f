/*
 * Adds a list of company invoice entries, starting empty, to the fields inherited from CommonVo.
 */
package com.huawei.it.iadmin.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;

public class CompanyInvoiceBean extends CommonVo implements Serializable {
	
	public ArrayList<CompanyInvoiceList> companyInvoiceList = new ArrayList<CompanyInvoiceList>();
	
	
}
