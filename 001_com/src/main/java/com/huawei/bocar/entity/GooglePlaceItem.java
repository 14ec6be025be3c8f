package com.huawei.bocar.entity;

/** Data of the app (entgen): the fields that the screens and the server JSON use. */
public class GooglePlaceItem implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String formatted_address;
	private GooglePlaceGeometry geometry;
	private String name;

	public String getFormatted_address() {
		return formatted_address;
	}

	public void setFormatted_address(String formatted_address) {
		this.formatted_address = formatted_address;
	}

	public GooglePlaceGeometry getGeometry() {
		return geometry;
	}

	public void setGeometry(GooglePlaceGeometry geometry) {
		this.geometry = geometry;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
