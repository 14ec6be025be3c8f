// Stand-in for the maker's mjet framework (com.huawei.mjet): the signed-in user as the sign-in answers it.
package com.huawei.mjet.login.multiform.model;

public class MPLoginUserInfo {
    private String userName;
    private String userPassword;
    private String userDualPassword;
    private String userNameEN;
    private String userNameZH;
    private String userCN;
    private String userType;
    private String userCookie;
    private String userAESKey;
    private String dynamicPublicRSAKey;
    private String employeeNumber;

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserPassword() { return userPassword; }
    public void setUserPassword(String userPassword) { this.userPassword = userPassword; }
    public String getUserDualPassword() { return userDualPassword; }
    public void setUserDualPassword(String userDualPassword) { this.userDualPassword = userDualPassword; }
    public String getUserNameEN() { return userNameEN; }
    public void setUserNameEN(String userNameEN) { this.userNameEN = userNameEN; }
    public String getUserNameZH() { return userNameZH; }
    public void setUserNameZH(String userNameZH) { this.userNameZH = userNameZH; }
    public String getUserCN() { return userCN; }
    public void setUserCN(String userCN) { this.userCN = userCN; }
    public String getUserType() { return userType; }
    public void setUserType(String userType) { this.userType = userType; }
    public String getUserCookie() { return userCookie; }
    public void setUserCookie(String userCookie) { this.userCookie = userCookie; }
    public String getUserAESKey() { return userAESKey; }
    public void setUserAESKey(String userAESKey) { this.userAESKey = userAESKey; }
    public String getDynamicPublicRSAKey() { return dynamicPublicRSAKey; }
    public void setDynamicPublicRSAKey(String dynamicPublicRSAKey) { this.dynamicPublicRSAKey = dynamicPublicRSAKey; }
    public String getEmployeeNumber() { return employeeNumber; }
    public void setEmployeeNumber(String employeeNumber) { this.employeeNumber = employeeNumber; }
}
