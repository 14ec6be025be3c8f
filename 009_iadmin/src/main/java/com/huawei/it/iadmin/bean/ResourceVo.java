/*
 * Maps one icon resource to a row of the ORMLite table guide_icon, keyed by a random UUID that the
 * constructor assigns and that loading replaces with the stored resId. The testDrawableId field
 * has no @DatabaseField, so it is never stored, and on a loaded object it stays 0.
 */
package com.huawei.it.iadmin.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.UUID;

/**
 * 首页icon
 *
 */
@DatabaseTable(tableName = "guide_icon")
public class ResourceVo implements Serializable {
    private static final long serialVersionUID = 1L;
    /* 业务类，表明是办公室等，从哪张表查询出来 表差数据字段 */
    public static final String CLASS_NAME = "className";
    /* 资源唯一标识 */
    public static final String RES_ID = "resId";
    /* 图片唯一标示符，取数据库时用*/
    public static final String EDM_ID = "edmId";
    /* 图片地址 */
    public static final String IMG_URL = "imgUrl";

    @DatabaseField(id = true, columnName = "resId")
    public String resID;

    @DatabaseField(columnName = "className")
    public String className;
    @DatabaseField(columnName = "edmId")
    public String edmId;
    @DatabaseField(columnName = "imgUrl")
    public String imgUrl;
    // 测试图片id
    public int testDrawableId;

    /**
     * A fresh random key per construction means saving two new objects never collides, unless a
     * caller overwrites resID.
     */
    public ResourceVo() {
        UUID uuIDOne = UUID.randomUUID();
        resID = uuIDOne.toString();
    };
}
