// Stand-in for the maker's mjet framework (com.huawei.mjet): the download's string helpers (as the utility ones).
package com.huawei.mjet.request.download.utils;

public class StringUtils extends com.huawei.mjet.utility.StringUtils {
}
