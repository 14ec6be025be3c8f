/*
 * Serializable dish entry holding an id and a name.
 */
package com.huawei.it.iadmin.restaurantbundle.vo;

import java.io.Serializable;

public class FavorMenuVO implements  Serializable{
    public String id;
    public String name;
}
