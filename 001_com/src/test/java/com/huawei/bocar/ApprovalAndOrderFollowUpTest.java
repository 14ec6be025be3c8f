/*
 * Robolectric tests that drive the booking bundle's activities against the backend from
 * Backend.start(). Each test checks either which screen opens next or what that backend's store
 * keeps. Every test begins with openTheBundle, which starts the bundle through the bus and takes
 * the store. The order method builds the booking that a form would pass on, and detail opens an
 * order's detail the way the container does. Waiting and the host intent are taken from
 * BookingJobsTest.
 */
package com.huawei.bocar;

import static com.huawei.bocar.BookingJobsTest.hostIntent;
import static com.huawei.bocar.BookingJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.huawei.bocar.activity.ApplyDetailBaseActivity;
import com.huawei.bocar.activity.ApplyIsPayActivity;
import com.huawei.bocar.activity.ApproveActivity;
import com.huawei.bocar.activity.SubmitOrderInfoActivity;
import com.huawei.bocar.activity.WantOrderCarActivity;
import com.huawei.bocar.entity.OrderApply;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.stub.backend.Backend;
import com.huawei.stub.backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/** After the booking form: the approver of an approving office, the order's menu, and paying the fee. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalAndOrderFollowUpTest {

    /**
     * The backend's store, used by every test; tests read their results from it, and one of them
     * changes a seeded order in it.
     */
    private Store store;

    @Before
    public void openTheBundle() throws Exception {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", hostIntent("1"));
        // Takes out the activity that the bundle start queued, so that later
        // getNextStartedActivity calls see only the screens the test itself opens.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        store = Backend.start().getStore();
    }

    /**
     * Tests pass office 12 for the approving flow and 11 for the plain form. Each uses its own
     * destination, which is the key later used to find the kept order in p001_orders.
     */
    private static OrderApply order(int officeId, String to) {
        OrderApply order = new OrderApply();
        order.setType("0");
        order.setCityId(357);
        order.setOfficeId(officeId);
        order.setWorkNo("A00123456");
        order.setCustWorkNo("A00123456");
        order.setCustName("Zhang San");
        order.setCustPhone("13800000001");
        order.setCustCount(1);
        order.setFromPlace("Bantian Base");
        order.setToPlace(to);
        // The booking starts five hours from now and lasts one hour, so it is still in the future
        // when it is submitted.
        long start = System.currentTimeMillis() + 5 * 3600000L;
        order.setStartDate(new Date(start));
        order.setEndDate(new Date(start + 3600000L));
        return order;
    }

    /** An office that approves: the leader is proposed, a searched colleague is chosen, and the order goes out with him. */
    @Test
    public void approvingOfficeBookingGoesOutWithTheSearchedApprover() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ApproveActivity.class);
        in.putExtra("OrderApplyParam", order(12, "Nanshan Office"));
        ApproveActivity a = Robolectric.buildActivity(ApproveActivity.class, in).setup().get();
        EditText name = (EditText) a.findViewById(R.id.approverNameEt);
        EditText phone = (EditText) a.findViewById(R.id.approverPhoneEt);
        // The proposed approver arrives asynchronously, so the test waits for the name field to
        // fill before replacing it with a search term.
        waitFor(() -> "Li Si 00100001".equals(name.getText().toString()));
        name.setText("Wang");
        a.findViewById(R.id.searchBtn).performClick();
        ListView found = (ListView) a.findViewById(R.id.approverLv);
        waitFor(() -> found.getAdapter().getCount() == 1);
        // Position 0 is the single search hit; the null view and id 0 are not needed for this
        // click.
        found.performItemClick(null, 0, 0);
        waitFor(() -> "Wang Wu 00100002".equals(name.getText().toString()));
        assertEquals("13800000012", phone.getText().toString());
        a.findViewById(R.id.submitOrderTv).performClick();
        // Submitting the approver screen only opens the order form. The order reaches the store
        // only after confirm is pressed on that form.
        Intent form = shadowOf(a).getNextStartedActivity();
        assertEquals(SubmitOrderInfoActivity.class.getName(), form.getComponent().getClassName());
        SubmitOrderInfoActivity s = Robolectric.buildActivity(SubmitOrderInfoActivity.class, form).setup().get();
        s.findViewById(R.id.confirm_button).performClick();
        // Polls the store because the post completes asynchronously. The kept row must then carry
        // the searched approver's work number and approval status 0.
        waitFor(() -> store.first("p001_orders", "toPlace", "Nanshan Office") != null);
        JsonObject kept = store.first("p001_orders", "toPlace", "Nanshan Office");
        assertEquals("00100002", Store.text(kept, "approvalWorkNo"));
        assertEquals("0", Store.text(kept, "approvalStatus"));
    }

    /** A new order's detail opens its menu, and "modify" takes it back to the booking form. */
    @Test
    public void newOrderIsModifiedFromItsDetail() throws Exception {
        Intent form = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderInfoActivity.class);
        form.putExtra("OrderApplyParam", order(11, "Science Park"));
        SubmitOrderInfoActivity s = Robolectric.buildActivity(SubmitOrderInfoActivity.class, form).setup().get();
        s.findViewById(R.id.confirm_button).performClick();
        waitFor(() -> store.first("p001_orders", "toPlace", "Science Park") != null);
        JsonObject kept = store.first("p001_orders", "toPlace", "Science Park");
        ApplyDetailBaseActivity a = detail(kept);
        a.findViewById(R.id.orderOptionIv).performClick();
        // The option icon shows a menu dialog, which is then the latest dialog.
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.modify_order_text).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(WantOrderCarActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen receives the order back as a serializable extra, so its destination
        // shows that it is the same booking.
        assertEquals("Science Park", ((OrderApply) edit.getSerializableExtra("re_OrderApply")).getToPlace());
    }

    /** A business car still being dispatched: "Request the car again" reaches its order. */
    @Test
    public void businessCarIsRequestedAgain() throws Exception {
        // Takes seeded order 903 as a template, gives it id 4715 and its own apply number, and
        // sets apply type 4 along with the dispatch status and order fields. put then stores it
        // keyed by id, so the detail screen loads it.
        JsonObject o = store.first("p001_orders", "id", "903");
        o.addProperty("id", 4715);
        o.addProperty("applyNumber", "BC4715");
        o.addProperty("applyType", "4");
        o.addProperty("didiStatus", "311");
        o.addProperty("didiOrderId", "DD4715");
        store.put("p001_orders", "id", o);
        ApplyDetailBaseActivity a = detail(o);
        a.findViewById(R.id.orderOptionIv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.re_call_car_text).performClick();
        // Success is visible only as the toast text, which is compared with the bundle's string
        // resource.
        waitFor(() -> a.getString(R.string.call_bussiness_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A ride awaiting payment: confirming the fee completes it, so it leaves "Awaiting payment". */
    @Test
    public void confirmedFeeCompletesTheRide() throws Exception {
        // Seeded order 901 is awaiting payment; on its detail, the option button opens the fee
        // screen.
        ApplyDetailBaseActivity a = detail(store.first("p001_orders", "id", "901"));
        a.findViewById(R.id.orderOptionBtn).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(ApplyIsPayActivity.class.getName(), pay.getComponent().getClassName());
        ApplyIsPayActivity p = Robolectric.buildActivity(ApplyIsPayActivity.class, pay).setup().get();
        p.findViewById(R.id.finished_bt).performClick();
        // Waits for the fee screen to finish before reading the kept status, which must then be F.
        waitFor(() -> p.isFinishing());
        assertEquals("F", Store.text(store.first("p001_orders", "id", "901"), "status"));
    }

    /** The order's detail as the container opens it, once its code shows. */
    private static ApplyDetailBaseActivity detail(JsonObject order) throws Exception {
        Intent in = hostIntent("1");
        // The detail job takes the order id as a string extra on the host intent.
        in.putExtra("OrderApply_id2", Store.text(order, "id"));
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingDetailBundle", in);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ApplyDetailBaseActivity a = Robolectric.buildActivity(ApplyDetailBaseActivity.class, next).setup().get();
        TextView code = (TextView) a.findViewById(R.id.order_code_text);
        // The order-number text fills only after the detail has loaded, so callers get an activity
        // whose data is already on screen.
        waitFor(() -> Store.text(order, "applyNumber").equals(code.getText().toString()));
        return a;
    }
}
