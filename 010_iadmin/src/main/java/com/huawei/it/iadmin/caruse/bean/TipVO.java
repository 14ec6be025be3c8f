/*
 * A serializable copy of a map SDK input tip. The Tip constructor copies the POI id, name,
 * district, area code, and the latitude and longitude of the tip's point. The no-argument
 * constructor leaves every field at its default.
 */
package com.huawei.it.iadmin.caruse.bean;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;

import java.io.Serializable;

public class TipVO implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String district;
	public String adcode;
	public double latitude;
	public double longitude;

	public TipVO() {
		super();
	}

	public TipVO(Tip tip) {
		this.id = tip.getPoiID();
		this.name = tip.getName();
		this.district = tip.getDistrict();
		this.adcode = tip.getAdcode();
		LatLonPoint p = tip.getPoint();
		this.latitude = p.getLatitude();
		this.longitude = p.getLongitude();
	}
}
