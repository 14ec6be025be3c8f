// Stand-in for the device's phone dialer (ACTION_DIAL / ACTION_CALL of a tel: number): a plain screen showing
// what it was asked (see DeviceAppActivity).
package com.huawei.stub.device;

public class DialerActivity extends DeviceAppActivity {
}
