/*
 * Signs in through AccomOrderJobsTest.signIn, builds each common-info screen directly, and polls
 * with the shared waitFor until server data reaches the views. The first test waits on the list
 * and the VAT text together. The second saves the edited passenger and reads the record back from
 * the backend stub's store, looked up by work number.
 */
package com.huawei.it.iadmin.activity.me;

import static com.huawei.it.iadmin.activity.order.AccomOrderJobsTest.signIn;
import static com.huawei.it.iadmin.activity.order.AccomOrderJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.iadmin.R;
import com.huawei.stub.backend.Backend;
import com.huawei.stub.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Me > common info: the company's invoice headers and the VAT text come from the server,
 * and the car passenger's name and phone edited there are saved for the car bookings.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonInfoJobsTest {

    @Test
    public void invoiceHeadersAndVatTextAreShown() throws Exception {
        signIn();
        final CommonInfoActivity screen = Robolectric.buildActivity(CommonInfoActivity.class).setup().get();
        final ListView heads = (ListView) screen.findViewById(R.id.billingInfoListView);
        final TextView vat = (TextView) screen.findViewById(R.id.txt_appreciation);
        // The adapter may not be set yet when polling starts, so it is checked for null before its
        // count. The count of 2 and a non-empty VAT text are awaited together, so neither
        // assertion runs ahead of the load.
        waitFor(() -> heads.getAdapter() != null && heads.getAdapter().getCount() == 2 && vat.getText().length() > 0);
        assertTrue(vat.getText().toString().startsWith("Company: Shenzhen Example Technologies"));
    }

    @Test
    public void theEditedPassengerIsSaved() throws Exception {
        signIn();
        final EditBookingInfoActivity edit = Robolectric.buildActivity(EditBookingInfoActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.et_name)).setText("Zhang San Jr");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13700000000");
        edit.findViewById(R.id.btn_save).performClick();
        // The store is read only after the screen is finishing, which the save click leads to.
        waitFor(edit::isFinishing);
        // The record is read from the backend stub's store rather than from the screen, so the
        // check covers what reached the server side.
        Store store = Backend.start().getStore();
        assertEquals("Zhang San Jr", Store.text(store.first("p001_passengers", "workNo", "00123456"), "name"));
        assertEquals("13700000000", Store.text(store.first("p001_passengers", "workNo", "00123456"), "phone"));
    }
}
