/*
 * Base FragmentActivity giving subclasses a title setter that writes into the layout's
 * title_bar_text view and does nothing when that view is absent.
 */
package com.huawei.it.iadmin.activity.ApartmentOrder;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.huawei.it.iadmin.R;

public abstract class FragmentActivitySupport extends FragmentActivity {

    public void setTitleText(CharSequence text) {
        TextView titleTextView = (TextView) findViewById(R.id.title_bar_text);
        if (titleTextView != null) {
            titleTextView.setText(text);
        }
    }

    public void setTitleText(int resId) {
        setTitleText(getString(resId));
    }
}
