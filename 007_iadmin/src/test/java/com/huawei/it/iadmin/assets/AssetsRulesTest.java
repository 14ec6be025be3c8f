/*
 * Robolectric tests that drive the assets screens against the in-process backend, which
 * startServer starts once for the class. Before each test, setUp stores the signed-in job number,
 * the guide flag and the camera grant, so every test starts from the same preferences. The main
 * screen is always reached through openMain, which goes through the bundle service the way the
 * container does. A scan is played by scan, which clicks a button and hands back a capture result.
 * Answers from the backend arrive asynchronously and are awaited with waitFor.
 */
package com.huawei.it.iadmin.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.iadmin.assets.activity.AssetsCountQueryActivity;
import com.huawei.it.iadmin.assets.activity.AssetsMainActivity;
import com.huawei.it.iadmin.assets.activity.AssetsTransferActivity;
import com.huawei.it.iadmin.assets.fragments.PersonalMainFragment;
import com.huawei.it.iadmin.assets.util.AssetNumberFormatter;
import com.huawei.it.iadmin.midl.AssetsBundleService;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.it.iadmin.widget.PullRefreshListView;
import com.huawei.stub.backend.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The rules the assets jobs rest on: number format, scan routing, count checks, paging. */
@RunWith(RobolectricTestRunner.class)
public class AssetsRulesTest {

    /**
     * Runs once before any test, so every request made by the screens below finds the backend
     * already listening.
     */
    @BeforeClass
    public static void startServer() {
        Backend.start();
    }

