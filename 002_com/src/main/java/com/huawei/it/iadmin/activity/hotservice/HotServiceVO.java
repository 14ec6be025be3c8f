/*
 * An ORMLite row of a city's hotline. cityCode is the column used to group the rows, and open is
 * kept only in memory, for the list's expanded state.
 */
package com.huawei.it.iadmin.activity.hotservice;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.UUID;

/**
 * One hotline of a city (GET_HOT_SERVICE entityList), cached by HotServiceDao per cityCode. open
 * is the list row's expanded state only.
 */
@DatabaseTable(tableName = "hot_service")
public class HotServiceVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private String id = UUID.randomUUID().toString();

    @DatabaseField(columnName = "cityCode")
    private String cityCode;

    @DatabaseField
    private String name;

    @DatabaseField
    private String phone;

    @DatabaseField
    private String details;

    @DatabaseField
    private String liaisonOfficers;

    private transient boolean open;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getDetails() {
        return details;
    }

    public String getLiaisonOfficers() {
        return liaisonOfficers;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
