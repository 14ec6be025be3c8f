/*
 * Adds an ArrayList of LabelVo labels to the fields of CommonVo.
 */
package com.huawei.it.iadmin.traveldiscovery.vo;

import com.huawei.it.iadmin.vo.CommonVo;

import java.util.ArrayList;

/**
 * label列表
 * @ClassName LabelListVo
 */
public class LabelListVo extends CommonVo {
    public ArrayList<LabelVo> labelList;
}
