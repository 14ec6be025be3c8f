package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 出差信息VO
 * 适用于查询申请单列表数据接口
 */
public class TRListVO implements Serializable {

    /**
     * Fixed version id; changing it stops previously serialized instances from being read back.
     */
    private static final long serialVersionUID = 1L;


    public String trNo; //申请单号
    public String empNo; //申请人工号
    public String statusCode; //申请单状态码
    public String statusName; //申请单状态名称
    public String CcCode; //申请单成本中心码
    public String startDate; //出发日期
    public String endDate; //返回日期
    public String sourCityCode; //出发城市码
    public String sourCityName; //出发城市名称
    public String sourCountryCode; //出发国家码
    public String sourCountryName; //出发国家名称
    public String applyDate; //申请日期
    public String isClose; //是否已经关闭
    public String accomWindow; //是否具有订票窗口
    /**
     * Both lists start empty, so a record without handlers or trips can be looped over without
     * null checks.
     */
    public List<HandlerListVO> handlerList = new ArrayList<HandlerListVO>(); //办事处经办列表
    public List<TripListVO> tripList = new ArrayList<TripListVO>(); //行程列表
}
