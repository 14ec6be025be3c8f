package com.huawei.bocar.entity.parking;

/** Data of the app (entgen): the fields that the screens and the server JSON use. */
public class ParkingResult implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int errno;

	public int getErrno() {
		return errno;
	}

	public void setErrno(int errno) {
		this.errno = errno;
	}
}
