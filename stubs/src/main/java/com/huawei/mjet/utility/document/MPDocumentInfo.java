// Stand-in for the maker's mjet framework (com.huawei.mjet): a document and who opens it.
package com.huawei.mjet.utility.document;

public class MPDocumentInfo {
    private String userName;

    public String getUserName() {
        return userName;
    }
}
