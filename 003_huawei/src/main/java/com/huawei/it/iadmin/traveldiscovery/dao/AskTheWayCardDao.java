/*
 * Plain holder of three contact address strings, tagged CN, EN and Local, each paired with an id
 * string (cnEdmId, enEdmId, localEdmId). Values go in and out only through the paired getters and
 * setters below. There are no checks, defaults or database access, so every field stays null until
 * it is set.
 */
package com.huawei.it.iadmin.traveldiscovery.dao;

/**
 * 提供联系卡地址缓存
 **/

public class AskTheWayCardDao {
    /**
     * Each address field pairs by suffix with one id field below, but nothing in the class links
     * them, so a caller sets each one separately.
     */
    private String contactAdressCN;
    private String contactAdressEN;
    private String contactAdressLocal;
    private String cnEdmId;
    private String enEdmId;
    private String localEdmId;

    public String getContactAdressCN() {
        return contactAdressCN;
    }

    public void setContactAdressCN(String contactAdressCN) {
        this.contactAdressCN = contactAdressCN;
    }

    public String getContactAdressEN() {
        return contactAdressEN;
    }

    public void setContactAdressEN(String contactAdressEN) {
        this.contactAdressEN = contactAdressEN;
    }

    public String getContactAdressLocal() {
        return contactAdressLocal;
    }

    public void setContactAdressLocal(String contactAdressLocal) {
        this.contactAdressLocal = contactAdressLocal;
    }

    public String getCnEdmId() {
        return cnEdmId;
    }

    public void setCnEdmId(String cnEdmId) {
        this.cnEdmId = cnEdmId;
    }

    public String getEnEdmId() {
        return enEdmId;
    }

    public void setEnEdmId(String enEdmId) {
        this.enEdmId = enEdmId;
    }

    public String getLocalEdmId() {
        return localEdmId;
    }

    public void setLocalEdmId(String localEdmId) {
        this.localEdmId = localEdmId;
    }
}
