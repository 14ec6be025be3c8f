// Stand-in for the maker's trace library class com.huawei.s00308600.asfactory.yytrace.SJLocationListener (not in the first commit): plain, local.
package com.huawei.s00308600.asfactory.yytrace;

import com.huawei.s00308600.asfactory.entity.BasePoint;

public interface SJLocationListener {
    void sLocationChanged(BasePoint point);
}
