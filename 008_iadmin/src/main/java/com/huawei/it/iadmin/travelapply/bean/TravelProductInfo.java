/*
 * A product code and name with getters only, filled in by deserializing the product list answer.
 */
package com.huawei.it.iadmin.travelapply.bean;

import java.io.Serializable;

/**
 * Product (baseinfo/getproductinfo): code and name.
 */
public class TravelProductInfo implements Serializable {
    private String productCode;
    private String productName;

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }
}
