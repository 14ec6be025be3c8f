/*
 * Empty support-library Fragment subclass used as a common base; AdvertisementFragment extends it.
 */
package com.huawei.it.iadmin.activity.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
