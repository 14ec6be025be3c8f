/*
 * ORMLite row of table guide_download describing one downloaded guide: its names in two languages,
 * country and city codes, download time, and the classNames of its contact and detail data.
 * guideClassNameCn is the primary key, so saving another object with the same Chinese class name
 * replaces that row.
 */
package com.huawei.it.iadmin.traveldiscovery.vo;

import com.huawei.it.iadmin.bean.EntryVo;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "guide_download")
public class GuideEntity implements Serializable {

    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = 1L;

    /**
     * 各个字段名称定义
     */
    public static final String GUIDE_CLASS_NAME = "guideClassNameCn";

    /**
     * Column names used by the annotations; GUIDE_DATA_DATE is downloadDate, yet it holds the long
     * field downloadTime.
     */
    public static final String GUIDE_CLASS_NAME_EN = "guideClassNameEn";

    public static final String GUIDE_COUNTRY_CODE = "countryCode";

    public static final String GUIDE_CITY_CODE = "cityCode";

    public static final String GUIDE_DATA_DATE = "downloadDate";

    public static final String CONTACT_CLASS_NAME = "contactClassName";

    public static final String DETAIL_CLASS_NAME = "detailClassName";

    public static final String GUIDE_DISPLAY_NAME_CN = "displayNameCn";

    public static final String GUIDE_DISPLAY_NAME_EN = "displayNameEn";

    //guide分类字段名称(包括中文和英文)
    @DatabaseField(columnName = GUIDE_CLASS_NAME, id = true)
    public String guideClassNameCn;

    /**
     * Not a key, so two rows may share an English class name.
     */
    @DatabaseField(columnName = GUIDE_CLASS_NAME_EN)
    public String guideClassNameEn;

    //country id
    @DatabaseField(columnName = GUIDE_COUNTRY_CODE)
    public String countryCode;

    @DatabaseField(columnName = GUIDE_CITY_CODE)
    public String cityCode;

    //下载时间戳
    @DatabaseField(columnName = GUIDE_DATA_DATE)
    public long downloadTime;

    //guide联系人信息的className
    @DatabaseField(columnName = CONTACT_CLASS_NAME)
    public String contactClassName;

    //guide详细数据的className
    @DatabaseField(columnName = DETAIL_CLASS_NAME)
    public String detailClassName;

    //guide显示名称(包括中文和英文)
    @DatabaseField(columnName = GUIDE_DISPLAY_NAME_CN)
    public String displayNameCn;

    @DatabaseField(columnName = GUIDE_DISPLAY_NAME_EN)
    public String displayNameEn;

    //子条目列表，不入库
    public List<EntryVo> entryVos;
}
