// Stand-in for the maker's mjet framework (com.huawei.mjet): makes the framework's dialogs as plain Android dialogs.
package com.huawei.mjet.widget.dialog;

import android.content.Context;

public class MPDialogFactory {
    public IDialog createMJetDialog(Context context) {
        return new AndroidAlertDialog(context);
    }

}
