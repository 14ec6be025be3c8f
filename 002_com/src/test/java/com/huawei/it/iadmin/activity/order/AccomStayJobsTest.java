/*
 * Checks two views of dorm orders under Robolectric: the order-tab fragment's first row shows its
 * status in the test locale's wording, and the rating screen for the shared helper's bed shows the
 * number of nights. Sign-in, polling and the bed lookup come from the accommodation-order tests.
 */
package com.huawei.it.iadmin.activity.order;

import static com.huawei.it.iadmin.activity.order.AccomOrderJobsTest.bedToRate;
import static com.huawei.it.iadmin.activity.order.AccomOrderJobsTest.signIn;
import static com.huawei.it.iadmin.activity.order.AccomOrderJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ApartmentOrder.AppraiseActivity;
import com.huawei.it.iadmin.bean.AccomOrderDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Accommodation orders: a dorm order's status is in the user's language, and the
 * stay to rate shows its nights.
 */
@RunWith(RobolectricTestRunner.class)
public class AccomStayJobsTest {

    @Test
    public void theOrderStatusIsInTheUsersLanguage() throws Exception {
        signIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccomOrderFragment page = new AccomOrderFragment();
        // commitNow attaches the fragment synchronously, so getView() below is already non-null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        final ListView orders = (ListView) page.getView().findViewById(R.id.accommodation_order_list);
        waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() > 0);
        // The first row is built straight from the adapter, and the assertion relies on DO1001
        // being listed first.
        TextView status = (TextView) orders.getAdapter().getView(0, null, orders).findViewById(R.id.accommodation_status);
        assertEquals("Arranged", status.getText().toString()); // DO1001, 已安排 on the server
    }

    @Test
    public void theStayToRateShowsItsNights() throws Exception {
        signIn();
        AccomOrderDetail bed = bedToRate();
        Intent rate = new Intent(RuntimeEnvironment.getApplication(), AppraiseActivity.class)
                .putExtra("dormOrderList", bed).putExtra("accomId", bed.accomId);
        AppraiseActivity appraise = Robolectric.buildActivity(AppraiseActivity.class, rate).setup().get();
        String stay = ((TextView) appraise.findViewById(R.id.check_in_time_detail)).getText().toString();
        // The leading space keeps a longer count such as 117 from matching. The text is read
        // without waiting, so the nights must already be set when setup returns.
        assertTrue(stay, stay.endsWith(" 17" + appraise.getString(R.string.night))); // p002a.json: in 20 days ago, out 3 days ago
    }
}
