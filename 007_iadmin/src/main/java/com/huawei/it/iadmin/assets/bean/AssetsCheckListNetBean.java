/*
 * Wraps a list of stock-check rows on top of AssetsBaseBean; data stays null until setData is
 * called.
 */
package com.huawei.it.iadmin.assets.bean;

import java.util.List;

public class AssetsCheckListNetBean extends AssetsBaseBean {
	private List<AssetsCheckListBean> data;
	public List<AssetsCheckListBean> getData() {
		return data;
	}
	public void setData(List<AssetsCheckListBean> data) {
		this.data = data;
	}

}
