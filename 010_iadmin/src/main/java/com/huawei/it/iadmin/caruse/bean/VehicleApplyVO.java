/*
 * A serializable record of one vehicle application; its scalar values are kept as strings.
 * CarUseUtility drives the display from three fields. status holds the letter codes of the
 * APPLY_STATUS_* constants. type and approvalStatus are compared with "0" and "2" when status is
 * N. The users and allots lists start empty, and the utility reads only their first element, after
 * checking the size.
 */
package com.huawei.it.iadmin.caruse.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VehicleApplyVO implements Serializable{

    private static final long serialVersionUID = 1L;
    /**
     * 订单id
     */
    public String orderApplyId;
    /**
     * 申请单编号
     */
    public String applyNo;

    /**
     * 申请单状态
     */
    public String status;

    /**
     * 申请单状态0-已申请，1-已分配车辆，2-行程已完成，3-已评价，4-待结算，5-已完成
     */
    public String statusCode;
    /**
     * 状态名称
     */
    public String statusName;

    /**
     * 申请单类型
     */
    public String type;

    /**
     * 拒绝原因
     */
    public String rejectReason;

    /**
     * TR编号
     */
    public String trNo;

    /**
     * 用车人
     */
    public List<UsersVO> users = new ArrayList<>();

    /**
     * 起点
     */
    public String fromPlace;
    /**
     * 起点地址
     */
    public String fromAddr;
    /**
     * 起点经度
     */
    public String from_Lon;
    /**
     * 起点纬度
     */
    public String from_Lat;
    /**
     * 设定起点时间
     */
    public String startDate;
    /**
     * 终点
     */
    public String toPlace;
    /**
     * 终点地址
     */
    public String toAddr;
    /**
     * 终点经度
     */
    public String toLon;
    /**
     * 终点纬度
     */
    public String toLat;
    /**
     * 实际结束时间
     */
    public String endDate;
    /**
     * 备注
     */
    public String remarks;
    /**
     * 非空，申请单类型=2时使用
     */
    public String flightNo;
    /**
     * 本次预估/实际行程距离
     */
    public String mileage;
    // #################################详情
    public String vehicleNo;
    /**
     * 申请人工号
     */
    public String dispatcherNo;
    /**
     * 申请人姓名
     */
    public String dispatcherName;
    /**
     * 申请人手机
     */
    public String dispatcherPhone;
    /**
     * 司机姓名
     */
    public String driverName;
    /**
     * 司机手机
     */
    public String driverPhone;
    /**
     * 申请单处理人工号男哟=3时显示，不为空时调起拨号
     */
    public String curHandlerNo;
    /**
     * 申请单处理人姓名
     */
    public String curHandlerName;
    /**
     * 申请单处理人电话号码
     */
    public String curHandlerPhone;
    /**
     * 审批人姓名
     */
    public String approvalName;
    /**
     * 审批人工号
     */
    public String approvalWorkNo;
    /**
     * 审批评论
     */
    public String approvalRemark;
    /**
     * 申请单流程ID
     */
    public String orderAllotId;
    /**
     * 审批状态：0-需审批，1-已审批，2-不需审批
     */
    public String approvalStatus;

    /**
     * 不通过原因，申请单状态=0/1/2/6时使用，申请单类型=0时使用
     */
    public String backReason;

    /**
     * 调度意见/评价
     */
    public String dispatchRemark;
    /**
     * 乘车人数
     */
    public String custCount;

    /**
     * 所在区域对应的办公地编号 || 城市code
     */
    public String officeCode;

    /**
     * Allotments for this application. For statuses A, S, F and D, CarUseUtility shows the
     * driverName and carCode of index 0, and hides the content view when the list is empty.
     */
    public List<AllotsVO> allots = new ArrayList<>();

}
