/*
 * ORMLite row of table guide_detail_info for one entry. Entries form a tree through parentEntryId,
 * and childDetails holds loaded children in memory only, since it has no DatabaseField. Child ids
 * come from generateChildIdByOrder, and the string constants are the column names the annotations
 * use.
 */
package com.huawei.it.iadmin.traveldiscovery.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：	存放子条目信息，二级三级四级统一使用
 */
@DatabaseTable(tableName = "guide_detail_info")
public class GuideDetailVO implements Serializable {
    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Column strings mostly equal the field names, but DOWNLOAD_DATE is downlaodDate for the field
     * downloadDate, so queries should use these constants rather than field names.
     */
    public static final String ENTRY_ID = "entryId";

    public static final String ENTRY_NAME = "title";

    public static final String ENTRY_CREATE_DATE = "entryCreateDate";

    public static final String SHOW_DOWANLOAD_DATE = "showDowanloadDate";

    public static final String PARENT_ENTRY_ID = "parentEntryId";

    public static final String ORDER = "order";

    public static final String DOWNLOAD_DATE = "downlaodDate";

    public static final String CALSS_NAME = "className";

    public static final String OBLIGATE_ONE = "obligate_1";

    public static final String OBLIGATE_TWO = "obligate_2";

    public static final String OBLIGATE_THREE = "obligate_3";

    public static final String OBLIGATE_FOUR = "obligate_4";

    public static final String OBLIGATE_FIVE = "obligate_5";
    
    public static final String ENTRY_CONTENT = "content";

    // 专题名称
    @DatabaseField(columnName = CALSS_NAME)
    public String className;

    // 条目ID
    @DatabaseField(columnName = ENTRY_ID, id = true)
    public String entryId;

    // 父条目ID
    @DatabaseField(columnName = PARENT_ENTRY_ID)
    public String parentEntryId;

    // 子条目标题
    @DatabaseField(columnName = ENTRY_NAME)
    public String title;

    // 条目内容
    @DatabaseField(columnName = ENTRY_CONTENT)
    public String content;

    // 条目顺序
    @DatabaseField(columnName = ORDER)
    public String order;

    /**
     * showDowanloadDate and downloadDate are separate string columns; nothing in this class sets
     * or parses either one.
     */
    @DatabaseField(columnName = SHOW_DOWANLOAD_DATE)
    public String showDowanloadDate;

    // 条目创建时间。
    @DatabaseField(columnName = ENTRY_CREATE_DATE)
    public String entryCreateDate;

    @DatabaseField(columnName = DOWNLOAD_DATE)
    public String downloadDate;

    // 预留字段1
    @DatabaseField(columnName = OBLIGATE_ONE)
    public String obligate_1;

    // 预留字段2
    @DatabaseField(columnName = OBLIGATE_TWO)
    public String obligate_2;

    // 预留字段3
    @DatabaseField(columnName = OBLIGATE_THREE)
    public String obligate_3;

    // 预留字段4
    @DatabaseField(columnName = OBLIGATE_FOUR)
    public String obligate_4;

    // 预留字段5
    @DatabaseField(columnName = OBLIGATE_FIVE)
    public String obligate_5;

    // 子条目列表信息
    public List<GuideDetailVO> childDetails;

    /**
     * 生成子条目列表中使用的ID，规则如下：
     * parentId = ”B“ order = “4”，则childId = “B_4”
     */
    public static String generateChildIdByOrder(String parentId, String order) {
        // Plain concatenation with no checks: a null parentId gives "null_4", and an empty order
        // gives "B_".
        return parentId + "_" + order;
    }

    @Override
    public String toString() {
        // Prints only entryId, title, content and entryCreateDate; the other columns and
        // childDetails are left out.
        return "GuideDetailVO{" + "entryId='" + entryId + '\'' + ", title='" + title + '\'' + ", content='" + content
                + '\'' + ", entryCreateDate='" + entryCreateDate + '}';
    }
}
