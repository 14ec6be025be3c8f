package com.huawei.bocar.parser;

import java.util.Map;

/** A server reply: result code, error (a {cn, en} message map or a text), errorInfo and a data map. */
public class Result {

	private Integer result;
	private Object error;
	private String errorInfo;
	private Map<String, Object> data;

	public Integer getResult() {
		return result;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	public Object getError() {
		return error;
	}

	public void setError(Object error) {
		this.error = error;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public Map<String, Object> getData() {
		return data;
	}

	public void setData(Map<String, Object> data) {
		this.data = data;
	}
}
