/*
 * Serializable record of a travel application. It holds the traveller's identity and contact
 * details, origin, status, currency and purpose as public strings, along with lists of trips,
 * benefit shares and budget items. SubmitBookingHotelBean reads the trip and benefit lists to
 * build hotel orders and to choose an org code.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrDetailInfoVO implements Serializable {
    public String tel;
    public String productName;
    public String productCode;
    public String sourCountry;
    public String sourCountryCode;
    public String hukouLocation;
    public String ftaSum;
    public String certificateType;
    public String certificateNo;
    public String passportIssueDate;
    public String nationalityCode;
    public String nationality;
    public String nationalityShort;
     public String directSupervisorNo;
    public String directSupervisorName;
    public String birthday;
    public String gender;
    public String email;
    public String trNo;
    public String trStartDate;
    public String sourCity;
    public String sourCityCode;
    public String statusCode;
    public String statusName;
    public String currencyName;
    public String currency;
    public String surnameEn;
    public String givenNameEn;
    public String surnameCn;
    public String givenNameCn;
    public String birthPlace;
    public String purposeType;
    public String purpose;   
    public String position;
    
    /**
     * All three lists start empty rather than null, so a freshly built instance can be iterated
     * straight away.
     */
    public List<TripInfoList> tripInfoList = new ArrayList<TripInfoList>();
    public List<BenefitInfoList> benefitInfoList = new ArrayList<BenefitInfoList>();
    public List<BudgetInfoList> budgetInfoList = new ArrayList<BudgetInfoList>();

    /**
     * Nested classes are package-private, so only code in this package can name them; each one
     * fixes its serialVersionUID.
     */
    static class TripInfoList implements Serializable {

		private static final long serialVersionUID = 1L;
		public String destCountry;
        public String destCountryCode;
        /**
         * Only this field defaults to an empty string; the other trip fields start null.
         */
        public String destCountryShort = "";
        public String destCity;
        public String destCityCode;
        public String tripStartDate;
        public String tripEndDate;
    }

    static class BenefitInfoList implements Serializable {

		private static final long serialVersionUID = 1L;
		public String benifitCode;
        public String benifitNameCn;
        public String benifitNameEn;
        public String benifitType;
        /**
         * Stored as text but parsed as an integer when the org code is chosen, so it must hold a
         * whole number.
         */
        public String percentage;
        public String approver;
        public String approverNo;
        public String approverName;
    }

    static class BudgetInfoList implements Serializable {

		private static final long serialVersionUID = 1L;
		/**
		 * The amount is kept as a string, and nothing in this class parses it.
		 */
		public String budgetAmount;
        public String expenseType;
        public String description;//费用说明
    }
}
