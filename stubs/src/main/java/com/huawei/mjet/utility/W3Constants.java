// Stand-in for the maker's mjet framework (com.huawei.mjet): names of the staff client app (not present here).
package com.huawei.mjet.utility;

public class W3Constants {
    public static String getW3PackageName() {
        return "w3.client";
    }

    public static String getW3Authorites() {
        return "w3.client.provider";
    }

    public static String getW3FireURI() {
        return "w3client://fire";
    }
}
