// Stand-in for the device's web browser (ACTION_VIEW of an http or https address): a plain screen showing what
// it was asked (see DeviceAppActivity).
package com.huawei.stub.device;

public class BrowserActivity extends DeviceAppActivity {
}
