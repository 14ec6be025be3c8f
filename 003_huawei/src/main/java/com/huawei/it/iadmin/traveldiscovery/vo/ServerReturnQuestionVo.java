/*
 * Carries one QuestionVo in entity beside the inherited CommonVo fields.
 */
package com.huawei.it.iadmin.traveldiscovery.vo;

import com.huawei.it.iadmin.vo.CommonVo;

public class ServerReturnQuestionVo extends CommonVo {

    public QuestionVo entity;
}
