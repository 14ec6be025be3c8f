/*
 * Describes one evaluation tag: its id, its Chinese and English text, and whether it is selected.
 */
package com.huawei.bocar.entity;

import java.io.Serializable;

/**
 * 评价管理-标签详情类
 */
public class EvalTagDetails implements Serializable {
    private static final long serialVersionUID = 4270630862826559984L;
    private String evaluateTagId;

    private String evaluateZh;

    private String evaluateEn;

    /**
     * Under the JavaBeans boolean rule, isSelect() and setSelect() expose a property named select,
     * not isSelect; the field is false until set.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    private boolean isSelect;

    public String getEvaluateTagId() {
        return evaluateTagId;
    }

    public void setEvaluateTagId(String evaluateTagId) {
        this.evaluateTagId = evaluateTagId;
    }

    public String getEvaluateZh() {
        return evaluateZh;
    }

    public void setEvaluateZh(String evaluateZh) {
        this.evaluateZh = evaluateZh;
    }

    public String getEvaluateEn() {
        return evaluateEn;
    }

    public void setEvaluateEn(String evaluateEn) {
        this.evaluateEn = evaluateEn;
    }
}
