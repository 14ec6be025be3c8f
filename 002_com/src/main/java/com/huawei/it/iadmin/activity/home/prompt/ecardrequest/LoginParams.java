/*
 * Holds the login payload fields, and toString renders them as the JSON text that
 * getEncryptedLoginParams encrypts.
 */
package com.huawei.it.iadmin.activity.home.prompt.ecardrequest;

public class LoginParams   {

    private static final long serialVersionUID = 1L;

    private String userECardNO;

    private String currDateTime;

    private String imei;

    public String getUserECardNO() {
        return userECardNO;
    }

    public void setUserECardNO(String userECardNO) {
        this.userECardNO = userECardNO;
    }

    public String getIMEI() {
        return imei;
    }

    public void setIMEI(String iMEI) {
        imei = iMEI;
    }

    public String getCurrDateTime() {
        return currDateTime;
    }

    public void setCurrDateTime(String currDateTime) {
        this.currDateTime = currDateTime;
    }


    @Override
    public String toString() {
        // Values are concatenated without escaping, and an unset field appears as the text null
        // inside quotes.
        return "{\"userECardNO\":\"" + userECardNO + "\",\"currDateTime\":\"" + currDateTime + "\",\"imei\":\"" + imei + "\"}";
    }
}
