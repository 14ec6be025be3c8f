/*
 * Describes the approver configuration for out-of-office requests. It holds a list of ApproveItem
 * roles, and each role carries field metadata plus a valuelist of ApprovePerson candidates with a
 * name and an employee number. All three levels are serializable. Every list field starts as null,
 * so callers must check before iterating. Each public field and its getter and setter read and
 * write the same value.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 外出申请审批人VO
 * 适用于查询外出申请配置接口
 */
public class OutOfficeApprovePersonVo implements Serializable {

    /**
     * Stays null until it is assigned directly or through setApproverlist.
     */
    public List<ApproveItem> approverlist;
    public List<ApproveItem> getApproverlist() {
        return approverlist;
    }

    public void setApproverlist(List<ApproveItem> approverlist) {
        this.approverlist = approverlist;
    }
    /**
     * 外出申请审批人VO
     * 适用于查询外出申请配置接口
     */
    public static class ApproveItem implements Serializable{
        /**
         * Flag-like fields here (display, isapprove, readonly, required, fieldrule) are plain
         * strings, and this class checks none of their values.
         */
        public String rolecode; //审批人类别码
        public String display; //是否显示
        public String fieldindex; //字段索引
        public String approvecode; //审批结果 2 提交 3 通过 4 待审批  5：已中断
        public String apprtype; //审批流节点类型：CC 抄送人 AP 审批人
        public String isapprove; //是否审批标识
        public String fieldtype; //字段类型：N 数字 T 文本
        public String rolename; //审批人类别
        public String fieldrule; //是否必输
        public String readonly; //是否只读
        public String required; //是否必填
        /**
         * Stays null when a role has no candidates set, which is separate from an empty list.
         */
        public List<ApprovePerson> valuelist; //审批人信息
        public List<ApprovePerson> getValuelist() {
            return valuelist;
        }

        public void setValuelist(List<ApprovePerson> valuelist) {
            this.valuelist = valuelist;
        }

        /**
         * 外出申请审批人VO
         * 适用于查询外出申请配置接口
         */
        public static class ApprovePerson implements Serializable{
            public String name; //审批人姓名
            public String number; //审批人工号

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }
        }
    }

}
