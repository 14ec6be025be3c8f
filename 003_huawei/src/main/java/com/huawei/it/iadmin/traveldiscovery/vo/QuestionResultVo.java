/*
 * Carries a single id string beside the inherited CommonVo fields.
 */
package com.huawei.it.iadmin.traveldiscovery.vo;

import com.huawei.it.iadmin.vo.CommonVo;

public class QuestionResultVo extends CommonVo {
    public String id;
}
