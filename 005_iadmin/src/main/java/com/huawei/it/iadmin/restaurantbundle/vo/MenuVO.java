package com.huawei.it.iadmin.restaurantbundle.vo;

/**
 * {"name":"酸菜鱼"},
 * {"name":"沙拉水果"},
 * {"name":"酸菜鱼"}
 */
public class MenuVO {
    /**
     * Same single name field as CommentVO.RecommendMenu; one dish per entry.
     */
    public String name;
}
