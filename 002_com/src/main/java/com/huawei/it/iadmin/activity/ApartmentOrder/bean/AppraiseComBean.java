package com.huawei.it.iadmin.activity.ApartmentOrder.bean;

import java.io.Serializable;

/**
 * A label that can be chosen when rating a stay: its id and text.
 */
public class AppraiseComBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String labelId;
    private String tag;

    public String getLabelId() {
        return labelId;
    }

    public String getTag() {
        return tag;
    }
}
