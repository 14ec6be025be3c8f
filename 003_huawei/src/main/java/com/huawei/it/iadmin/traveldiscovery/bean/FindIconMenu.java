/*
 * A plain menu entry that pairs a display name with an icon resource id, which stays 0 when the
 * name-only constructor is used.
 */
package com.huawei.it.iadmin.traveldiscovery.bean;

public class FindIconMenu {

    public FindIconMenu(String name) {
        this.name = name;
    }

    public FindIconMenu(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }

    public int resId;
    public String name;
}
