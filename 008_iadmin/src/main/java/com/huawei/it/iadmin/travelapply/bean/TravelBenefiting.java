/*
 * Describes one beneficiary of a travel request. It holds the beneficiary's type, department or
 * accounting name and code, and the approver used for personal entries. It also holds a share
 * percentage, parent code, cost-centre code, approver upper limit and a list of candidate
 * approvers. Every string starts empty and the approver list starts empty, so getters return
 * non-null values until a setter passes null. Values are stored as text with no checks, so the
 * 0-to-1 range and the per-type rules in the field comments are left to callers.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 享受者对象
 * 适用于出差申请模块接口
 */
public class TravelBenefiting implements Serializable {

    /** 受益人类型：个人代码：2,部门代码：6,辅助核算：5 **/
    private String benifitType = "";
    /**中文 部门/辅助核算名称**/
    private String benifitDPCnName = "";
    /**英文 部门/辅助核算名称**/
    private String benifitDPEnName = "";
    /**部门代码 辅助核算代码 个人代码**/
    private String benifitDPCode = "";
    /**审批人工号 个人类型请设置此属性，部门及辅助核算请留空**/
    private String benefiApproverNo = "";
    /**审批人名字 个人类型请设置此属性，部门及辅助核算请留空**/
    private String benefiApproverName = "";
    /**享受者百分比 值为0-1之间**/
    private String percentage = "";
    /**父代码 部门代码，辅助核算代码 请设置此属性**/
    private String parentcode = "";
    /**成本中心 部门类型请必选**/
    private String cpa_ccu_code = "";
    /**审批人最大金额 部门类型请必选**/
    private String cpa_upper_limit = "";
    /**审批人列表**/
    private ArrayList<TrToChooseApproverDetail> approverList = new ArrayList<TrToChooseApproverDetail>();

    public String getBenifitType() {
        return benifitType;
    }

    public void setBenifitType(String benifitType) {
        this.benifitType = benifitType;
    }

    public String getBenifitDPCnName() {
        return benifitDPCnName;
    }

    public void setBenifitDPCnName(String benifitDPCnName) {
        this.benifitDPCnName = benifitDPCnName;
    }

    public String getBenifitDPEnName() {
        return benifitDPEnName;
    }

    public void setBenifitDPEnName(String benifitDPEnName) {
        this.benifitDPEnName = benifitDPEnName;
    }

    public String getBenifitDPCode() {
        return benifitDPCode;
    }

    public void setBenifitDPCode(String benifitDPcode) {
        this.benifitDPCode = benifitDPcode;
    }

    public String getBenefiApproverNo() {
        return benefiApproverNo;
    }

    public void setBenefiApproverNo(String benefiApproverno) {
        this.benefiApproverNo = benefiApproverno;
    }

    public String getBenefiApproverName() {
        return benefiApproverName;
    }

    public void setBenefiApproverName(String benefiApprovername) {
        this.benefiApproverName = benefiApprovername;
    }

    /**
     * Kept as text, e.g. "0.5" for a half share; callers must convert it before any arithmetic.
     */
    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    /**
     * Bean-style tools see this getter and setter as a property named parentCode, while
     * field-based serializers see the field name parentcode.
     */
    public String getParentCode() {
        return parentcode;
    }

    public void setParentCode(String parentCode) {
        this.parentcode = parentCode;
    }

    public String getCpa_ccu_code() {
        return cpa_ccu_code;
    }

    public void setCpa_ccu_code(String cpa_ccu_code) {
        this.cpa_ccu_code = cpa_ccu_code;
    }

    public String getCpa_upper_limit() {
        return cpa_upper_limit;
    }

    public void setCpa_upper_limit(String cpa_upper_limit) {
        this.cpa_upper_limit = cpa_upper_limit;
    }

    public ArrayList<TrToChooseApproverDetail> getApproverList() {
        return approverList;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show here;
     * passing null replaces the empty default.
     */
    public void setApproverList(ArrayList<TrToChooseApproverDetail> approverList) {
        this.approverList = approverList;
    }
}
