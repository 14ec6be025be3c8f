/*
 * Holds PlaneTicketInfo items both as a flat groupData list and as a nested childData list of
 * lists. Both start empty, so callers can add to them at once.
 */
package com.huawei.it.iadmin.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PlaneTicketListBean implements Serializable {
    private static final long serialVersionUID    = 1L;

    public ArrayList<PlaneTicketInfo> groupData = new ArrayList<PlaneTicketInfo>();

    public ArrayList<ArrayList<PlaneTicketInfo>> childData = new ArrayList<ArrayList<PlaneTicketInfo>>();
}
