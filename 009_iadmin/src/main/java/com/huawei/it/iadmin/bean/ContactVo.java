/*
 * Maps one office contact record to a row of the ORMLite table discovry_contact_info: phone,
 * contact name, office name, addresses in several languages, image doc ids, and map coordinates
 * kept as text. The string constants repeat the column names, so callers can name columns in
 * queries without spelling them out. The no-argument constructor gives each new object a random
 * UUID key, and ORMLite, when loading a row, fills the fields afterwards from the stored columns.
 * The Parcelable half works as a pair: writeToParcel and CREATOR must walk the same fields in the
 * same order.
 */
package com.huawei.it.iadmin.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.UUID;

/**
 * 办公室联系方式的bean
 *
 */
@DatabaseTable(tableName = "discovry_contact_info")
public class ContactVo implements Serializable, Parcelable {
    /**
     * Fixed so that Java serialization still accepts earlier serialized forms; changing it makes
     * those forms unreadable.
     */
    private static final long serialVersionUID = 1L;

    /* 业务类，表明是办公室等，从哪张表查询出来 表差数据字段 */
    public static final String CLASS_NAME = "className";
    /* 办公室联系电话 */
    public static final String CONTACT_PHONE = "contactPhone";
    /* 办公室联系地址 */
    public static final String CONTACT_ADRESS = "contactAdress";
    /* 联系人姓名 */
    public static final String CONTACT_NAME = "contactName";
    /* 唯一标识 */
    public static final String CONTACT_ID = "contactId";
    /* 办公室名称 */
    public static final String OFFICE_NAME = "officeName";
    /* 联系人地址中文 */
    public static final String CONTACTADRESSCN = "contactAdressCN";
    /* 联系人地址英文 */
    public static final String CONTACTADRESSEN = "contactAdressEN";
    /* 联系人地址当地语言 */
    public static final String CONTACTADRESSLOCAL = "contactAdressLocal";
    /* 中文地址图片docId，可通过此值从edm表中查出相应图片 */
    public static final String CNEDMID = "cnEdmId";
    /* 英文地址图片docId，可通过此值从edm表中查出相应图片 */
    public static final String ENEDMID = "enEdmId";
    /* 当地语言地址图片docId，可通过此值从edm表中查出相应图片 */
    public static final String LOCALEDMID = "localEdmId";
    /* 特殊字段1 用于备注 */
    public static final String OBLIGATE_ONE = "obligate_1";
    /* 特殊字段2 用于备注 */
    public static final String OBLIGATE_TWO = "obligate_2";
    /* 特殊字段3 用于备注 */
    public static final String OBLIGATE_THREE = "obligate_3";
    /* 特殊字段4 用于备注 */
    public static final String OBLIGATE_FOUR = "obligate_4";
    /* 特殊字段5 用于备注 */
    public static final String OBLIGATE_FIVE = "obligate_5";
    /* 更新时间,用于版本比对 */
    public static final String LAST_UPDATE_TIME = "lastUpdateTime";
    /* 导航地图图片 */
    public static final String MAP_CHART_EDM = "mapChartEdm";
    /* 大图EDM表中的唯一标示，用于取图*/
    public static final String CHART_EDM = "chartEdm";
    /* 开始导航前的经过的经度 */
    public static final String OFFICE_LNG = "officeLng";
    /* 开始导航前经过的纬度 */
    public static final String OFFICE_LAT = "officeLat";
    /* 地图所需的室内经度右边 */
    public static final String CHART_LNG_LR = "chartLngLR";
    /* 地图所需的室内经度左边 */
    public static final String CHART_LNG_UL = "chartLngUL";
    /* 地图所需的室内纬度右边 */
    public static final String CHART_LAT_LR = "chartLatLR";
    /* 地图所需的室内纬度左边 */
    public static final String CHART_LAT_UL = "chartLatUL";

    /**
     * Primary key, stored under contactId (the CONTACT_ID constant) even though the field is named
     * resID.
     */
    @DatabaseField(id = true, columnName = "contactId")
    public String resID;

    @DatabaseField(columnName = "className")
    public String className;
    @DatabaseField(columnName = "contactPhone")
    public  String contactPhone;
    @DatabaseField(columnName = "contactAdress")
    public String contactAdress;
    @DatabaseField(columnName = "contactName")
    public String contactName;
    @DatabaseField(columnName = "officeName")
    public String officeName;
    @DatabaseField(columnName = "contactAdressCN")
    public String contactAdressCN;
    @DatabaseField(columnName = "contactAdressEN")
    public String contactAdressEN;
    @DatabaseField(columnName = "contactAdressLocal")
    public String contactAdressLocal;
    @DatabaseField(columnName = "cnEdmId")
    public String cnEdmId;
    @DatabaseField(columnName = "enEdmId")
    public String enEdmId;
    @DatabaseField(columnName = "localEdmId")
    public String localEdmId;
    @DatabaseField(columnName = "obligate_1")
    public String obligate_1;
    @DatabaseField(columnName = "obligate_2")
    public String obligate_2;
    @DatabaseField(columnName = "obligate_3")
    public String obligate_3;
    @DatabaseField(columnName = "obligate_4")
    public String obligate_4;
    @DatabaseField(columnName = "obligate_5")
    public String obligate_5;

