/*
 * One test moves the default time zone so that the local hour is 15. It then receives a two-asset
 * batch by scanning a handover code on the main screen, confirms it, and checks that the details
 * screen stamps the receive with the 24-hour hour. The zone field keeps the default from before
 * the test, and restoreZone puts it back after each test, because TimeZone.setDefault changes it
 * for the whole process. open asserts that each started intent names the expected activity class
 * before building it. waitFor polls the condition between looper idles.
 */
package com.huawei.it.iadmin.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.huawei.it.iadmin.assets.activity.AssetsMainActivity;
import com.huawei.it.iadmin.assets.activity.AssetsTransferDetailsActivity;
import com.huawei.it.iadmin.assets.activity.ConfirmAssetsReceiveInfoActivity;
import com.huawei.it.iadmin.midl.AssetsBundleService;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.stub.backend.Backend;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/** A batch received in the afternoon is stamped with its 24-hour time, as a single receive is. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTransferTimeTest {

    /**
     * Read when the test instance is created, before the test changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @BeforeClass
    public static void startServer() {
        Backend.start();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void anAfternoonBatchReceiveShowsItsTwentyFourHourTime() throws Exception {
        // The device is where it is now 15:xx.
        int offset = ((15 - ZonedDateTime.now(ZoneOffset.UTC).getHour()) % 24 + 24) % 24;
        // Worked example: at UTC hour 20, (15-20)%24 is -5; -5+24 is 19, and 19%24 is 19. Since 19
        // is over 12, the offset becomes -5, so the zone is "GMT-05:00" and the local hour is 15.
        // At UTC hour 3 the offset is 12 and stays, giving "GMT+12:00". Offsets run from -11 to
        // +12, and %+03d writes the sign and two digits.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
        IPreferences.saveJobNumber("00123456");
        IPreferences.saveLocationCity("[{\"countryNameEn\":\"China\",\"cityNameEn\":\"Shenzhen\",\"countryNameCn\":\"中国\",\"cityName\":\"深圳\"}]");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        AssetsBundleService.Proxy.asInterface().toAssetsMain(new Intent().putExtra("lang", "en_US"));
        Activity main = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), AssetsMainActivity.class);
        main.findViewById(R.id.scan_layout).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        // Drains the plain started-activity entry of the capture request, so the next started
        // activity awaited below is the confirmation screen.
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "iAdminQRCode://LISI0002"));
        // A one-element array lets the lambda store the intent it found, because locals captured
        // by a lambda must be effectively final.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        final Activity confirm = open(next[0], ConfirmAssetsReceiveInfoActivity.class);
        // Waits until the batch of two is loaded before confirming; contentEquals compares against
        // the CharSequence without converting it.
        waitFor(() -> "2 assets".contentEquals(((TextView) confirm.findViewById(R.id.assetsCountInfo)).getText()));
        // Formatted in the shifted zone, so the hour reads 15. A 12-hour clock would print 03 and
        // fail the prefix check. Only the text up to the hour and its colon is compared, so the
        // minutes may differ.
        String hour = new SimpleDateFormat("yyyy-MM-dd HH:").format(new Date());
        confirm.findViewById(R.id.assets_confirm_btn).performClick();
        waitFor(confirm::isFinishing);
        final Activity details = open(shadowOf(confirm).getNextStartedActivity(), AssetsTransferDetailsActivity.class);
        final TextView date = (TextView) details.findViewById(R.id.transfer_date_tv);
        waitFor(() -> date.getText().length() > 0);
        assertEquals(hour, date.getText().toString().substring(0, hour.length()));
    }

    /**
     * Fails with both class names when the started intent names another screen.
     */
    private static Activity open(Intent intent, Class<? extends Activity> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Checks the condition before idling, so an answer that is already there ends the wait without
     * touching the looper. ok keeps the last result for the assert.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        boolean ok = false;
        for (int i = 0; i < 3000 && !(ok = done.call()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", ok);
    }
}
