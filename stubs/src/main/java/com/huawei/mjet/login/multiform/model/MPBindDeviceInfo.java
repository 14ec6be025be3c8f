// Stand-in for the maker's mjet framework (com.huawei.mjet): the answer of binding this device to the user.
package com.huawei.mjet.login.multiform.model;

public class MPBindDeviceInfo {
}
