// Stand-in for the device's package installer (ACTION_VIEW of an APK file); it installs nothing: a plain screen
// showing what it was asked (see DeviceAppActivity).
package com.huawei.stub.device;

public class PackageInstallerActivity extends DeviceAppActivity {
}
