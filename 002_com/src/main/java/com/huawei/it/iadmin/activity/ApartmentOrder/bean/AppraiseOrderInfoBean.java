/*
 * Serializable holder for one rating option: an id, a rate value, the rate's meaning text and the
 * tags offered with it. The getters and setters store and return references unchanged.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.bean;

import java.io.Serializable;
import java.util.List;

public class AppraiseOrderInfoBean implements Serializable {
    private String gradeId;
    private String rate;
    private String rateMeaning;
    /**
     * Stays null until setTagList runs; the getter returns the same list object, so changes made
     * by a caller reach this bean.
     */
    private List<AppraiseComBean> tagList ;

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getRateMeaning() {
        return rateMeaning;
    }

    public void setRateMeaning(String rateMeaning) {
        this.rateMeaning = rateMeaning;
    }

    public List<AppraiseComBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<AppraiseComBean> tagList) {
        this.tagList = tagList;
    }
}
