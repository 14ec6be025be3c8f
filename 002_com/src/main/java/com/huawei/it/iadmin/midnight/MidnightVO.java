/*
 * Holds the data the service loads and submits: account, department, name, supervisor, tips, this
 * and last month's subsidy values, the SMS flag, the reply date and a list of dated records. Every
 * field is public and set directly.
 */
package com.huawei.it.iadmin.midnight;

import java.util.List;

public class MidnightVO {

    public String w3Account;
    public String deptCode;
    public String empName;
    public String supervisor;
    public String tips;
    public String curMonthSubsidy;
    public String preMonthSubsidy;
    public String isReceiveSms;
    public String currentDate;
    public List<RecordEntity> records;

    /**
     * Leaves out supervisor and isReceiveSms.
     */
    @Override
    public String toString() {
        return "MidnightVO{" +
                "w3Account='" + w3Account + '\'' +
                ", deptCode='" + deptCode + '\'' +
                ", empName='" + empName + '\'' +
                ", tips='" + tips + '\'' +
                ", curMonthSubsidy='" + curMonthSubsidy + '\'' +
                ", preMonthSubsidy='" + preMonthSubsidy + '\'' +
                ", currentDate='" + currentDate + '\'' +
                ", records=" + records +
                '}';
    }

    /**
     * One dated entry; the service copies choosed into isChoose after loading and sends both on
     * submit. toString omits isChoose.
     */
    public static class RecordEntity {
        public String recordId;
        public String date;
        public String week;
        public String canChoose;
        public String isChoose;
        public String choosed;

        @Override
        public String toString() {
            return "RecordEntity{" +
                    "recordId='" + recordId + '\'' +
                    ", date='" + date + '\'' +
                    ", week='" + week + '\'' +
                    ", canChoose='" + canChoose + '\'' +
                    ", choosed='" + choosed + '\'' +
                    '}';
        }
    }

}
