/*
 * Builds a booking request for an application from a TrDetailInfoVO. The constructor turns each
 * trip into a HotelOrderBean, keeps the first trip's start date and the last trip's end date, and
 * collects the distinct city and country codes. It then picks an org code from the benefit list.
 * initHotelOrderBean returns a blank HotelOrderBean tied to the same applyNo, for adding further
 * stays.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.bean;

import java.util.ArrayList;
import java.util.List;

public class SubmitBookingHotelBean {

	public String applyNo;
	// 员工号
	public String employeeNo;
	// 待查清楚来源
	public String selItraveAir="";
	// 住宿列表
	public List<HotelOrderBean> accommodationList;
	// 住宿临时对象列表
	public List<HotelOrderBean> accommodationTempList;
	// 机票列表
	public List<AirOrderBean> airList;
	// 机票临时列表
	public List<AirOrderBean> airTempList;
	// 是否是预定机票
    public String airTravelType="";
    // 目的地城市的名字
	public String desTinationCityName="";
	//是否是rd
	public String isRd;
    // 旅行的时间查看从第一个到最后一个
    public transient String beginDateTemp;
    public transient String endDateTemp;
    // 需要转换成城市和国家的id号码缓存，防止重复
    public transient List<String> cityCodeList = new ArrayList<String>();
    public transient List<String> countryCodeList = new ArrayList<String>();
    public String orgCode;

    public String employeeType="1";
    
    /**
     * Leaves the accommodation and air lists null; only the field initialisers apply.
     */
    public SubmitBookingHotelBean(){
    }
    
    public SubmitBookingHotelBean(TrDetailInfoVO trDeTailInfoVO){
    	this.applyNo = trDeTailInfoVO.trNo;

    	List<TrDetailInfoVO.TripInfoList> tripInfoList = trDeTailInfoVO.tripInfoList;

    	ArrayList<HotelOrderBean> list = new ArrayList<HotelOrderBean>();
    	// Trips are handled in list order; with no trips the accommodation list stays empty and
    	// both date temps stay null.
    	int len = tripInfoList.size();
    	for (int i = 0; i < len; i++) {

    		TrDetailInfoVO.TripInfoList tripInfoVO = tripInfoList.get(i);

    		HotelOrderBean hotelBean = new HotelOrderBean();

    		hotelBean.applyNo = trDeTailInfoVO.trNo;
    		hotelBean.beginDate = tripInfoVO.tripStartDate;
    		hotelBean.endDate = tripInfoVO.tripEndDate;

    		hotelBean.destinationCountryName = tripInfoVO.destCountry;
    		// destCountry fills both the name and the code field, and the trip's code goes into
    		// the id; the city fields below follow the same pattern.
    		hotelBean.destinationCountryCode = tripInfoVO.destCountry;
    		hotelBean.destinationCountryId = tripInfoVO.destCountryCode;

    		hotelBean.destinationCityName = tripInfoVO.destCity;
    		hotelBean.destinationCityCode = tripInfoVO.destCity;
    		hotelBean.destinationCityId = tripInfoVO.destCityCode;

    		list.add(hotelBean);

    		// 时间由list中第一个和最后一个决定
    		// 天数不为0,开始时间取第一个结束时间取最后一个
    		if (i == 0) {
    			this.beginDateTemp = tripInfoVO.tripStartDate;
    		}
    		// With a single trip both branches run, so the begin and end dates come from that one
    		// trip.
    		if (i == len - 1) {
    			this.endDateTemp = tripInfoVO.tripEndDate;
    		}
    		// 城市和国家对应到美攻代号的时候，也转换了返回过来，这里转了重复的，则不在保存
    		if (!(this.cityCodeList.contains(tripInfoVO.destCityCode))) {
    			this.cityCodeList.add(tripInfoVO.destCityCode);
    		}
    		if (!(this.countryCodeList.contains(tripInfoVO.destCountryCode))) {
    			this.countryCodeList.add(tripInfoVO.destCountryCode);
    		}

    	}
    	this.accommodationList = list;

    	
    	this.orgCode=this.getOrgCode(trDeTailInfoVO.benefitInfoList);
    }
    
    /**
     * With one entry, its code is returned whatever its percentage. Otherwise the entry with the
     * strictly highest percentage above 0 wins, and ties keep the earlier entry. An empty list, or
     * only zero percentages, gives "0". Example: "40" then "60": 40 beats 0, then 60 beats 40, so
     * the second code is returned.
     */
    private String getOrgCode(List<TrDetailInfoVO.BenefitInfoList> list ){
    	String resutCode="0";
    	
    	String temp="0";
    	if(list.size()==1){
    		resutCode=list.get(0).benifitCode;
    	}else{
    		int len=list.size();
    		for(int i=0;i<len;i++){
    			String benifitPercentage=list.get(i).percentage;    			
    		    int resutDatai=this.compareToInt(benifitPercentage,temp);
    		    if(resutDatai==1){
    		    	temp=benifitPercentage;
    		    	resutCode=list.get(i).benifitCode;
    		    }
    		}
    	}
    	return resutCode;
    }
    
    private int compareToInt(String per,String temp){
    	// Integer.valueOf throws NumberFormatException for null or non-integer text, so every
    	// percentage must be a plain whole number.
    	return (Integer.valueOf(per)).compareTo(Integer.valueOf(temp));
    }
    
    	
    /**
     * Dates and destination names and codes are set to empty strings, while the destination ids,
     * type and rating stay null.
     */
    public HotelOrderBean initHotelOrderBean(){
    	
    	HotelOrderBean hotelBean = new HotelOrderBean();

		hotelBean.applyNo = this.applyNo;
		
		hotelBean.beginDate = "";
		hotelBean.endDate = "";

		hotelBean.destinationCountryName =  "";
		hotelBean.destinationCountryCode =  "";

		hotelBean.destinationCityName =  "";
		hotelBean.destinationCityCode =  "";
    	
    	
    	return hotelBean;
    }
   
}
