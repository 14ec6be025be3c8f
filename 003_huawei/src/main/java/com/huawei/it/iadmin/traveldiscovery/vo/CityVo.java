package com.huawei.it.iadmin.traveldiscovery.vo;

import java.io.Serializable;

/**
 * The start or end city of a take-along item, as the server sends it with the item.
 */
public class CityVo implements Serializable {
}
