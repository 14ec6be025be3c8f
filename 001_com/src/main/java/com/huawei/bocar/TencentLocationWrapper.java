/*
 * Empty public class with no fields, methods or behaviour.
 */
package com.huawei.bocar;

public class TencentLocationWrapper {
}
