// Stand-in for the maker's mjet framework (com.huawei.mjet): where crash messages are kept.
package com.huawei.mjet.core.crash;

import java.util.List;

public interface ICrashHandlerListener {
    void onSaveMsg(String msg);

    List<CrashInfo> onGetMsg();

    void onDelMsg(String id);

    long onCountMsg();
}
