/*
 * An empty class marked deprecated; it declares no members.
 */
package com.huawei.it.iadmin.activity.hotservice;

@Deprecated
public class HoteServiceLocalMode {

}
