/*
 * Carries one traveller's record: names in Chinese and English, gender, birth data, household
 * location, marital status, nationality, position and contact. It also holds the certificate list
 * and the list of work places. All fields are read through getters only, so the values come from
 * deserializing the answer.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Traveller data of baseinfo/getpersonalinfofromtr: names, contact, birth, nationality, certificates, work places.
 */
public class TravelPersonInfo implements Serializable {
    private String surnameCN;
    private String givenNameCN;
    private String surnameEN;
    private String givenNameEN;
    private String gender;
    private String birthday;
    private String birthPlace;
    private String hukouLocation;
    private String maritalStatus;
    private String nationality;
    private String nationalityName;
    private String position;
    private String tel;
    private String email;
    /**
     * Both lists start empty when an instance is made by its constructor; a deserializer that sets
     * these fields can still replace them. The getters return the lists themselves, so a caller
     * that changes them changes this object.
     */
    private ArrayList<ErtificateInfoList> certificateInfoList = new ArrayList<ErtificateInfoList>();
    private ArrayList<WorkPlacenfoList> baseLocationList = new ArrayList<WorkPlacenfoList>();

    public String getSurnameCN() {
        return surnameCN;
    }

    public String getGivenNameCN() {
        return givenNameCN;
    }

    public String getSurnameEN() {
        return surnameEN;
    }

    public String getGivenNameEN() {
        return givenNameEN;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public String getHukouLocation() {
        return hukouLocation;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getNationality() {
        return nationality;
    }

    public String getNationalityName() {
        return nationalityName;
    }

    public String getPosition() {
        return position;
    }

    public String getTel() {
        return tel;
    }

    public String getEmail() {
        return email;
    }

    public ArrayList<ErtificateInfoList> getCertificateInfoList() {
        return certificateInfoList;
    }

    public ArrayList<WorkPlacenfoList> getBaseLocationList() {
        return baseLocationList;
    }
}
