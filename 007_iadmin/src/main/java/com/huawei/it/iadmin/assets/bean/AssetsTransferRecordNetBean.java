/*
 * Wraps a list of transfer records on top of AssetsBaseBean; data is null until setData is called.
 */
package com.huawei.it.iadmin.assets.bean;

import java.util.List;

public class AssetsTransferRecordNetBean extends AssetsBaseBean {
	private List<AssetsTransferRecordInfo> data;
	public List<AssetsTransferRecordInfo> getData() {
		return data;
	}
	public void setData(List<AssetsTransferRecordInfo> data) {
		this.data = data;
	}

}
