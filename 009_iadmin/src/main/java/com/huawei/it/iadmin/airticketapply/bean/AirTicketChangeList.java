/*
 * Field-only record of one change or refund entry: its trNo, type and code, a status code with
 * Chinese and English labels, source, submit date, owner and remark.
 */
package com.huawei.it.iadmin.airticketapply.bean;

public class AirTicketChangeList {
    public String trNo;
    public String changeType;
    public String changeCode;
    public String statusCode;
    public String statusCN;
    public String statusEN;
    public String dataSource;
    public String submitDate;
    public String owner;
    public String remark;

    public AirTicketChangeList() {
    }
}
