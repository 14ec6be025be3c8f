/*
 * Groups the tags offered for one star-rating band: a band code string and the list of
 * EvalTagDetails shown for it.
 */
package com.huawei.bocar.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 评价管理
 */
public class EvalTag implements Serializable {
    private static final long serialVersionUID = 3902424354969936050L;

    /**
     * Held as a string, so callers compare it as text; nothing here rejects other values.
     */
    private String evaluateNumber; // 0表示 1-2星；1表示 3-4星；2表示 5星

    private List<EvalTagDetails> tagList;


    public String getEvaluateNumber() {
        return evaluateNumber;
    }

    public void setEvaluateNumber(String evaluateNumber) {
        this.evaluateNumber = evaluateNumber;
    }

    public List<EvalTagDetails> getTagList() {
        return tagList;
    }

    public void setTagList(List<EvalTagDetails> tagList) {
        this.tagList = tagList;
    }
}
