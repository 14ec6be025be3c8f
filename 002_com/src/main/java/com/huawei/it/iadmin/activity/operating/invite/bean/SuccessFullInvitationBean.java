/*
 * Holds one invited-user row as three strings, which SuccessFullInvitationAdapter puts straight
 * into its text views.
 */
package com.huawei.it.iadmin.activity.operating.invite.bean;

public class SuccessFullInvitationBean {
    /**
     * 邀请用户列表
     */
    private String inviteIndex;//序号
    private String inviteUserEmp;//工号
    private String inviteDate;//日期

    /**
     * Kept as a String so the adapter can pass it to setText directly; an int there would be read
     * as a resource id.
     */
    public String getInviteIndex() {
        return inviteIndex;
    }

    public void setInviteIndex(String inviteIndex) {
        this.inviteIndex = inviteIndex;
    }

    public String getInviteUserEmp() {
        return inviteUserEmp;
    }

    public void setInviteUserEmp(String inviteUserEmp) {
        this.inviteUserEmp = inviteUserEmp;
    }

    public String getInviteDate() {
        return inviteDate;
    }

    public void setInviteDate(String inviteDate) {
        this.inviteDate = inviteDate;
    }
}
