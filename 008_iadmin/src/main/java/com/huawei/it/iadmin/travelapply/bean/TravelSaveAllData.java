/*
 * Gathers everything saved for one travel application: header codes, traveller and supervisor
 * identity, departure place, destination legs, purpose, product and project, plus nested benefit,
 * budget and personal-info beans. It only holds data: each getter returns the stored reference and
 * each setter overwrites it. Lists handed out are the live lists, so changes through them alter
 * this object. Related fields, such as codes and names or purposeType and purposeTypeBean, are
 * never synchronized here, so callers must set each one.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The annotation only silences the warning about the missing serialVersionUID; the JVM then
 * derives the id from the class shape, so adding or removing fields makes older serialized copies
 * fail to deserialize.
 */
@SuppressWarnings("serial")
public class TravelSaveAllData implements Serializable{
	private String trNo = "";
	/**
	 * The preset values here and on appObj, appType, tripScope, travelCNDomstic and sourType ("2",
	 * "1", "1", "0", "0", "0") are what a fresh object reports until a setter runs.
	 */
	private String optType = "2";
    /**
     * Stored exactly as given; this class neither splits nor validates the list, and travelerName
     * is not derived from it.
     */
    private String traveler = "";// 同行人工号1,同行人工号2,同行人工号3,
    private String travelerName = "";
    private String appObj = "1";
    private String appType = "1";
    /**
     * Nothing here derives this from the destinations in tripList, so it keeps its last set value
     * whatever legs are added.
     */
    private String tripScope = "0";//0:国内， 1：国际
    private String travelCNDomstic = "0";
    private String startDate = "";
    private String minTrDate = "";
    
    /**
     * The departure country spans four independent fields (this one, CH, Code and
     * sourCountryShort); a caller changing the country must set them all.
     */
    private String sourCountry = "";//出发国
    private String sourCountryCH = "";//出发国中文名称
    private String sourCountryCode = "";//出发国三字码
    /**
     * Starts null, unlike the string fields, and is independent of the purposeType string below.
     */
    private TravelPurposeType purposeTypeBean;
    
    private String sourCity = "";//出发城市
    private String sourCityCH = "";//出发城市中文名称
    private String sourCityEN = "";//出发城市城市英文名称
    private String sourCityCode = "";//出发城市城市code
    /**
     * Starts null, not empty, so code reading destinations from a new object must check for null
     * before iterating.
     */
    private ArrayList<TravelSaveDestination> tripList;
    private String sourType = "0";//0:非驻外，1：驻外

    private String purpose = "";
    private String purposeType = "";
    private String directSupervisor = "";//直接上级
    private String directSupervisorNo = "";//直接上级工号
    private String directSupervisorName = "";//直接上级姓名
    private String projectCode = "";
    private String productCode = "";
    private String productName = "";
    /**
     * This and the other lists and nested beans down to BenefitBeanList start null and are stored
     * by reference.
     */
    private ArrayList<TravelSaveBenefitInfo> benefitInfoList;
    private TravelSaveBudgetInfo budgetInfo;
    private TravelSavePersonalInfo personalInfo;
    private ArrayList<TravelIsBenefitLimitVO> benefitLimit;
    private ArrayList<TravelBenefiting> BenefitBeanList;
    /**
     * Has no initializer, unlike the other country strings, so it reads as null until set.
     */
    private String sourCountryShort;
    
	public TravelSaveAllData() {
		super();
	}

	public String getTrNo() {
		return trNo;
	}

	public void setTrNo(String trNo) {
		this.trNo = trNo;
	}

	public String getOptType() {
		return optType;
	}

	public void setOptType(String optType) {
		this.optType = optType;
	}

	public String getTraveler() {
		return traveler;
	}

	public void setTraveler(String traveler) {
		this.traveler = traveler;
	}

	public String getTravelerName() {
		return travelerName;
	}

	public void setTravelerName(String travelerName) {
		this.travelerName = travelerName;
	}

	public String getAppObj() {
		return appObj;
	}

