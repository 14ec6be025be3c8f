// Stand-in for the maker's mjet framework (com.huawei.mjet): where documents of the VPN client are kept.
package com.huawei.mjet.utility.document;

import android.content.Context;

public class DocumentConstants {
    public static String getIDeskPackagePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/idesk";
    }
}
