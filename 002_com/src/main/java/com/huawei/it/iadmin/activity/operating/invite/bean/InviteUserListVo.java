/*
 * Carries the invited-user rows as a SuccessFullInvitationBean list, next to the fields inherited
 * from CommonVo.
 */
package com.huawei.it.iadmin.activity.operating.invite.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.List;

public class InviteUserListVo extends CommonVo implements Serializable {

    /**
 * 获取已邀请用户列表
 */
    public List<SuccessFullInvitationBean> inviteUserList;
}
