/*
 * Serializable cook profile holding id, name, image path, detail text and position as plain
 * strings.
 */
package com.huawei.it.iadmin.restaurantbundle.vo;

import java.io.Serializable;

public class CookerVO  implements  Serializable{

    /**
     * cookerid : 1
     * cookerName : xx
     * cookerImg : /thumblist.jpg
     * cookerDetail : 工作经验：
     */

    public String cookerid;
    public String cookerName;
    public String cookerImg;
    public String cookerDetail;
    public String cookerPosition;
}
