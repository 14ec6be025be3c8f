package com.huawei.bocar.parser;

import java.util.Map;

/** A pushed notice: its code (e.g. "1001", an order changed), text and data (the order "id"). */
public class PushMessage {

	private String code;
	private String message;
	private Map<String, Object> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Map<String, Object> getData() {
		return data;
	}

	public void setData(Map<String, Object> data) {
		this.data = data;
	}
}
