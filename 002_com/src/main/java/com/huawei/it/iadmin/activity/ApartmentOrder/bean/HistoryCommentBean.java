/*
 * Carries one earlier comment as read-only data. It has no setters or constructor, so its fields
 * get values only through field-level deserialization and otherwise stay null. The rating and the
 * anonymity flag are strings that callers must interpret themselves.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One earlier comment on a hotel: who wrote it, the rating, text, time, pictures (doc ids) and labels.
 */
public class HistoryCommentBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String commenterNo;
    private String commenterName;
    /**
     * The rating is text, so a caller has to parse it and cope with null or a value that is not a
     * number.
     */
    private String commentRate;
    private String commentContent;
    private String commentTime;
    /**
     * Each picture entry is a string; the list itself is null when the data carried none.
     */
    private List<String> commentPictures;
    /**
     * The anonymity flag is a string and not a boolean, and nothing here checks which values it
     * may hold.
     */
    private String isanonymous;
    private List<HistoryLabelBean> tagList;

    public String getCommenterNo() {
        return commenterNo;
    }

    public String getCommenterName() {
        return commenterName;
    }

    public String getCommentRate() {
        return commentRate;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public List<String> getCommentPictures() {
        return commentPictures;
    }

    public String getIsanonymous() {
        return isanonymous;
    }

    public List<HistoryLabelBean> getTagList() {
        return tagList;
    }

    /** A label given with the comment. */
    public static class HistoryLabelBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * The label's text is the only field, and it stays null unless deserialization sets it.
         */
        private String labelName;

        public String getLabelName() {
            return labelName;
        }
    }
}
