/*
 * Holds one leaderboard row (rank, invite count and employee number), which ChartAdapter reads for
 * display.
 */
package com.huawei.it.iadmin.activity.operating.invite.bean;

public class ChartBean {
    private int inviteIndex; //排名
    private int inviteCount;//邀请人数
    private String recordUserEmp;//工号

    public int getInviteIndex() {
        return inviteIndex;
    }

    public void setInviteIndex(int inviteIndex) {
        this.inviteIndex = inviteIndex;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    /**
     * ChartAdapter calls isEmpty on this value, so it must be non-null when a row is shown.
     */
    public String getRecordUserEmp() {
        return recordUserEmp;
    }

    public void setRecordUserEmp(String recordUserEmp) {
        this.recordUserEmp = recordUserEmp;
    }
}