    @DatabaseField(columnName = "lastUpdateTime")
    public String lastUpdateTime;

    @DatabaseField(columnName = "mapChartEdm")
    public String mapChartEdm;

    @DatabaseField(columnName = "chartEdm")
    public String chartEdm;

    @DatabaseField(columnName = "officeLng")
    public String officeLng;

    @DatabaseField(columnName = "officeLat")
    public String officeLat;

    @DatabaseField(columnName = "chartLngLR")
    public String chartLngLR;

    @DatabaseField(columnName = "chartLngUL")
    public String chartLngUL;

    @DatabaseField(columnName = "chartLatLR")
    public String chartLatLR;

    @DatabaseField(columnName = "chartLatUL")
    public String chartLatUL;

      //机票信息卡
      public AskTheWayCardVo askTheWayCard;

    /**
     * Each construction draws a fresh random UUID, so two new objects never share a key unless one
     * is reassigned. Rows loaded by ORMLite replace it with the stored contactId.
     */
    public ContactVo() {
        UUID uuIDOne = UUID.randomUUID();
        resID = uuIDOne.toString();
    };

    /**
     * Tries four address fields in a fixed order and returns the first that is neither null nor
     * "": contactAdress, then contactAdressCN, contactAdressEN, contactAdressLocal. For example,
     * contactAdress = "" and contactAdressCN = "Room 1" gives "Room 1". If all four are empty, the
     * result is null.
     */
    public String getOfficeAddress() {
        if(!TextUtils.isEmpty(contactAdress)) {
            return contactAdress;
        }else if(!TextUtils.isEmpty(contactAdressCN)) {
            return contactAdressCN;
        }else if(!TextUtils.isEmpty(contactAdressEN)) {
            return contactAdressEN;
        }else if(!TextUtils.isEmpty(contactAdressLocal)) {
            return contactAdressLocal;
        }
        return null;
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 25 strings in a fixed order that createFromParcel reads back one for one; adding,
        // removing or reordering a line here without the same change there shifts every later
        // field. resID and askTheWayCard are not written.
        dest.writeString(className);
        dest.writeString(contactPhone);
        dest.writeString(contactAdress);
        dest.writeString(contactName);
        dest.writeString(officeName);
        dest.writeString(contactAdressCN);
        dest.writeString(contactAdressEN);
        dest.writeString(contactAdressLocal);
        dest.writeString(cnEdmId);
        dest.writeString(enEdmId);
        dest.writeString(localEdmId);
        dest.writeString(obligate_1);
        dest.writeString(obligate_2);
        dest.writeString(obligate_3);
        dest.writeString(obligate_4);
        dest.writeString(obligate_5);
        dest.writeString(lastUpdateTime);
        // These four fields turn null into "" before writing, while the others are written as they
        // are. After a round trip, a null mapChartEdm therefore comes back as "", but a null
        // chartLngLR comes back as null.
        dest.writeString(mapChartEdm ==null ? "" : mapChartEdm);
        dest.writeString(chartEdm ==null ? "" : chartEdm);
        dest.writeString(officeLng == null ? "" : officeLng);
        dest.writeString(officeLat ==null ? "" : officeLat);
        dest.writeString(chartLngLR);
        dest.writeString(chartLngUL);
        dest.writeString(chartLatLR);
        dest.writeString(chartLatUL);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild ContactVo objects from a
     * Parcel.
     */
    public static final Parcelable.Creator<ContactVo> CREATOR = new Parcelable.Creator<ContactVo>() {
        @Override
        public ContactVo createFromParcel(Parcel source) {
            // The constructor runs here, so the rebuilt object gets a new random resID rather than
            // the sender's, since resID is not in the parcel.
            ContactVo vo = new ContactVo();
            vo.className = source.readString();
            vo.contactPhone = source.readString();
            vo.contactAdress = source.readString();
            vo.contactName = source.readString();
            vo.officeName = source.readString();
            vo.contactAdressCN = source.readString();
            vo.contactAdressEN = source.readString();
            vo.contactAdressLocal = source.readString();
            vo.cnEdmId = source.readString();
            vo.enEdmId = source.readString();
            vo.localEdmId = source.readString();
            vo.obligate_1 = source.readString();
            vo.obligate_2 = source.readString();
            vo.obligate_3 = source.readString();
            vo.obligate_4 = source.readString();
            vo.obligate_5 = source.readString();
            vo.lastUpdateTime = source.readString();
            // Gives "" rather than null for this and the next three fields whenever the sender
            // held null, because of the substitution in writeToParcel.
            vo.mapChartEdm = source.readString();
            vo.chartEdm = source.readString();
            vo.officeLng = source.readString();
            vo.officeLat = source.readString();
            vo.chartLngLR = source.readString();
            vo.chartLngUL = source.readString();
            vo.chartLatLR = source.readString();
            vo.chartLatUL = source.readString();
            return vo;
        }

        @Override
        public ContactVo[] newArray(int size) {
            return new ContactVo[size];
        }
    };
}
