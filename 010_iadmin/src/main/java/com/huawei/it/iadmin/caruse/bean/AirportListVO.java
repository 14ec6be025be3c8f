/*
 * A serializable record of one airport, holding Chinese and English names, an identifier, and its
 * coordinates stored as strings.
 */
package com.huawei.it.iadmin.caruse.bean;

import java.io.Serializable;

public class AirportListVO implements Serializable {

    private static final long serialVersionUID = 1L;
    public String airportName;
    public String airportNameEn;
    public String airPortId;
    public String airPosLon;
    public String airPosLat;

}
