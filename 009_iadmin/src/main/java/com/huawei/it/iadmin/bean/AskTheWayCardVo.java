/*
 * Carries one ask-the-way card: its name, contact addresses in Chinese, English and local form,
 * per-language and chart Edm IDs, office coordinates and four chart bound values, all kept as
 * strings. Plain getters and setters expose each field without checks or conversion. The two
 * static binders copy a card's values onto ContactVo objects, one filling a single contact and the
 * other filling a second contact while also setting its obligate_4 from the English address.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;

public class AskTheWayCardVo implements Serializable
{
    /**
     * Set only through setCardName; neither binder copies it to a ContactVo, and the same holds
     * for edmId and lastUpdateDate.
     */
    private String cardName;
    
    private String edmId;
    
    private String contactAdressCN;
    
    private String contactAdressEN;
    
    /**
     * Local-form address, copied as-is to ContactVo.contactAdressLocal by both binders.
     */
    private String contactAdressLocal;
    
    private String cnEdmId;
    
    private String enEdmId;
    
    private String localEdmId;
    
    private String chartEdm;
    
    private String mapChartEdm;
    
    /**
     * Office longitude and latitude are held as strings, with no parsing or range check here.
     */
    private String officeLng;
    
    private String officeLat;
    
    private String lastUpdateDate;

    /**
     * Four chart bound values; setters accept any string and both binders copy them unchanged.
     */
    private String chartLngLR;
    private String chartLngUL;
    private String chartLatLR;
    private String chartLatUL;

    public String getCardName()
    {
        return cardName;
    }
    
    public void setCardName(String cardName)
    {
        this.cardName = cardName;
    }
    
    public String getEdmId()
    {
        return edmId;
    }
    
    public void setEdmId(String edmId)
    {
        this.edmId = edmId;
    }
    
    public String getContactAdressCN()
    {
        return contactAdressCN;
    }
    
    public void setContactAdressCN(String contactAdressCN)
    {
        this.contactAdressCN = contactAdressCN;
    }
    
    public String getContactAdressEN()
    {
        return contactAdressEN;
    }
    
    public void setContactAdressEN(String contactAdressEN)
    {
        this.contactAdressEN = contactAdressEN;
    }
    
    public String getContactAdressLocal()
    {
        return contactAdressLocal;
    }
    
    public void setContactAdressLocal(String contactAdressLocal)
    {
        this.contactAdressLocal = contactAdressLocal;
    }
    
    public String getCnEdmId()
    {
        return cnEdmId;
    }
    
    public void setCnEdmId(String cnEdmId)
    {
        this.cnEdmId = cnEdmId;
    }
    
    public String getEnEdmId()
    {
        return enEdmId;
    }
    
    public void setEnEdmId(String enEdmId)
    {
        this.enEdmId = enEdmId;
    }
    
    public String getLocalEdmId()
    {
        return localEdmId;
    }
    
    public void setLocalEdmId(String localEdmId)
    {
        this.localEdmId = localEdmId;
    }
    
    public String getChartEdm()
    {
        return chartEdm;
    }
    
    public void setChartEdm(String chartEdm)
    {
        this.chartEdm = chartEdm;
    }
    
    public String getMapChartEdm()
    {
        return mapChartEdm;
    }
    
    public void setMapChartEdm(String mapChartEdm)
    {
        this.mapChartEdm = mapChartEdm;
    }
    
    public String getOfficeLng()
    {
        return officeLng;
    }
    
    public void setOfficeLng(String officeLng)
    {
        this.officeLng = officeLng;
    }
    
    public String getOfficeLat()
    {
        return officeLat;
    }
    
    public void setOfficeLat(String officeLat)
    {
        this.officeLat = officeLat;
    }
    
    public String getLastUpdateDate()
    {
        return lastUpdateDate;
    }
    
    public void setLastUpdateDate(String lastUpdateDate)
    {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getChartLngLR() {
        return chartLngLR;
    }

    public void setChartLngLR(String chartLngLR) {
        this.chartLngLR = chartLngLR;
    }

    public String getChartLngUL() {
        return chartLngUL;
    }

    public void setChartLngUL(String chartLngUL) {
        this.chartLngUL = chartLngUL;
    }

    public String getChartLatLR() {
        return chartLatLR;
    }

    public void setChartLatLR(String chartLatLR) {
        this.chartLatLR = chartLatLR;
    }

    public String getChartLatUL() {
        return chartLatUL;
    }

    public void setChartLatUL(String chartLatUL) {
        this.chartLatUL = chartLatUL;
    }

    /**
     * 将问路卡信息复制到联系人VO
     * <BR>
     * @param contactVo
     * @param askTheWayCard
     */
    public static void bindVoValue(ContactVo contactVo, AskTheWayCardVo askTheWayCard)
    {
        // contactAdress, the general address field, takes the Chinese address whatever the
        // language; the separate CN, EN and local fields are copied as well.
        contactVo.contactAdress = askTheWayCard.getContactAdressCN();
            
        contactVo.contactAdressCN = askTheWayCard.getContactAdressCN();
        contactVo.contactAdressEN = askTheWayCard.getContactAdressEN();
        contactVo.contactAdressLocal = askTheWayCard.getContactAdressLocal();
            
        // Each copy assigns the getter result directly, so null fields on the card become null
        // fields on contactVo; a null askTheWayCard or contactVo throws NullPointerException.
        contactVo.cnEdmId = askTheWayCard.getCnEdmId();
        contactVo.enEdmId = askTheWayCard.getEnEdmId();
        contactVo.localEdmId = askTheWayCard.getLocalEdmId();
        contactVo.mapChartEdm = askTheWayCard.getMapChartEdm();
        contactVo.chartEdm = askTheWayCard.getChartEdm();
        contactVo.officeLat = askTheWayCard.getOfficeLat();
        contactVo.officeLng = askTheWayCard.getOfficeLng();

        contactVo.chartLatLR = askTheWayCard.getChartLatLR();
        contactVo.chartLatUL = askTheWayCard.getChartLatUL();
        contactVo.chartLngLR = askTheWayCard.getChartLngLR();
        contactVo.chartLngUL = askTheWayCard.getChartLngUL();
    }

    /**
     * Fills enContact with the card's addresses, IDs, chart Edm and coordinates, while the four
     * chart bounds go to contactVo; both contacts must be non-null.
     */
    public static void bindVoEnValue(ContactVo enContact, ContactVo contactVo, AskTheWayCardVo askTheWayCard)
    {
        // As in bindVoValue, contactAdress gets the Chinese address.
        enContact.contactAdress = askTheWayCard.getContactAdressCN();

        enContact.contactAdressCN = askTheWayCard.getContactAdressCN();
        enContact.contactAdressLocal = askTheWayCard.getContactAdressLocal();
        enContact.contactAdressEN = askTheWayCard.getContactAdressEN();

        enContact.cnEdmId = askTheWayCard.getCnEdmId();
        enContact.enEdmId = askTheWayCard.getEnEdmId();
        enContact.localEdmId = askTheWayCard.getLocalEdmId();

        enContact.mapChartEdm = askTheWayCard.getMapChartEdm();

        enContact.officeLat = askTheWayCard.getOfficeLat();
        enContact.chartEdm = askTheWayCard.getChartEdm();
        enContact.officeLng = askTheWayCard.getOfficeLng();

        // Must run after contactAdressEN is assigned above; moved earlier, obligate_4 would
        // receive the value enContact held before this call.
        enContact.obligate_4 = enContact.contactAdressEN;

        // These four writes target contactVo; the chart bound fields of enContact are left as they
        // were.
        contactVo.chartLatLR = askTheWayCard.getChartLatLR();
        contactVo.chartLatUL = askTheWayCard.getChartLatUL();
        contactVo.chartLngUL = askTheWayCard.getChartLngUL();
        contactVo.chartLngLR = askTheWayCard.getChartLngLR();
    }

}
