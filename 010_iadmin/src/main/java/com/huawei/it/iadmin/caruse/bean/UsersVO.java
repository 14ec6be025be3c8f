/*
 * One rider on an application; CarUseUtility shows the first rider's username on list items.
 */
package com.huawei.it.iadmin.caruse.bean;

import java.io.Serializable;

public class UsersVO implements Serializable{
    private static final long serialVersionUID = 1L;

    public String workno;

    public String username;

    public String id;

    public String userPhone;

}
