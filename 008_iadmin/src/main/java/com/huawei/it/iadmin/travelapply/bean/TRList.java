/*
 * Wraps the travel-request list response: CommonVo fields plus a trList of TRListVO entries that
 * starts empty.
 */
package com.huawei.it.iadmin.travelapply.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 出差列表VO
 * 适用于查询用户出差申请列表
 */
public class TRList extends CommonVo implements Serializable{
    public ArrayList<TRListVO> trList = new ArrayList<TRListVO>();
}
