package com.huawei.bocar.entity;

import java.util.List;

/** Data of the app (entgen): the fields that the screens and the server JSON use. */
public class GooglePlaceResult implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private List<GooglePlaceItem> results;

	public List<GooglePlaceItem> getResults() {
		return results;
	}

	public void setResults(List<GooglePlaceItem> results) {
		this.results = results;
	}
}
