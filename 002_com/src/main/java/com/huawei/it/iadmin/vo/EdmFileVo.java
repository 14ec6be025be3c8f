/*
 * Maps the edm_file table through ORMLite, recording where each EDM document was saved on the
 * device. docId is the primary key, so only one local path is kept per document.
 */
package com.huawei.it.iadmin.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * EDM图片对应的本地文件路径
 * 
 * 
 */
@DatabaseTable(tableName = "edm_file")
public class EdmFileVo implements Serializable {

	public static final String DOC_ID = "docId";
	public static final String FILE_PATH = "filePath";

	@DatabaseField(columnName = DOC_ID, id = true)
	public String docId;

	@DatabaseField(columnName = FILE_PATH)
	public String filePath;

}
