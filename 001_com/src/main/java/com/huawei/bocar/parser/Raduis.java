package com.huawei.bocar.parser;

/**
 * Description: 使用UI图的标准控件大小的统一圆半径
 */
public class Raduis {

    public final static int BUT_OK = 25;    //确定
    public final static int BUT_SELECTE = 50;   //选配

    /**
     * Back and next share one radius, so change both to keep them matching.
     */
    public final static int BUT_BACK = 16;  //返回
    public final static int BUT_NEXT = 16;  //下一步


}
