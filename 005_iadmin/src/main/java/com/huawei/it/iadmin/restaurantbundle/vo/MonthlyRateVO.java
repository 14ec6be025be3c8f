/*
 * Empty deprecated placeholder type with no fields or methods.
 */
package com.huawei.it.iadmin.restaurantbundle.vo;

@Deprecated
public class MonthlyRateVO {
}
