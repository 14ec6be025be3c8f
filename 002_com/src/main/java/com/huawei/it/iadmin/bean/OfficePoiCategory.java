/*
 * Holds one office point-of-interest category: its service type id, Chinese and English names and
 * a picture document id. These are private fields behind plain getters and setters, and the field
 * names match the keys shown in the class comment.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;

/**
 *     "serviceTypeNameCN":"...",
 *     "serviceTypeNameEN":"...",
 *     "serviceTypeId":"...",
 *     "typePictureDocId": "..."
 */
public class OfficePoiCategory implements Serializable {
    /**
     * All four fields start null, and no setter checks its argument, so an unset category returns
     * null from every getter.
     */
    private String serviceTypeNameCN;
    private String serviceTypeNameEN;
    private String serviceTypeId;
    private String typePictureDocId;

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getServiceTypeNameCN() {
        return serviceTypeNameCN;
    }

    public void setServiceTypeNameCN(String serviceTypeNameCN) {
        this.serviceTypeNameCN = serviceTypeNameCN;
    }

    public String getServiceTypeNameEN() {
        return serviceTypeNameEN;
    }

    public void setServiceTypeNameEN(String serviceTypeNameEN) {
        this.serviceTypeNameEN = serviceTypeNameEN;
    }

    public String getTypePictureDocId() {
        return typePictureDocId;
    }

    public void setTypePictureDocId(String typePictureDocId) {
        this.typePictureDocId = typePictureDocId;
    }
}
