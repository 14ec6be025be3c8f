/*
 * Groups approver candidates under two codes, cp_code and org_code; the approver list starts empty
 * and holds TrToChooseApproverDetail entries.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 审批人
 * 适用于出差使用接口
 */
public class TrToChooseApprover implements Serializable {

    public String cp_code;
    public String org_code;
    public ArrayList<TrToChooseApproverDetail> approver = new ArrayList<TrToChooseApproverDetail>();

}
