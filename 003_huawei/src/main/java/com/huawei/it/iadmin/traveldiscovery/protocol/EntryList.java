/*
 * Response wrapper that adds a list of EntryVo entries to CommonVo.
 */
package com.huawei.it.iadmin.traveldiscovery.protocol;

import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.vo.CommonVo;

import java.util.List;

public class EntryList extends CommonVo {
    /**
     * 位置信息
     */
    public List<EntryVo> entryList;
}
