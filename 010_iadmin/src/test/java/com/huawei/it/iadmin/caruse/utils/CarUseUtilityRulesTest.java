/*
 * Tests CarUseUtility's time parsing, formatting and status labels, plus the pay screen's limit on
 * confirming fees after a ride. Orders are built in memory by order() and, for the pay screen,
 * given to OrderCarUserPayActivity as the "VehicleApplyVO" extra. None of these tests start the
 * stub backend.
 */
package com.huawei.it.iadmin.caruse.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import android.content.Intent;

import com.huawei.it.iadmin.caruse.R;
import com.huawei.it.iadmin.caruse.activity.order.OrderCarUserPayActivity;
import com.huawei.it.iadmin.caruse.bean.AllotsVO;
import com.huawei.it.iadmin.caruse.bean.VehicleApplyVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;

/** The time and status rules that booking and the order list rest on. */
@RunWith(RobolectricTestRunner.class)
public class CarUseUtilityRulesTest {

    private static final String FMT = "yyyy-MM-dd HH:mm";

    @Test
    public void endTimeIsTwoHoursLaterAcrossMidnight() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat(FMT);
        // 23:30 plus two hours lands at 01:30 the next day; getAddDate returns milliseconds,
        // compared against the same format parsed by SimpleDateFormat.
        assertEquals(f.parse("2024-03-06 01:30").getTime(), CarUseUtility.getAddDate("2024-03-05 23:30", FMT));
        assertEquals(f.parse("2024-03-05 13:00").getTime(), CarUseUtility.getAddDate("2024-03-05 11:00", FMT));
        // getTimeDate takes milliseconds written as a string and formats them with the given
        // pattern.
        assertEquals("2024/03/05 11:00", CarUseUtility.getTimeDate(String.valueOf(f.parse("2024-03-05 11:00").getTime()), "yyyy/MM/dd HH:mm"));
    }

    @Test
    public void unreadableTimeCountsAsNow() {
        long before = System.currentTimeMillis();
        // Text that does not parse in the pattern gives a time between the two clock readings,
        // that is, the current time.
        long t = CarUseUtility.getStringToDate("tomorrow", FMT);
        assertTrue(t >= before && t <= System.currentTimeMillis());
        // An empty input gives an empty string, not a formatted time.
        assertEquals("", CarUseUtility.getTimeDate("", FMT));
    }

    @Test
    public void statusLabels() {
        Context ctx = RuntimeEnvironment.getApplication();
        String[] labels = ctx.getResources().getStringArray(R.array.applyStatus);
        // Labels are chosen from status, type and approvalStatus together: "N" with type 0 maps to
        // index 0 or 1 depending on approvalStatus 0 or 2, and "N" with type 1 maps to index 2.
        assertEquals(labels[0], CarUseUtility.getVehicleApplyStat(ctx, order("N", "0", "0")));
        assertEquals(labels[1], CarUseUtility.getVehicleApplyStat(ctx, order("N", "0", "2")));
        assertEquals(labels[2], CarUseUtility.getVehicleApplyStat(ctx, order("N", "1", "1")));
        assertEquals(labels[3], CarUseUtility.getVehicleApplyStat(ctx, order("AS", "1", "1")));
        assertEquals(labels[13], CarUseUtility.getVehicleApplyStat(ctx, order("D", "1", "1")));
        assertEquals(labels[14], CarUseUtility.getVehicleApplyStat(ctx, order("X", "1", "1")));
        // A null status gives "" rather than any label.
        assertEquals("", CarUseUtility.getVehicleApplyStat(ctx, order(null, "1", "1")));
        assertEquals("A00123456", CarUseUtility.getuppercase("a00123456"));
    }

    @Test
    public void feesCanBeConfirmedForADayAfterTheRide() {
        // 23 hours after the allot was updated the confirm button is still enabled; at 25 hours it
        // and linear_not_inequality are disabled.
        assertTrue(payScreen(23).findViewById(R.id.finished_bt).isEnabled());
        android.app.Activity late = payScreen(25);
        assertTrue(!late.findViewById(R.id.finished_bt).isEnabled());
        assertTrue(!late.findViewById(R.id.linear_not_inequality).isEnabled());
    }

    private static android.app.Activity payScreen(int hoursSinceRide) {
        VehicleApplyVO vo = order("D", "0", "1");
        AllotsVO allot = new AllotsVO();
        allot.totalPrice = "50.0";
        // updated is a millisecond timestamp set back by whole hours, for example 25 × 3600000 =
        // 90,000,000 ms before now.
        allot.updated = System.currentTimeMillis() - hoursSinceRide * 3600000L;
        // The pay screen reads the price and the update time from the order's allots.
        vo.allots.add(allot);
        return Robolectric.buildActivity(OrderCarUserPayActivity.class, new Intent().putExtra("VehicleApplyVO", vo)).setup().get();
    }

    private static VehicleApplyVO order(String status, String type, String approvalStatus) {
        VehicleApplyVO vo = new VehicleApplyVO();
        vo.status = status;
        vo.type = type;
        vo.approvalStatus = approvalStatus;
        return vo;
    }
}
