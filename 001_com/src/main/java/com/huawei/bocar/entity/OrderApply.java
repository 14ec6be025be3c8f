/*
 * Holds one car booking application as a mutable, serializable bean. It carries applicant and
 * passenger details, and an outbound and a return leg, each stored as place name, address text and
 * latitude/longitude. It also carries approval, dispatch, rating and notification state and lists
 * of related records. No Addr or Route is stored: getAddrFrom, getAddrTo and getRoute build new
 * ones from the outbound fields on every call, and the four Addr setters unpack an Addr into four
 * separate fields. clone makes a shallow copy, and toString prints every instance field.
 */
package com.huawei.bocar.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class OrderApply implements Serializable, Cloneable {

	/**
	 * Fixed so that serialized instances stay readable after fields are added; changing it makes
	 * previously serialized OrderApply data fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 2813524309398905438L;

	/**
	 * 4 代表公务车
	 */
	public static final String APPLY_TYPE_BUSINESS_CAR = "4";
	/**
	 * 派车中
	 */
	public static final String DIDISTATUS_CALL_CAR = "311";

    /**
     * 是否是逾期待审批的单子
     */
    private String outOfDate;
    
	/**
	 * Also feeds the generated route name in getRoute; it is a nullable Integer, so an unsaved
	 * application with no id yields the name "NEWnull".
	 */
	private Integer id;

	/**
	 * Both timestamps are mutable Date objects whose references are handed out by the getters and
	 * shared with any clone, so changing one through a getter changes every holder.
	 */
	private Date updated;
	private Date insertd;
	private String source; // 预定来源
	private String type; // 预定类别
	private String reason; // 预定原由
	private String status; // 预定状态
	private Integer officeId; // 所属组织机构，预定人所属组织
	private Integer cityId; // 所属城市，预定人
	private Integer countryId; // 所属国家，预定人
	private Integer areaId;   
	private Integer zoneId;   
	private String applyType; // 预定类型
	private String backReason;// 审核退回原因

	private String workNo; // 申请人工号
	private String applyNumber;
	private String custPhone; // 乘车人电联
	private String custWorkNo; // 乘车人工号
	private String custName; // 用车人
	private String custSex; // 用车人性别
	private String airNo; // 航班号
	/**
	 * Kept as plain text, unlike startDate, so no date parsing or validation happens in this
	 * class.
	 */
	private String airDate; // 航班到达日期
	private String confirm; // 是否确认

	/**
	 * 开始日期
	 */
	private Date startDate;
	/**
	 * Outbound end time; the return leg has its own startDateBack and endDateBack further down,
	 * which setStartDate and setEndDate never touch.
	 */
	private Date endDate;
	/**
	 * 预估公里
	 */
	private String estimateOdometer;
	/**
	 * Return-leg counterpart of estimateOdometer; both are free text, so any arithmetic on them
	 * needs parsing by the caller.
	 */
	private String estimateOdometerBack;

	/**
	 * Outbound coordinates are nullable Doubles; getAddrFrom, getAddrTo and getRoute copy them as
	 * they are, including null, without any range check.
	 */
	private Double fromLon;
	private Double fromLat;
	private Double toLon;
	private Double toLat;
	/**
	 * Return-leg coordinates, written in pairs by setBackAddrFrom and setBackAddrTo; no method
	 * here builds an Addr or Route from them, so they are read only through their own getters.
	 */
	private Double fromLonBack;
    private Double fromLatBack;
    private Double toLonBack;
    private Double toLatBack;
	
	/**
	 * fromPlace and toPlace take the Addr name and fromAddr and toAddr take the Addr address text,
	 * so the place/address split must match between the Addr setters and getters.
	 */
	private String fromPlace;
	private String toPlace;
	private String fromPlaceBack;
    private String toPlaceBack;
	private String fromAddr;
	private String toAddr;
	private String fromAddrBack;
    private String toAddrBack;


	private Integer custCount;
	private String remarks;

	private Integer sysUser; // 预定发起人
	private Integer eval; // 评价
	private String evaled; // 已经评价
	private Integer allotNum; // 派车数
	private String pushStatus;
	private String smsStatus;

	private String carLevel; // 用车级别

	private String didiStatus;

	// 审批人电话
	private String approverPhone;
	// 审批人工号
	private String approvalWorkNo;

	// 审批人姓名
	private String approvalName;
	
	//滴滴派车订单ID
    private String didiOrderId;

    private String sinAndDou;

	// 下单方式
	private String useType;

	// 借用时间 点
	private String useHour;

	// 借用时间 分
	private String useMinute;

	// 是否随租
	private String isHire;

	// 审批备注
	private String approvalRemark;

	// 审批状态
	private String approvalStatus;

	/**
	 * Stored independently of the allots list; nothing here keeps it consistent with the entries
	 * in that list.
	 */
	private Integer orderApplyAllotId;

	/**
	 * These lists are stored and returned by reference with no copy or null check, so callers and
	 * clones share the same list object.
	 */
	private List<OrderAllot> allots;

	private List<EvalSubmit> evals;

	private List<SysUser> users;
	/**
	 * The office and city objects are separate from officeId and cityId; setOffice and setCity do
	 * not update the ids, and the id setters do not update the objects.
	 */
	private Office office;
	private City city;

	public String getDidiStatus() {
		return didiStatus;
	}

	public void setDidiStatus(String didiStatus) {
		this.didiStatus = didiStatus;
	}

	public String getOutOfDate() {
		return outOfDate;
	}

	public void setOutOfDate(String outOfDate) {
		this.outOfDate = outOfDate;
	}

	public Integer getAreaId() {
		return areaId;
	}

	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}

	public Integer getZoneId() {
		return zoneId;
	}

	public void setZoneId(Integer zoneId) {
		this.zoneId = zoneId;
	}

	public String getEstimateOdometer() {
		return estimateOdometer;
	}

	public void setEstimateOdometer(String estimateOdometer) {
		this.estimateOdometer = estimateOdometer;
	}

	public String getEstimateOdometerBack() {
        return estimateOdometerBack;
    }

    public void setEstimateOdometerBack(String estimateOdometerBack) {
        this.estimateOdometerBack = estimateOdometerBack;
    }

    /**
     * Copies the four values out of the Addr into the return-leg origin fields; a null Addr throws
     * NullPointerException at the first getter call, and later changes to that Addr do not reach
     * this object.
     */
    public void setBackAddrFrom(Addr addrFrom) {
        this.fromPlaceBack = addrFrom.getName();
        this.fromAddrBack = addrFrom.getAddr();
        this.fromLatBack = addrFrom.getPosLat();
        this.fromLonBack = addrFrom.getPosLon();
    }

    /**
     * Same unpacking as setBackAddrFrom for the return-leg destination; Addr values that are null
     * overwrite any existing ones with null.
     */
    public void setBackAddrTo(Addr addrTo) {
        this.toPlaceBack = addrTo.getName();
        this.toAddrBack = addrTo.getAddr();
        this.toLatBack = addrTo.getPosLat();
        this.toLonBack = addrTo.getPosLon();
    }

    public String getSinAndDou() {
        return sinAndDou;
    }

    public void setSinAndDou(String sinAndDou) {
        this.sinAndDou = sinAndDou;
    }

    /**
     * Returns the stored Date reference itself, so mutating it changes this application's
     * return-leg start.
     */
    public Date getStartDateBack() {
        return startDateBack;
    }

    public void setStartDateBack(Date startDateBack) {
        this.startDateBack = startDateBack;
    }

    public Date getEndDateBack() {
        return endDateBack;
    }

    public void setEndDateBack(Date endDateBack) {
        this.endDateBack = endDateBack;
    }

    public Double getFromLonBack() {
        return fromLonBack;
    }

    public void setFromLonBack(Double fromLonBack) {
        this.fromLonBack = fromLonBack;
    }

    public Double getFromLatBack() {
        return fromLatBack;
    }

    public void setFromLatBack(Double fromLatBack) {
        this.fromLatBack = fromLatBack;
    }

    public Double getToLonBack() {
        return toLonBack;
    }

    public void setToLonBack(Double toLonBack) {
        this.toLonBack = toLonBack;
    }

    public Double getToLatBack() {
        return toLatBack;
    }

    public void setToLatBack(Double toLatBack) {
        this.toLatBack = toLatBack;
    }

    public String getFromPlaceBack() {
        return fromPlaceBack;
    }

    public void setFromPlaceBack(String fromPlaceBack) {
        this.fromPlaceBack = fromPlaceBack;
    }

    public String getToPlaceBack() {
        return toPlaceBack;
    }

    public void setToPlaceBack(String toPlaceBack) {
        this.toPlaceBack = toPlaceBack;
    }

    public String getFromAddrBack() {
        return fromAddrBack;
    }

    public void setFromAddrBack(String fromAddrBack) {
        this.fromAddrBack = fromAddrBack;
    }

    public String getToAddrBack() {
        return toAddrBack;
    }

    public void setToAddrBack(String toAddrBack) {
        this.toAddrBack = toAddrBack;
    }

    /**
     * Declared here among the methods, but field order has no effect in Java; both dates appear in
     * toString like the other fields.
     */
    private Date startDateBack;
    private Date endDateBack;

    public String getIsHire() {
		return isHire;
	}

	public void setIsHire(String isHire) {
		this.isHire = isHire;
	}

	public String getUseType() {
		return useType;
	}

	public void setUseType(String useType) {
		this.useType = useType;
	}

	public String getUseHour() {
		return useHour;
	}

	public void setUseHour(String useHour) {
		this.useHour = useHour;
	}

	public String getUseMinute() {
		return useMinute;
	}

	public void setUseMinute(String useMinute) {
		this.useMinute = useMinute;
	}

	public String getCarLevel() {
		return carLevel;
	}

	public void setCarLevel(String carLevel) {
		this.carLevel = carLevel;
	}

	public String getDidiOrderId() {
		return didiOrderId;
	}

	public void setDidiOrderId(String didiOrderId) {
		this.didiOrderId = didiOrderId;
	}

	public List<EvalSubmit> getEvals() {
		return evals;
	}

	public void setEvals(List<EvalSubmit> evals) {
		this.evals = evals;
	}

	/**
	 * Builds a fresh Addr on every call, so editing the returned object does not write back; pass
	 * it to setAddrFrom to store changes. Calling setAddrFrom(getAddrFrom()) leaves all four
	 * fields unchanged.
	 */
	public Addr getAddrFrom() {
		Addr addr = new Addr();
		addr.setName(fromPlace);
		addr.setAddr(fromAddr);
		addr.setPosLat(fromLat);
		addr.setPosLon(fromLon);
		return addr;
	}

	// 目的地
	public Addr getAddrTo() {
		// Same construction as getAddrFrom, but from the four outbound destination fields.
		Addr addr = new Addr();
		addr.setName(toPlace);
		addr.setAddr(toAddr);
		addr.setPosLat(toLat);
		addr.setPosLon(toLon);
		return addr;
	}

	/**
	 * Builds a new Route from the outbound leg only; the return-leg fields are ignored. The name
	 * is "NEW" followed by the id, for example id 42 gives "NEW42".
	 */
	public Route getRoute() {
		Route r = new Route();
		r.setName("NEW" + id);
		r.setFromPlace(fromPlace);
		r.setToPlace(toPlace);
		r.setFromAddr(fromAddr);
		r.setToAddr(toAddr);
		r.setFromLat(fromLat);
		r.setFromLon(fromLon);
		r.setToLat(toLat);
		r.setToLon(toLon);
		return r;
	}

	/**
	 * Overwrites all four outbound origin fields in one step, including with null values from the
	 * Addr; a null Addr throws NullPointerException before any field changes.
	 */
	public void setAddrFrom(Addr addrFrom) {
		this.fromPlace = addrFrom.getName();
		this.fromAddr = addrFrom.getAddr();
		this.fromLat = addrFrom.getPosLat();
		this.fromLon = addrFrom.getPosLon();
	}

	/**
	 * Destination counterpart of setAddrFrom, with the same null behaviour.
	 */
	public void setAddrTo(Addr addrTo) {
		this.toPlace = addrTo.getName();
		this.toAddr = addrTo.getAddr();
		this.toLat = addrTo.getPosLat();
		this.toLon = addrTo.getPosLon();
	}

	public String getCustWorkNo() {
		return custWorkNo;
	}

	public void setCustWorkNo(String custWorkNo) {
		this.custWorkNo = custWorkNo;
	}

	public String getBackReason() {
		return backReason;
	}

	public void setBackReason(String backReason) {
		this.backReason = backReason;
	}

	public Integer getOrderApplyAllotId() {
		return orderApplyAllotId;
	}

	public void setOrderApplyAllotId(Integer orderApplyAllotId) {
		this.orderApplyAllotId = orderApplyAllotId;
	}

	public String getAirNo() {
		return airNo;
	}

	public void setAirNo(String airNo) {
		this.airNo = airNo;
	}

	public String getAirDate() {
		return airDate;
	}

	public void setAirDate(String airDate) {
		this.airDate = airDate;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getApplyNumber() {
		return applyNumber;
	}

	public void setApplyNumber(String applyNumber) {
		this.applyNumber = applyNumber;
	}

	public String getWorkNo() {
		return workNo;
	}

	public void setWorkNo(String workNo) {
		this.workNo = workNo;
	}

	public String getCustPhone() {
		return custPhone;
	}

	public void setCustPhone(String custPhone) {
		this.custPhone = custPhone;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getCustSex() {
		return custSex;
	}

	public void setCustSex(String custSex) {
		this.custSex = custSex;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Double getFromLon() {
		return fromLon;
	}

	public void setFromLon(Double fromLon) {
		this.fromLon = fromLon;
	}

	public Double getFromLat() {
		return fromLat;
	}

	public void setFromLat(Double fromLat) {
		this.fromLat = fromLat;
	}

	public Double getToLon() {
		return toLon;
	}

	public void setToLon(Double toLon) {
		this.toLon = toLon;
	}

	public Double getToLat() {
		return toLat;
	}

	public void setToLat(Double toLat) {
		this.toLat = toLat;
	}

	public String getFromPlace() {
		return fromPlace;
	}

	public void setFromPlace(String fromPlace) {
		this.fromPlace = fromPlace;
	}

	public String getToPlace() {
		return toPlace;
	}

	public void setToPlace(String toPlace) {
		this.toPlace = toPlace;
	}

	public Integer getCustCount() {
		return custCount;
	}

	public void setCustCount(Integer custCount) {
		this.custCount = custCount;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getSysUser() {
		return sysUser;
	}

	public void setSysUser(Integer sysUser) {
		this.sysUser = sysUser;
	}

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

	public Integer getEval() {
		return eval;
	}

	public void setEval(Integer eval) {
		this.eval = eval;
	}

	public String getEvaled() {
		return evaled;
	}

	public void setEvaled(String evaled) {
		this.evaled = evaled;
	}

	public Integer getAllotNum() {
		return allotNum;
	}

	public void setAllotNum(Integer allotNum) {
		this.allotNum = allotNum;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getPushStatus() {
		return pushStatus;
	}

	public void setPushStatus(String pushStatus) {
		this.pushStatus = pushStatus;
	}

	public String getSmsStatus() {
		return smsStatus;
	}

	public void setSmsStatus(String smsStatus) {
		this.smsStatus = smsStatus;
	}

	public Integer getOfficeId() {
		return officeId;
	}

	public void setOfficeId(Integer officeId) {
		this.officeId = officeId;
	}

	public List<OrderAllot> getAllots() {
		return allots;
	}

	public void setAllots(List<OrderAllot> allots) {
		this.allots = allots;
	}

	public List<SysUser> getUsers() {
		return users;
	}

	public void setUsers(List<SysUser> users) {
		this.users = users;
	}

	public Office getOffice() {
		return office;
	}

	public void setOffice(Office office) {
		this.office = office;
	}

	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		this.city = city;
	}

	/**
	 * Shallow copy through Object.clone: immutable Strings and Integers are safe to share, but the
	 * Dates, the allots, evals and users lists, office and city stay shared with the original.
	 * Replace them if the copy must be independent. Because the class implements Cloneable,
	 * super.clone does not throw CloneNotSupportedException here.
	 */
	@Override
	public OrderApply clone() throws CloneNotSupportedException {
		return (OrderApply) super.clone();
	}

	/**
	 * Plain id setter; it does not look up or replace the city object.
	 */
	public Integer getCityId() {
		return cityId;
	}

	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}

	public String getFromAddr() {
		return fromAddr;
	}

	public void setFromAddr(String fromAddr) {
		this.fromAddr = fromAddr;
	}

	public String getToAddr() {
		return toAddr;
	}

	public void setToAddr(String toAddr) {
		this.toAddr = toAddr;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public Integer getCountryId() {
		return countryId;
	}

	public void setCountryId(Integer countryId) {
		this.countryId = countryId;
	}

	public String getApprovalWorkNo() {
		return approvalWorkNo;
	}

	public void setApprovalWorkNo(String approvalWorkNo) {
		this.approvalWorkNo = approvalWorkNo;
	}

	public String getApprovalName() {
		return approvalName;
	}

	public void setApprovalName(String approvalName) {
		this.approvalName = approvalName;
	}

	public String getApprovalRemark() {
		return approvalRemark;
	}

	public void setApprovalRemark(String approvalRemark) {
		this.approvalRemark = approvalRemark;
	}

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	public String getApproverPhone() {
		return approverPhone;
	}

	public void setApproverPhone(String approverPhone) {
		this.approverPhone = approverPhone;
	}

	public String getApplyType() {
		return applyType;
	}

	public void setApplyType(String applyType) {
		this.applyType = applyType;
	}

	public String getConfirm() {
		return confirm;
	}

	public void setConfirm(String confirm) {
		this.confirm = confirm;
	}

	@Override
	public String toString() {
		// Concatenates every instance field; the lists and related objects expand through their
		// own toString, so output for an application with many allots or evals can be long. Null
		// fields print as null, and quoted text fields print as 'null' only when the value is the
		// text itself.
		return "OrderApply{" +
				"sinAndDou='" + sinAndDou + '\'' +
				", startDateBack=" + startDateBack +
				", endDateBack=" + endDateBack +
				", fromLonBack=" + fromLonBack +
				", fromLatBack=" + fromLatBack +
				", toLonBack=" + toLonBack +
				", toLatBack=" + toLatBack +
				", fromPlaceBack='" + fromPlaceBack + '\'' +
				", toPlaceBack='" + toPlaceBack + '\'' +
				", fromAddrBack='" + fromAddrBack + '\'' +
				", toAddrBack='" + toAddrBack + '\'' +
				", id=" + id +
				", orderApplyAllotId=" + orderApplyAllotId +
				", applyNumber='" + applyNumber + '\'' +
				", workNo='" + workNo + '\'' +
				", custWorkNo='" + custWorkNo + '\'' +
				", custPhone='" + custPhone + '\'' +
				", custName='" + custName + '\'' +
				", custSex='" + custSex + '\'' +
				", startDate=" + startDate +
				", endDate=" + endDate +
				", fromLon=" + fromLon +
				", fromLat=" + fromLat +
				", toLon=" + toLon +
				", toLat=" + toLat +
				", fromPlace='" + fromPlace + '\'' +
				", toPlace='" + toPlace + '\'' +
				", fromAddr='" + fromAddr + '\'' +
				", toAddr='" + toAddr + '\'' +
				", custCount=" + custCount +
				", remarks='" + remarks + '\'' +
				", status='" + status + '\'' +
				", sysUser=" + sysUser +
				", updated=" + updated +
				", insertd=" + insertd +
				", eval=" + eval +
				", evaled='" + evaled + '\'' +
				", allotNum=" + allotNum +
				", type='" + type + '\'' +
				", reason='" + reason + '\'' +
				", airNo='" + airNo + '\'' +
				", airDate='" + airDate + '\'' +
				", pushStatus='" + pushStatus + '\'' +
				", smsStatus='" + smsStatus + '\'' +
				", officeId=" + officeId +
				", backReason='" + backReason + '\'' +
				", cityId=" + cityId +
				", source='" + source + '\'' +
				", countryId=" + countryId +
				", carLevel='" + carLevel + '\'' +
				", didiStatus='" + didiStatus + '\'' +
				", approverPhone='" + approverPhone + '\'' +
				", approvalWorkNo='" + approvalWorkNo + '\'' +
				", approvalName='" + approvalName + '\'' +
				", didiOrderId='" + didiOrderId + '\'' +
				", useType='" + useType + '\'' +
				", useHour='" + useHour + '\'' +
				", useMinute='" + useMinute + '\'' +
				", isHire='" + isHire + '\'' +
				", approvalRemark='" + approvalRemark + '\'' +
				", approvalStatus='" + approvalStatus + '\'' +
				", allots=" + allots +
				", evals=" + evals +
				", users=" + users +
				", office=" + office +
				", city=" + city +
				", estimateOdometer='" + estimateOdometer + '\'' +
				", estimateOdometerBack='" + estimateOdometerBack + '\'' +
				", areaId=" + areaId +
				", zoneId=" + zoneId +
				", outOfDate='" + outOfDate + '\'' +
				", confirm='" + confirm + '\'' +
				", applyType='" + applyType + '\'' +
				'}';
	}
}
