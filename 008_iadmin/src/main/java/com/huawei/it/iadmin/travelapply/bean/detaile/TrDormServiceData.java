package com.huawei.it.iadmin.travelapply.bean.detaile;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Title:TrDormServiceData
 * 
 * Description:埰尼数据服务
 *
 */
public class TrDormServiceData extends CommonVo implements Serializable
{
    /**
     * 服务列表
     */
	public List<DormServiceVO> dormService = new ArrayList<DormServiceVO>();
	/**
	 * 申请单是否服务完成
	 */
	public String serviceFrom;
}
