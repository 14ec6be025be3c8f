/*
 * ORMLite row of table home_advertisement; the column-name constants are those the annotations use
 * and can be reused in queries.
 */
package com.huawei.it.iadmin.traveldiscovery.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

@DatabaseTable(tableName = "home_advertisement")
public class AdvertisementVo {
    
    /**
     * Values for type; TYPE_DISCOVERY, "3", is a third kind beside the two named in the field
     * comment.
     */
    public static final String TYPE_ADVERTISEMENT = "1";
    
    public static final String TYPE_WELCOME_IMG = "2";
    
    public static final String TYPE_DISCOVERY = "3";

    public static final String ADVERTISEMENT_ID = "advertisementId";

    public static final String DOC_ID = "imageEdmId";

    public static final String SAVE_PATH = "savePath";

    public static final String TYPE = "type";
    
    public static final String LINK_URL = "linkUrl";

    /**
     * Primary key. Each new instance gets a random UUID, so saving a fresh object inserts a new
     * row unless the id is set to an existing one.
     */
    @DatabaseField(columnName = ADVERTISEMENT_ID, id = true)
    public String advertisementID = UUID.randomUUID().toString();

    @DatabaseField(columnName = DOC_ID)
    public String docId;

    @DatabaseField(columnName = SAVE_PATH)
    public String filePath; // 文件路径
    
    @DatabaseField(columnName = TYPE)
    public String type;// 广告Imag类型 1 为广告，2为欢迎信息
    
    @DatabaseField(columnName = LINK_URL)
    public String url;
}
