/*
 * Serializable bean describing a system user. It holds an identity, a status and a role,
 * timestamps, remarks and the manager's country, city and data permission scope. Each field has a
 * plain getter and setter pair with no validation, so any value, including null, is stored as
 * given.
 */
package com.huawei.bocar.entity;

import java.io.Serializable;
import java.util.Date;

public class SysUser implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after changes that
     * leave the fields compatible.
     */
    private static final long serialVersionUID = -4567380586176372792L;
    /**
     * Integer rather than int, so the id stays null until one is assigned, for example before the
     * row is first saved.
     */
    private Integer id;
    private String workno;
    private String username;
    /**
     * Status and role are free strings. No set of allowed values is enforced here, so checks
     * belong to callers.
     */
    private String status;
    private String role;
    /**
     * Both dates are stored and returned as the same Date objects, so a caller that mutates a
     * returned Date also changes this user.
     */
    private Date updated;
    private Date insertd;
    private String remarks;
    private String modifiedInfo;
    /**
     * The office, country and city fields are strings with no format check.
     */
    private String officeId;
    private String mgrCountry;
    private String mgrCity;
    private String phoneNo; //manager中负责的某事业群、城市中属于该事业群、城市的手机号
    private String dataPermission; //manager中负责的某事业群、城市
    private String userRemarks; //user的remarks 备注 (负责的业务范围)

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWorkno() {
        return workno;
    }

    public void setWorkno(String workno) {
        this.workno = workno;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Returns the stored reference directly, not a copy.
     */
    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public Date getInsertd() {
        return insertd;
    }

    public void setInsertd(Date insertd) {
        this.insertd = insertd;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getModifiedInfo() {
        return modifiedInfo;
    }

    public void setModifiedInfo(String modifiedInfo) {
        this.modifiedInfo = modifiedInfo;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public String getMgrCountry() {
        return mgrCountry;
    }

    public void setMgrCountry(String mgrCountry) {
        this.mgrCountry = mgrCountry;
    }

    public String getMgrCity() {
        return mgrCity;
    }

    public void setMgrCity(String mgrCity) {
        this.mgrCity = mgrCity;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getDataPermission() {
        return dataPermission;
    }

    public void setDataPermission(String dataPermission) {
        this.dataPermission = dataPermission;
    }

    public String getUserRemarks() {
        return userRemarks;
    }

    public void setUserRemarks(String userRemarks) {
        this.userRemarks = userRemarks;
    }
}