    /**
     * Runs before every test, so the camera denial in scanAsksForTheCameraFirst does not carry
     * into the next test; with the grant in place, scan() reaches the capture screen without a
     * permission request.
     */
    @Before
    public void setUp() {
        IPreferences.saveJobNumber("00123456");
        IPreferences.saveAssetsGuide(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
    }

    /**
     * The first group has four digits and each later group three, with any remainder as a last
     * short group: "12345678901" (11 digits) splits 4+3+3+1. Four digits or fewer come back
     * unchanged, with no trailing space.
     */
    @Test
    public void assetNumbersAreGroupedFourThreeThree() {
        assertEquals("1234 567 890 1", AssetNumberFormatter.format("12345678901"));
        assertEquals("1234 567 890", AssetNumberFormatter.format("1234567890"));
        assertEquals("1234 5", AssetNumberFormatter.format("12345"));
        assertEquals("1234", AssetNumberFormatter.format("1234"));
        assertEquals("123", AssetNumberFormatter.format("123"));
    }

    // main accepts only iAdmin codes of type 1; the hand-over screen only type 2
    @Test
    public void scansOfOtherCodesAreRefused() throws Exception {
        Activity main = openMain();
        // A string without the QR prefix is refused at once, so the toast can be read right after
        // the result.
        scan(main, R.id.scan_layout, "hello");
        assertEquals("Unknown data: hello", ShadowToast.getTextOfLatestToast());
        scan(main, R.id.scan_layout, "iAdminQRCode://WANGWU01");
        // A prefixed code needs a lookup on the backend before its type is known, so the toast is
        // awaited rather than read at once.
        waitFor(() -> "Unknown QR code type: 2".equals(ShadowToast.getTextOfLatestToast()));
        scan(main, R.id.scan_layout, "iAdminQRCode://NOSUCHCODE");
        // A prefixed code that the backend does not know ends in a dialog, not a toast.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The transfer screen is built from the intent its own newInstance makes, with the asset
        // number and name it is opened for.
        Activity transfer = Robolectric.buildActivity(AssetsTransferActivity.class,
                AssetsTransferActivity.newInstance(main, "A1001001007", "Test phone (iOS)")).setup().get();
        // The transfer screen's scan button has its own id, ll_scan, and not scan_layout.
        scan(transfer, R.id.ll_scan, "iAdminQRCode://LISI0001");
        waitFor(() -> "Unknown QR code type: 1".equals(ShadowToast.getTextOfLatestToast()));
    }

    // without the camera permission the scan asks for it first; the grant comes back through Cradle
    @Test
    public void scanAsksForTheCameraFirst() {
        // The denial replaces the grant from setUp for this test only.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.CAMERA");
        Activity main = openMain();
        main.findViewById(R.id.scan_layout).performClick();
        // The recorded request carries the request code that the answer below has to echo.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals("android.permission.CAMERA", asked.requestedPermissions[0]);
        // Robolectric records the system permission dialog as an activity started for result.
        // Popping it here leaves the capture screen as the next entry in the queue.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        // The grant is set before the callback, so any permission check made inside
        // onRequestPermissionsResult sees the camera as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        // Once the camera is granted, the capture screen is started for result through its action.
        assertEquals("com.huawei.it.iadmin.Zxing.Capture", shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    // a lost asset needs a place from the list and a reason before the count is sent
    @Test
    public void lostAssetNeedsPlaceAndReason() throws Exception {
        // The count screen is opened for one count sheet, with the main screen as the context its
        // intent is built from.
        Activity count = Robolectric.buildActivity(AssetsCountQueryActivity.class,
                AssetsCountQueryActivity.newInstance(openMain(), "CP2017040500005")).setup().get();
        final ListView rows = (ListView) count.findViewById(R.id.assets_count_query_list);
        // The rows come from the backend asynchronously, so the test waits until at least one is
        // loaded.
        waitFor(() -> rows.getAdapter().getCount() > 0);
        ((CheckBox) count.findViewById(R.id.assets_count_query_check)).setChecked(true);
        // getView(0, null, rows) inflates a new row each time. The lose button is clicked on one
        // copy, and the row is inflated again below so that its views reflect the state the click
        // changed.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.assets_count_item_lose).performClick();
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(View.VISIBLE, row.findViewById(R.id.assets_count_item_lose_layout).getVisibility());
        // The first submit has neither a place nor a reason, and the place is the first field
        // checked.
        count.findViewById(R.id.assets_count_query_btn).performClick();
        assertEquals("Please choose where the asset was lost", ShadowToast.getTextOfLatestToast());
        // The place row opens an option dialog, and its list is filled only after the main looper
        // runs.
        row.findViewById(R.id.input_lose_place_rl).performClick();
        Dialog places = ShadowDialog.getLatestDialog();
        idle();
        ListView options = (ListView) places.findViewById(R.id.option_list_lv);
        // Position 1 is the second option, which the next line expects to read "Outside the
        // office".
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        assertEquals("Outside the office", ((TextView) row.findViewById(R.id.assets_count_item_lose_address)).getText().toString());
        // With the place set, the submit stops at the missing reason.
        count.findViewById(R.id.assets_count_query_btn).performClick();
        assertEquals("Please enter why the asset was lost", ShadowToast.getTextOfLatestToast());
        ((EditText) row.findViewById(R.id.assets_count_item_lose_cause)).setText("Left in a taxi");
        // The third submit passes both checks. Once the backend accepts the count, the screen
        // finishes with result code 100.
        count.findViewById(R.id.assets_count_query_btn).performClick();
        waitFor(count::isFinishing);
        assertEquals(100, shadowOf(count).getResultCode());
    }

    // a full page asks for the next one; a short page ends the loading
    @Test
    public void myListLoadsPagesUntilAShortOne() throws Exception {
        // The list lives in a fragment, so the main screen is used as a FragmentActivity to reach
        // its fragment manager.
        FragmentActivity main = (FragmentActivity) openMain();
        // The list view exists only after the fragment is attached, which happens after setup.
        waitFor(() -> main.findViewById(R.id.assets_list_view) != null);
        final ListView list = ((PullRefreshListView) main.findViewById(R.id.assets_list_view)).getRefreshableView();
        // The adapter count of PullRefreshListView's inner list includes header views, so headers
        // are taken off. A first page of 10 rows counts as full.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 10);
        PersonalMainFragment page = null;
        // The last PersonalMainFragment found is the one used; the test then needs at least one,
        // or the call below throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalMainFragment) {
                page = (PersonalMainFragment) f;
            }
        }
        // Calling onLastItemVisible directly acts as a scroll to the end. After a full page it
        // asks for the next one.
        page.onLastItemVisible();
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() > 10);
        // all counts headers too, and so does the count it is compared with below.
        int all = list.getAdapter().getCount();
        // The second page is short, so this call should load nothing more. Idling, sleeping 300 ms
        // and idling again gives any request time to come back before the count is compared.
        page.onLastItemVisible();
        idle();
        Thread.sleep(300);
        idle();
        assertEquals(all, list.getAdapter().getCount());
    }

    /**
     * Enters the bundle with lang en_US, so the English texts asserted above apply. It then builds
     * the activity the application recorded as started, using that same intent.
     */
    private static Activity openMain() {
        AssetsBundleService.Proxy.asInterface().toAssetsMain(new Intent().putExtra("lang", "en_US"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(AssetsMainActivity.class, started).setup().get();
    }

    /**
     * Clicks the scan button, pops the capture request, and drains the matching plain
     * started-activity entry. A later getNextStartedActivity then sees the screen the scan opens,
     * not the capture screen. The code goes back under SCAN_RESULT with RESULT_OK.
     */
    private static void scan(Activity screen, int button, String code) {
        screen.findViewById(button).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    /**
     * Runs everything already queued on the main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles before each check, so posted callbacks have run. Up to 3000 rounds with 10 ms sleeps
     * allow a bit over 30 s. The assert after the loop checks once more, so a condition met during
     * the last sleep still passes.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000; i++) {
            idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }
}
