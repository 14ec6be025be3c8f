/*
 * Deprecated empty class; it declares no members and has no behaviour.
 */
package com.huawei.it.iadmin.util;

@Deprecated
public class TaskUtils {

}
