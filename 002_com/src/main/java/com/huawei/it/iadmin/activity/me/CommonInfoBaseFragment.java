package com.huawei.it.iadmin.activity.me;

import android.support.v4.app.Fragment;

/**
 * 通用多个Fragment基类
 */

public class CommonInfoBaseFragment extends Fragment{
}
