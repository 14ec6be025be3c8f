/*
 * ORMLite row of table edm_file mapping a docId, the primary key, to a local filePath.
 * SingleEdmDownloader reads it to skip downloads.
 */
package com.huawei.it.iadmin.traveldiscovery.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "edm_file")
public class EdmFileVo implements Serializable {
    public static final String DOC_ID = "docId";

    public static final String FILE_PATH = "filePath";

    @DatabaseField(columnName = DOC_ID, id = true)
    public String docId;

    @DatabaseField(columnName = FILE_PATH)
    public String filePath;

}
