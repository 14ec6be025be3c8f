/*
 * Holds one company invoice entry: an invoice type, Chinese and English company names and an
 * English invoice type. Each getter and setter reads or writes one public field directly.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;

public class CompanyInvoiceList implements Serializable{

	private static final long serialVersionUID = 1L;
		
		public String operation_type ;     //发票类型
		public String company_name_cn ;     //中文名称
		public String company_name_en ;     //英文名称
		public String operation_type_en ;
		/**
		 * Because the fields are public, these accessors and direct field access always see the
		 * same value; no setter checks its argument.
		 */
		public String getOperation_type_en() {
			return operation_type_en;
		}
		public void setOperation_type_en(String operation_type_en) {
			this.operation_type_en = operation_type_en;
		}
		public String getCompany_name_cn() {
			return company_name_cn;
		}
		public String getCompany_name_en() {
			return company_name_en;
		}
		public String getOperation_type() {
			return operation_type;
		}
		public void setCompany_name_cn(String company_name_cn) {
			this.company_name_cn = company_name_cn;
		}
		public void setCompany_name_en(String company_name_en) {
			this.company_name_en = company_name_en;
		}
		public void setOperation_type(String operation_type) {
			this.operation_type = operation_type;
		}

}
