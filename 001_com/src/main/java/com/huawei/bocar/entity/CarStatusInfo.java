package com.huawei.bocar.entity;

/** Data of the app (entgen): the fields that the screens and the server JSON use. */
public class CarStatusInfo implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int color;
	private int status;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
