/*
 * Carries the leaderboard rows as a ChartBean list, next to the fields inherited from CommonVo.
 */
package com.huawei.it.iadmin.activity.operating.invite.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.List;

public class InviteTopListVo extends CommonVo implements Serializable {
    /**
 * 获取邀请排行榜
 */
    public List<ChartBean> inviteTopList;

}
