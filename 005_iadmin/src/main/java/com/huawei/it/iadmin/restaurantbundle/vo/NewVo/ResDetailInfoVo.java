/*
 * Restaurant detail payload: on top of the CommonVo fields it bundles basic info, opening-hour
 * entries, cooks, favourite dishes and history comments.
 */
package com.huawei.it.iadmin.restaurantbundle.vo.NewVo;

import com.huawei.it.iadmin.restaurantbundle.vo.CommentVO;
import com.huawei.it.iadmin.restaurantbundle.vo.CookerVO;
import com.huawei.it.iadmin.restaurantbundle.vo.RestaurantBasicInfoVO;
import com.huawei.it.iadmin.vo.CommonVo;

import java.util.List;

public class ResDetailInfoVo extends CommonVo {


    public RestaurantBasicInfoVO restaurantBasicInfo;

    public List<RestaurantBasicInfoVO.BusinessHoursVO> businessHoursList;

    public List<CookerVO> cookerList;

    /**
     * Uses the nested menuID/menuName type, not the standalone FavorMenuVO with id/name.
     */
    public List<RestaurantBasicInfoVO.FavorMenuVO> favorMenuList;

    public List<CommentVO> historyCommentList;

}
