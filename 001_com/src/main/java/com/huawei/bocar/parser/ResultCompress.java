package com.huawei.bocar.parser;

/** A reply whose data is packed text (see util.GZIP); a reply with JSON data doesn't map to it. */
public class ResultCompress {

	private Object result;
	private String data;

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
