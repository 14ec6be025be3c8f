package com.huawei.it.iadmin.activity.ApartmentOrder.bean;

import java.io.Serializable;

/**
 * A label of a hotel's comments with how many comments carry it.
 */
public class LabelBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String labelName;
    private String commentNum;

    public String getLabelName() {
        return labelName;
    }

    public String getCommentNum() {
        return commentNum;
    }
}
