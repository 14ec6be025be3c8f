package com.huawei.bocar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.huawei.bocar.entity.OrderApply;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ScratchSmokeTest {
    @Test
    public void all() throws Exception {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "startBookingBundle", BookingJobsTest.hostIntent("1"));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String[] names = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("/tmp/p001/acts.list"))).split("\n");
        StringBuilder report = new StringBuilder();
        for (String n : names) {
            if (n.isEmpty()) continue;
            try {
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(n);
                Intent in = new Intent(RuntimeEnvironment.getApplication(), c);
                OrderApply o = new OrderApply();
                o.setId(1001); o.setType("0"); o.setCityId(357); o.setOfficeId(11); o.setWorkNo("A00123456");
                o.setCustWorkNo("A00123456"); o.setStatus("N"); o.setFromPlace("A"); o.setToPlace("B");
                o.setStartDate(new Date()); o.setEndDate(new Date(System.currentTimeMillis() + 3600000));
                o.setAllots(new java.util.ArrayList<>()); o.setUsers(new java.util.ArrayList<>());
                in.putExtra("OrderApplyParam", o);
                in.putExtra("OrderApply", o);
                in.putExtra("orderApply", o);
                in.putExtra("OrderApply_id2", "1001");
                MyApplication.morderapply = o;
                MyApplication.orderapply = o;
                Robolectric.buildActivity(c, in).setup().get();
                for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5); }
                report.append("OK   ").append(n).append('\n');
            } catch (Throwable t) {
                Throwable r = t;
                while (r.getCause() != null) r = r.getCause();
                StackTraceElement at = null;
                for (StackTraceElement e : r.getStackTrace()) { if (e.getClassName().startsWith("com.huawei") || e.getClassName().startsWith("com.baidu")) { at = e; break; } }
                report.append("FAIL ").append(n).append(" : ").append(r).append(" @ ").append(at).append('\n');
            }
        }
        java.nio.file.Files.write(java.nio.file.Paths.get("/tmp/p001/smoke.txt"), report.toString().getBytes());
    }
}
