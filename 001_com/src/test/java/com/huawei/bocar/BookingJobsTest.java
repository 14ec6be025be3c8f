package com.huawei.bocar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.huawei.bocar.activity.NightBusSubmitSuccessActivity;
import com.huawei.bocar.activity.SubmitOrderInfoActivity;
import com.huawei.bocar.activity.WantOrderCarActivity;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.bocar.view.PullDownListView;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.stub.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.concurrent.Callable;

/** The car-booking bundle's jobs, reached through the bus as the container reaches them. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

    static Intent hostIntent(String style) {
        Intent in = new Intent();
        in.putExtra("useraccount", "a00123456");
        in.putExtra("cityId", "357");
        in.putExtra("cityNameCn", "深圳");
        in.putExtra("cityNameEn", "Shenzhen");
        in.putExtra("style", style);
        in.putExtra("change", "zh_CN");
        in.putExtra("pluginStyle", "iadmin");
        in.putExtra("networkUrl", Backend.start().getProxyUrl());
        in.putExtra("Passenger", "{\"workNo\":\"A00123456\",\"name\":\"Zhang San\",\"phone\":\"13800000001\"}");
        return in;
    }

    @Test
    public void bookingServiceOpensTheBookCarScreen() throws Exception {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", hostIntent("1"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WantOrderCarActivity.class.getName(), next.getComponent().getClassName());
        WantOrderCarActivity a = Robolectric.buildActivity(WantOrderCarActivity.class, next).setup().get();
        assertNotNull(a.findViewById(R.id.submit_button));
    }

    /** A booking confirmed on the order form is kept by the server and listed on the order tab. */
    @Test
    public void bookingIsPostedAndListed() throws Exception {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", hostIntent("1"));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OrderApply order = new OrderApply();
        order.setType("0");
        order.setCityId(357);
        order.setOfficeId(11);
        order.setWorkNo("A00123456");
        order.setCustWorkNo("A00123456");
        order.setCustName("Zhang San");
        order.setCustPhone("13800000001");
        order.setCustCount(1);
        order.setFromPlace("Bantian Base");
        order.setToPlace("Shenzhen Airport");
        long start = System.currentTimeMillis() + 3 * 3600000L;
        order.setStartDate(new Date(start));
        order.setEndDate(new Date(start + 3600000L));
        Intent form = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderInfoActivity.class);
        form.putExtra("OrderApplyParam", order);
        SubmitOrderInfoActivity a = Robolectric.buildActivity(SubmitOrderInfoActivity.class, form).setup().get();
        a.findViewById(R.id.confirm_button).performClick();
        waitFor(() -> a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NightBusSubmitSuccessActivity.class.getName(), next.getComponent().getClassName());

        Bundle args = new Bundle();
        for (String k : new String[] {"useraccount", "cityId", "change", "pluginStyle", "networkUrl"}) {
            args.putString(k, hostIntent("1").getStringExtra(k));
        }
        Fragment tab = (Fragment) MBusAccess.getInstance().callServiceSync("bookcarbundle", "startMyBookings", args);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = ((PullDownListView) tab.getView().findViewById(R.id.pull_list)).mListView;
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        OrderApply listed = (OrderApply) list.getAdapter().getItem(1);
        assertEquals("Shenzhen Airport", listed.getToPlace());
        assertEquals("N", listed.getStatus());
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }
}
