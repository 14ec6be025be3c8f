// Stand-in for the maker's mjet framework (com.huawei.mjet): the first request API; it is the same as request2's.
package com.huawei.mjet.request;

public class MPHttpRequest extends com.huawei.mjet.request2.MPHttpRequest {
}
