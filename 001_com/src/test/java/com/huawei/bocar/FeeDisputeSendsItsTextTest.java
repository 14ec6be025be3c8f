/*
 * Drives the fees screen of one paid order end to end. The order is placed in shared app state,
 * and the mileage objection is picked and sent. The backend's store must then hold a complaint for
 * that order whose content is the picked text.
 */
package com.huawei.bocar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huawei.bocar.activity.ApplyIsPayActivity;
import com.huawei.bocar.entity.OrderAllot;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.stub.backend.Backend;
import com.huawei.stub.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;

/** The fees screen: a mileage objection reaches the server with the text the user picked. */
@RunWith(RobolectricTestRunner.class)
public class FeeDisputeSendsItsTextTest {

    @Test
    public void mileageObjectionIsSentWithItsText() throws Exception {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", BookingJobsTest.hostIntent("1"));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OrderAllot allot = new OrderAllot();
        allot.setId(77);
        allot.setTotalPrice("52");
        allot.setUpdated(new Date());
        OrderApply order = new OrderApply();
        order.setId(4801);
        order.setApplyNumber("BC4801");
        order.setCountryId(227);
        order.setAllots(Collections.singletonList(allot));
        // The screen is opened with a bare intent, so it takes its order from this static field,
        // which must be set before the build.
        MyApplication.morderapply = order;
        ApplyIsPayActivity a = Robolectric.buildActivity(ApplyIsPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyIsPayActivity.class)).setup().get();
        // The option is picked first, so the send button below carries its text.
        a.findViewById(R.id.linear_mileage_inequality).performClick();
        a.findViewById(R.id.after_see_bt).performClick();
        Store store = Backend.start().getStore();
        // The send completes off the test thread, so the test waits for the complaint row keyed by
        // order id 4801.
        BookingJobsTest.waitFor(() -> !store.find("p001_complaints", "orderApplyId", "4801").isEmpty());
        assertEquals(a.getString(R.string.mileage_incorrect),
                Store.text(store.first("p001_complaints", "orderApplyId", "4801"), "content"));
    }
}
