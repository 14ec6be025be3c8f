package com.huawei.it.iadmin.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 同行人列表信息
 */
public class TravelPeerPersonList extends CommonVo implements Serializable{

    /**
     * 同行人列表
     */
    public ArrayList<TravelPeerPersonInfo> companionInfos = new ArrayList<TravelPeerPersonInfo>();
}
