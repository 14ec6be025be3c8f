/*
 * Holds one complaint's detail response: a status flag and message, the applicant name, the main
 * record fields and the approval history entries. The whole structure is Serializable.
 */
package com.huawei.it.iadmin.complainbundle.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ComplainDetailsVO implements Serializable {
    public String flag;
    public String msg;
    public String appName;
    public ArrayList<ApprovalMainInfo> approvalMainInfo;
    public ArrayList<ApprovalHistoryInfo> approvalHistoryInfo;

    public static class ApprovalMainInfo implements Serializable {
        public String applyName;

        public String category;
        public String taskState;
        public String approvalPerson;
        public String userID;
        public String deptcodeOut;
        public String details;
        public String attachment;
        public String complaintDeptName;
        public String proposeDeptName;
        public String telnum;
        public String proposeType;
        public String complaintType;
        public String deptNameOut;
        public String occurredDate;
        public String taskDesc;

        /**
         * Returns null when attachment is null or empty. Otherwise it splits the string on commas,
         * so "a,b" gives ["a","b"]. Arrays.asList returns a fixed-size list, so callers cannot add
         * to it or remove from it.
         */
        public List<String> getDocIds() {
            return TextUtils.isEmpty(attachment)?null: Arrays.asList(TextUtils.split(attachment, ","));
        }
    }

    public static class ApprovalHistoryInfo implements Serializable {
        /**
         * Every history field starts as an empty string rather than null.
         */
        public String isMobileApprove = "";
        public String statusDesc = "";
        public String approveDate = "";
        public String isApproveGroup = "";
        public String approvers = "";
        public String statusCode = "";
        public String desc = "";
    }
}
