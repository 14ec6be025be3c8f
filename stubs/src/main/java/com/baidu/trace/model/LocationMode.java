// Stand-in for the Baidu SDK class com.baidu.trace.model.LocationMode (not served): plain, local, no network.
package com.baidu.trace.model;

public enum LocationMode {
    High_Accuracy
}
