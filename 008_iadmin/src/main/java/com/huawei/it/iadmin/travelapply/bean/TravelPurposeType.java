package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;

/**
 * Travel purpose type (baseinfo/gettravelpurposetype): id and names in Chinese and English.
 */
public class TravelPurposeType implements Serializable {
    private String typeId;
    private String typeName;
    private String typeNameEN;

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeNameEN() {
        return typeNameEN;
    }
}
