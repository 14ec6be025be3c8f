// Stand-in for the Baidu SDK class com.baidu.trace.model.CoordType (not served): plain, local, no network.
package com.baidu.trace.model;

public enum CoordType {
    bd09ll
}