	public void setAppObj(String appObj) {
		this.appObj = appObj;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getTripScope() {
		return tripScope;
	}

	public void setTripScope(String tripScope) {
		this.tripScope = tripScope;
	}

	public String getTravelCNDomstic() {
		return travelCNDomstic;
	}

	public void setTravelCNDomstic(String travelCNDomstic) {
		this.travelCNDomstic = travelCNDomstic;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getMinTrDate() {
		return minTrDate;
	}

	public void setMinTrDate(String minTrDate) {
		this.minTrDate = minTrDate;
	}

	public String getSourCountry() {
		return sourCountry;
	}

	public void setSourCountry(String sourCountry) {
		this.sourCountry = sourCountry;
	}

	public String getSourCountryCH() {
		return sourCountryCH;
	}

	public void setSourCountryCH(String sourCountryCH) {
		this.sourCountryCH = sourCountryCH;
	}

	public String getSourCountryCode() {
		return sourCountryCode;
	}

	public void setSourCountryCode(String sourCountryCode) {
		this.sourCountryCode = sourCountryCode;
	}

	public String getSourCity() {
		return sourCity;
	}

	public void setSourCity(String sourCity) {
		this.sourCity = sourCity;
	}

	public String getSourCityCH() {
		return sourCityCH;
	}

	public void setSourCityCH(String sourCityCH) {
		this.sourCityCH = sourCityCH;
	}

	public String getSourCityEN() {
		return sourCityEN;
	}

	public void setSourCityEN(String sourCityEN) {
		this.sourCityEN = sourCityEN;
	}

	public String getSourCityCode() {
		return sourCityCode;
	}

	public void setSourCityCode(String sourCityCode) {
		this.sourCityCode = sourCityCode;
	}

	public ArrayList<TravelSaveDestination> getTripList() {
		return tripList;
	}

	public void setTripList(ArrayList<TravelSaveDestination> tripList) {
		this.tripList = tripList;
	}

	public String getSourType() {
		return sourType;
	}

	public void setSourType(String sourType) {
		this.sourType = sourType;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getPurposeType() {
		return purposeType;
	}

	public void setPurposeType(String purposeType) {
		this.purposeType = purposeType;
	}

	public String getDirectSupervisor() {
		return directSupervisor;
	}

	public void setDirectSupervisor(String directSupervisor) {
		this.directSupervisor = directSupervisor;
	}

	public String getDirectSupervisorNo() {
		return directSupervisorNo;
	}

	public void setDirectSupervisorNo(String directSupervisorNo) {
		this.directSupervisorNo = directSupervisorNo;
	}

	public String getDirectSupervisorName() {
		return directSupervisorName;
	}

	public void setDirectSupervisorName(String directSupervisorName) {
		this.directSupervisorName = directSupervisorName;
	}

	public String getProjectCode() {
		return projectCode;
	}

	public void setProjectCode(String projectCode) {
		this.projectCode = projectCode;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public ArrayList<TravelSaveBenefitInfo> getBenefitInfoList() {
		return benefitInfoList;
	}

	public void setBenefitInfoList(
			ArrayList<TravelSaveBenefitInfo> benefitInfoList) {
		this.benefitInfoList = benefitInfoList;
	}

	public TravelSaveBudgetInfo getBudgetInfo() {
		return budgetInfo;
	}

	public void setBudgetInfo(TravelSaveBudgetInfo budgetInfo) {
		this.budgetInfo = budgetInfo;
	}

	public TravelSavePersonalInfo getPersonalInfo() {
		return personalInfo;
	}

	public void setPersonalInfo(TravelSavePersonalInfo personalInfo) {
		this.personalInfo = personalInfo;
	}

	public ArrayList<TravelIsBenefitLimitVO> getBenefitLimit() {
		return benefitLimit;
	}

	public void setBenefitLimit(ArrayList<TravelIsBenefitLimitVO> benefitLimit) {
		this.benefitLimit = benefitLimit;
	}

	public TravelPurposeType getPurposeTypeBean() {
		return purposeTypeBean;
	}

	public void setPurposeTypeBean(TravelPurposeType purposeTypeBean) {
		this.purposeTypeBean = purposeTypeBean;
	}

	public ArrayList<TravelBenefiting> getBenefitBeanList() {
		return BenefitBeanList;
	}

	public void setBenefitBeanList(ArrayList<TravelBenefiting> benefitBeanList) {
		// This works because the parameter differs in case from the field; renaming the parameter
		// to BenefitBeanList would make this line assign the parameter to itself and leave the
		// field unchanged.
		BenefitBeanList = benefitBeanList;
	}

	public String getSourCountryShort() {
		return sourCountryShort;
	}

	public void setSourCountryShort(String sourCountryShort) {
		this.sourCountryShort = sourCountryShort;
	}
}
