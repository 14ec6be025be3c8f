// Stand-in for the maker's trace library class com.huawei.s00308600.asfactory.bmobcn.ExceptionEventLogBO (not in the first commit): plain, local.
package com.huawei.s00308600.asfactory.bmobcn;

import cn.bmob.v3.BmobObject;

public class ExceptionEventLogBO extends BmobObject {
    public String title;
    public String detail;
    public String time;
}
