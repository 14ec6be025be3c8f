// Stand-in for the Baidu SDK class com.baidu.location.BDLocation (not served): plain, local, no network.
package com.baidu.location;

/**
 * Only position, address and city; Baidu's class also gives location type and radius.
 */
public class BDLocation {
    private double latitude;
    private double longitude;
    private String addrStr;
    private String city;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
