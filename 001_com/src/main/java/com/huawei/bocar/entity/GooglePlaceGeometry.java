/*
 * Wraps one GooglePlacePosition as its location, which is read and replaced through a plain getter
 * and setter.
 */
package com.huawei.bocar.entity;

public class GooglePlaceGeometry {

    private GooglePlacePosition location;

    public GooglePlacePosition getLocation() {
        return location;
    }

    public void setLocation(GooglePlacePosition location) {
        this.location = location;
    }
}
