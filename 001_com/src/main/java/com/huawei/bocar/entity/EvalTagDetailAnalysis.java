/*
 * Holds a tag label as two independent Chinese and English strings; either may be null, and
 * nothing here chooses between them by language.
 */
package com.huawei.bocar.entity;

import java.io.Serializable;

/**
 * 评价管理-标签类-标签详情类
 */
public class EvalTagDetailAnalysis implements Serializable {
    private static final long serialVersionUID = -136438895479998512L;
    private String labelCN;

    private String labelEN;

    public String getLabelCN() {
        return labelCN;
    }

    public void setLabelCN(String labelCN) {
        this.labelCN = labelCN;
    }

    public String getLabelEN() {
        return labelEN;
    }

    public void setLabelEN(String labelEN) {
        this.labelEN = labelEN;
    }

}
