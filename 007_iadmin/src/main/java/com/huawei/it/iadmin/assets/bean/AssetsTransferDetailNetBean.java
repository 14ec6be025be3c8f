/*
 * Wraps transfer detail records on top of AssetsBaseBean; data starts as an empty list, though
 * setData can still store null.
 */
package com.huawei.it.iadmin.assets.bean;

import java.util.ArrayList;
import java.util.List;

public class AssetsTransferDetailNetBean extends AssetsBaseBean {
	private List<AssetsTransferDetailsBean> data = new ArrayList<AssetsTransferDetailsBean>();

	public List<AssetsTransferDetailsBean> getData() {
		return data;
	}

	public void setData(List<AssetsTransferDetailsBean> data) {
		this.data = data;
	}

}
