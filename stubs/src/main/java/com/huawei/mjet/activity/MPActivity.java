// Stand-in for the maker's mjet framework (com.huawei.mjet): the Activity base of the framework's screens (all of its
// behaviour lives in MPBaseActivity).
package com.huawei.mjet.activity;

public class MPActivity extends MPBaseActivity {
}
