/*
 * Serializable value for one map point: coordinates and display text, an int source code and an
 * office flag, plus either office details (OfficeInfo, MapOfficeData) or a wrapped merchant object
 * for a found place. Plain getters and setters hold every value; nothing is checked or derived.
 * Coordinates start at 0.0, from at 0 and isOffice at false until set, so a point built without
 * setters sits at latitude 0, longitude 0.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;

/**
 * A point shown on the map screens: an office (isOffice, with its MapOfficeData / OfficeInfo) or a
 * place found near one (from: 1 AMap search, 2 Google search; object: the merchant it stands for).
 */
public class MapPoi implements Serializable {

    /**
     * Fixed so a stored or passed point still deserializes while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private double latitude;
    private double longitude;
    private String title;
    private String address;
    private String description;
    private String serviceId;
    /**
     * Stays 0 until setFrom is called, as it is for an office point.
     */
    private int from;
    private boolean isOffice;
    private OfficeInfo office;
    private MapOfficeData mapOfficeData;
    private Serializable object;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public boolean isOffice() {
        return isOffice;
    }

    /**
     * Sets only the flag. setOffice(OfficeInfo) below is a separate overload, and neither sets the
     * other, so marking a point as an office and attaching its OfficeInfo take two calls.
     */
    public void setOffice(boolean isOffice) {
        this.isOffice = isOffice;
    }

    public OfficeInfo getOffice() {
        return office;
    }

    public void setOffice(OfficeInfo office) {
        this.office = office;
    }

    public MapOfficeData getMapOfficeData() {
        return mapOfficeData;
    }

    public void setMapOfficeData(MapOfficeData mapOfficeData) {
        this.mapOfficeData = mapOfficeData;
    }

    /**
     * Hands back what setObject stored as a plain Object, so callers cast it to the merchant type
     * they expect.
     */
    public Object getObject() {
        return object;
    }

    public void setObject(Serializable object) {
        this.object = object;
    }
}
