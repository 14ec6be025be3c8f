package com.huawei.it.iadmin.bean;

import java.io.Serializable;

/**
 * An advertisement picture of the travel guide: its document id and the page it opens.
 */
public class AdviseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String docId;
    private String url;

    public String getDocId() {
        return docId;
    }

    public String getUrl() {
        return url;
    }
}
