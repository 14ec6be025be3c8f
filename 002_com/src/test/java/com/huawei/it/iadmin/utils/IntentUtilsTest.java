/*
 * Calls IntentUtils' jump helpers on a bare Robolectric activity and reads what it tried to start
 * from the shadow's queue of started intents. ticket builds a PlaneTicketInfo with a fixed trNo
 * and the three fields that switchJumpTo chooses by: service type, air status and data source.
 * Each getNextStartedActivity call takes one intent off the queue, so consecutive checks in one
 * test see only the newest start.
 */
package com.huawei.it.iadmin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ContainerMainFragmentActivity;
import com.huawei.it.iadmin.activity.order.PlaneTicketOrderDetailActivity;
import com.huawei.it.iadmin.activity.order.PlaneTicketOrderSelectRouteActivity;
import com.huawei.it.iadmin.bean.PlaneTicketInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Plane-ticket jumps: an issued ticket opens its order detail, one waiting for the
 * traveller's confirmation opens the route choice, any other state only says it is not issued; the
 * container's own link (openiAdmin://) opens its main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IntentUtilsTest {

    @Test
    public void aTicketOpensTheScreenItsStateAllows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Service type "10" with status "100" opens the detail screen, and the ticket itself
        // travels as the serializable "info" extra.
        IntentUtils.switchJumpTo(activity, ticket("10", "100", "m"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaneTicketOrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("TR1", ((PlaneTicketInfo) opened.getSerializableExtra("info")).trNo);

        // Status "50" with source "E" in upper case leads to the route choice.
        IntentUtils.switchJumpTo(activity, ticket("10", "50", "E"));
        assertEquals(PlaneTicketOrderSelectRouteActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With type "20", status "60" and source "e" nothing starts. A null from the queue proves
        // no launch, and only the toast is left.
        IntentUtils.switchJumpTo(activity, ticket("20", "60", "e"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.planeTicket_ticketOrderNotDrawn), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBaseLinkOpensTheMainScreenWithItsKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.openBaseActivity(activity, "carUseOrder");
        Intent link = shadowOf(activity).getNextStartedActivity();
        // The link is an implicit intent, so the package manager is asked which activity would
        // receive it.
        assertEquals(ContainerMainFragmentActivity.class.getName(),
                activity.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        assertTrue(link.getBooleanExtra("carUseOrder", false));
    }

    private static PlaneTicketInfo ticket(String serviceType, String status, String source) {
        PlaneTicketInfo info = new PlaneTicketInfo();
        info.trNo = "TR1";
        info.seviceType = serviceType;
        info.airStatus = status;
        info.dataSources = source;
        return info;
    }
}
