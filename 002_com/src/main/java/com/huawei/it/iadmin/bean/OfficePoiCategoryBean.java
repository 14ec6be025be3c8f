/*
 * Holds a reply's return code and message with its OfficePoiCategory list, which starts empty
 * rather than null.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OfficePoiCategoryBean implements Serializable {
    public String returnCode;
    public String returnMessage;

    public List<OfficePoiCategory> serviceTypeList = new ArrayList<>();

}
