/*
 * Declares an empty class with no fields or methods.
 */
package com.huawei.it.iadmin.activity.operating.invite.bean;

public class InviteBean {
}
