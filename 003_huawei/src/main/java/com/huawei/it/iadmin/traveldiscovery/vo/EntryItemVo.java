/*
 * Serializable holder of one entry's id, name, summary, order, author and update time, all as
 * strings.
 */
package com.huawei.it.iadmin.traveldiscovery.vo;

import java.io.Serializable;

public class EntryItemVo implements Serializable {
    public String entryId;
    public String entryName;
    public String entrySummary;
    public String entryOrder;
    public String createAuthor;
    public String lastUpdateTime;
}
