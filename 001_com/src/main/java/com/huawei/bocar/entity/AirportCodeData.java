package com.huawei.bocar.entity;

import java.util.ArrayList;
import java.util.List;

/** Data of the app (entgen): the fields that the screens and the server JSON use. */
public class AirportCodeData implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<AirportCode> airportCodes;
	private long timestamp;

	public ArrayList<AirportCode> getAirportCodes() {
		return airportCodes;
	}

	public void setAirportCodes(ArrayList<AirportCode> airportCodes) {
		this.airportCodes = airportCodes;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
