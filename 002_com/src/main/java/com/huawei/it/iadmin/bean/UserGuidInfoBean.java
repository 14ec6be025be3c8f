package com.huawei.it.iadmin.bean;

import java.util.ArrayList;

/**
 * The user guide reply: return code and the categories.
 */
public class UserGuidInfoBean {
    private String returnCode;
    private ArrayList<UsrGuideCategory> categoryList;

    public String getReturnCode() {
        return returnCode;
    }

    public ArrayList<UsrGuideCategory> getCategoryList() {
        return categoryList;
    }
}
