// Stand-in for the device's messages app (ACTION_SENDTO / ACTION_VIEW of an sms: or smsto: address, the text in
// sms_body): a plain screen showing what it was asked (see DeviceAppActivity).
package com.huawei.stub.device;

public class MessagesActivity extends DeviceAppActivity {
}
