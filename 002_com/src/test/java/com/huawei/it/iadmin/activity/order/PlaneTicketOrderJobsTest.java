package com.huawei.it.iadmin.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.airticketapply.activity.AirTicketAlterationActivity;
import com.huawei.it.iadmin.airticketapply.activity.AirTicketReturnActivity;
import com.huawei.it.iadmin.bean.PlaneTicketInfo;
import com.huawei.it.iadmin.util.IPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * A plane ticket order of the order tab: its detail lists the flights of the order the air ticket
 * bundle keeps on the server, and its refund / change buttons open that bundle's refund / change screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaneTicketOrderJobsTest {

    @Before
    public void signedIn() {
        IPreferences.saveW3Account("a00123456");
        IPreferences.saveJobNumber("00123456");
    }

    private PlaneTicketOrderDetailActivity openOrder(String airNo) throws Exception {
        PlaneTicketInfo info = new PlaneTicketInfo();
        info.airNo = airNo;
        info.trNo = "TR20270001";
        info.dataSources = "1";
        info.seviceType = "1";
        info.airStatus = "1";
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PlaneTicketOrderDetailActivity.class).putExtra("info", info);
        final PlaneTicketOrderDetailActivity activity = Robolectric.buildActivity(PlaneTicketOrderDetailActivity.class, it).setup().get();
        final ListView flights = (ListView) activity.findViewById(R.id.ticketOrderDetail);
        waitFor(() -> flights.getAdapter() != null && flights.getAdapter().getCount() == 2);
        lastActivity = activity;
        return activity;
    }
    static Object lastActivity;

    @Test
    public void refundOpensTheRefundScreenOfTheOrder() throws Exception {
        PlaneTicketOrderDetailActivity activity = openOrder("AT9001");
        android.view.View b = activity.findViewById(R.id.screens_airRefund_btn);
        System.out.println("DEBUG btn=" + b + " listeners=" + b.hasOnClickListeners() + " ctx=" + b.getContext());
        System.out.println("DEBUG click=" + b.performClick());
        Intent next = nextStarted();
        assertEquals(AirTicketReturnActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void changeOpensTheChangeScreenOfTheOrder() throws Exception {
        PlaneTicketOrderDetailActivity activity = openOrder("AT9001");
        activity.findViewById(R.id.screens_airChange_btn).performClick();
        Intent next = nextStarted();
        assertEquals(AirTicketAlterationActivity.class.getName(), next.getComponent().getClassName());
    }

    private static Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        for (int i = 0; i < 300 && (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("DEBUG toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        try { java.lang.reflect.Field f = PlaneTicketOrderDetailActivity.class.getDeclaredField("airEidtVo"); f.setAccessible(true);
            Object v = f.get(lastActivity); System.out.println("DEBUG vo=" + (v == null ? null : new com.google.gson.Gson().toJson(v))); } catch (Exception e) { System.out.println("DEBUG " + e); }
        try { com.huawei.hae.mcloud.rt.mbus.access.MBusAccess.getInstance().callServiceSync("AirTicketApplyBundle", "toAirTicketReturn", new Intent().putExtra("lang", "en_US"), "AT9001");
            System.out.println("DEBUG sync next=" + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } catch (Throwable e) { java.io.StringWriter w = new java.io.StringWriter(); e.printStackTrace(new java.io.PrintWriter(w)); System.out.println("DEBUG ex " + w.toString().substring(0, Math.min(3000, w.toString().length()))); }
        assertNotNull(next[0]);
        return next[0];
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}
