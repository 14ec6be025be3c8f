/*
 * Adds a list of entries, each holding one empNo string, to the fields of CommonVo.
 */
package com.huawei.it.iadmin.traveldiscovery.vo;

import com.huawei.it.iadmin.vo.CommonVo;

import java.util.List;

public class AccountList extends CommonVo {

    public static class PushUserAccountList {
        public String empNo;
    }

    public List<PushUserAccountList> pushUserAccountList;

}
