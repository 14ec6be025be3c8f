/*
 * Declares an empty activity with no views or behavior of its own.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder;

import android.app.Activity;

public class AppraiseResultDetailActivity extends Activity{
}
