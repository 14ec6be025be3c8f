/*
 * Pairs a document id with its document name.
 */
package com.huawei.it.iadmin.restaurantbundle.vo;

public class EDMVo {

    public  String docId;
    public  String docName;
}
