// Stand-in for the maker's mjet framework (com.huawei.mjet): a dialog that shows progress.
package com.huawei.mjet.widget.dialog;

public interface IProgressDialog extends IDialog {
    void setProgress(int value);

    int getProgress();

    void setMax(int max);

    void setProgressText(String text);

    String getProgressText();

    void setProgressStyle(int style);
}
