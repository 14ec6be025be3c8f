// Stand-in for the maker's mjet framework (com.huawei.mjet): a screen that can create mjet dialogs.
package com.huawei.mjet.widget.dialog;

public interface IDialogContext {
    MPDialogFactory getDialogFactory();
}
