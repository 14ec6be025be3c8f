/*
 * Carries a list of QuestionVo entries beside the inherited CommonVo fields.
 */
package com.huawei.it.iadmin.traveldiscovery.vo;

import com.huawei.it.iadmin.vo.CommonVo;

import java.util.List;

public class QuestionListVo extends CommonVo {
    public List<QuestionVo> entityList;
}
