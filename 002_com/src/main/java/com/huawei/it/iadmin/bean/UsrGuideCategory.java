package com.huawei.it.iadmin.bean;

import java.util.ArrayList;

/**
 * A category of the user guide with its entries.
 */
public class UsrGuideCategory {
    private String categoryName;
    private ArrayList<UserGuideItem> itemList;

    public String getCategoryName() {
        return categoryName;
    }

    public ArrayList<UserGuideItem> getItemList() {
        return itemList;
    }
}
