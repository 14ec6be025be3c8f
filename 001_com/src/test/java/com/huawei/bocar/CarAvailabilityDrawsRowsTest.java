/*
 * Opens the car availability screen for one office and checks that it really lays out its rows.
 * The left list holds one plate per car and the right list holds the status cells, and both must
 * reach a nonzero size once the data arrives.
 */
package com.huawei.bocar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huawei.bocar.activity.WanOrderBocarPassenger;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Car availability: the plate rows and the status cells of each car take room on the screen. */
@RunWith(RobolectricTestRunner.class)
public class CarAvailabilityDrawsRowsTest {

    @Test
    public void carRowsAndStatusCellsAreLaidOut() throws Exception {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", BookingJobsTest.hostIntent("1"));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), WanOrderBocarPassenger.class);
        in.putExtra("officeId", 21);
        // visible() attaches the window so the views get measured; without it every size would
        // stay 0.
        Activity a = Robolectric.buildActivity(WanOrderBocarPassenger.class, in).setup().visible().get();
        ListView plates = (ListView) a.findViewById(R.id.left_container_listview);
        ListView cells = (ListView) a.findViewById(R.id.right_container_listview);
        // The rows arrive off the test thread, so the test waits until each list shows two rows
        // before it measures.
        BookingJobsTest.waitFor(() -> plates.getChildCount() == 2 && cells.getChildCount() == 2);
        assertTrue(plates.getChildAt(1).getHeight() > 0);
        // Inside a status row, the cell is the first child of the row's first child group.
        View cell = ((ViewGroup) ((ViewGroup) cells.getChildAt(1)).getChildAt(0)).getChildAt(0);
        assertTrue(cell.getWidth() > 0 && cell.getHeight() > 0);
    }
}
