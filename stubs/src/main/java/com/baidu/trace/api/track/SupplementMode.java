// Stand-in for the Baidu SDK class com.baidu.trace.api.track.SupplementMode (not served): plain, local, no network.
package com.baidu.trace.api.track;

public enum SupplementMode {
    driving
}
