package com.huawei.bocar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.huawei.bocar.activity.DestinationActivity;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchDestTest {
    @Test
    public void pick() throws Exception {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", BookingJobsTest.hostIntent("1"));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), DestinationActivity.class);
        in.putExtra("address", "end");
        DestinationActivity a = Robolectric.buildActivity(DestinationActivity.class, in).setup().get();
        ((EditText) a.findViewById(R.id.destination_text)).setText("Science Park");
        ListView lv = (ListView) a.findViewById(R.id.search_list);
        BookingJobsTest.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        lv.performItemClick(null, 0, 0);
        BookingJobsTest.waitFor(a::isFinishing);
        Intent r = shadowOf(a).getResultIntent();
        System.out.println("RESULT " + r.getExtras());
        assertTrue(r != null);
    }
}
