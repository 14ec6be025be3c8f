// Stand-in for the maker's runtime (MCloud bus) class com.huawei.hae.mcloud.rt.mbus.access.ParcelableContext (not served).
package com.huawei.hae.mcloud.rt.mbus.access;

/** Context handed to the "ForJS" service methods; the parts only pass it along. */
public class ParcelableContext {
}
