/*
 * A BmobObject holding one named string setting, which SJGPSService.setOnConfig reads.
 */
package com.huawei.s00308600.asfactory.yytrace;

import cn.bmob.v3.BmobObject;

public class SJGPSConfigBO extends BmobObject {
    protected String name;
    protected String value;
}
