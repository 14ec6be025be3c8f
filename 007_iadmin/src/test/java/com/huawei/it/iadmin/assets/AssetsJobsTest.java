/*
 * Drives the assets module end to end under Robolectric. Each test opens screens through
 * AssetsBundleService's proxy or a screen's own intent, taps views, and checks what Backend
 * answers as shown on screen, in toasts and in started intents. Every started screen is built from
 * its intent by open. Loading finishes only after posts to the main looper run, so waitFor runs
 * the looper and polls until a condition holds. Scans are simulated by answering the capture
 * intent with a SCAN_RESULT extra. Shown QR codes are read back by decoding the ImageView's
 * bitmap.
 */
package com.huawei.it.iadmin.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.huawei.it.iadmin.assets.activity.AssetsCheckListActivity;
import com.huawei.it.iadmin.assets.activity.AssetsCountQueryActivity;
import com.huawei.it.iadmin.assets.activity.AssetsDetailActivity;
import com.huawei.it.iadmin.assets.activity.AssetsGetPicActivity;
import com.huawei.it.iadmin.assets.activity.AssetsMainActivity;
import com.huawei.it.iadmin.assets.activity.AssetsQrcodeGuideActivity;
import com.huawei.it.iadmin.assets.activity.AssetsReceiverCodeActivity;
import com.huawei.it.iadmin.assets.activity.AssetsTransferActivity;
import com.huawei.it.iadmin.assets.activity.AssetsTransferDetailsActivity;
import com.huawei.it.iadmin.assets.activity.AssetsTransferRecordsActivity;
import com.huawei.it.iadmin.assets.activity.ConfirmAssetsReceiveInfoActivity;
import com.huawei.it.iadmin.assets.activity.SearchOwnerJobNumberActivity;
import com.huawei.it.iadmin.assets.search.AssetsSearchActivity;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.Callable;

/** The assets bundle's jobs, entered through the bus as the container enters them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssetsJobsTest {

    /**
     * The Robolectric application. Starts made from bus calls are read off it, since those calls
     * are not tied to an activity.
     */
    private Application app;

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class, before any setUp runs.
        Backend.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The current user's number, which the tests later expect back in owner fields.
        IPreferences.saveJobNumber("00123456");
        // Its English country and city names are what the count screen prefills as its address,
        // shown as China Shenzhen in countATask.
        IPreferences.saveLocationCity("[{\"countryNameEn\":\"China\",\"cityNameEn\":\"Shenzhen\",\"countryNameCn\":\"中国\",\"cityName\":\"深圳\"}]");
        // Granted up front so the scan and photo screens can start the camera without a permission
        // prompt.
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // photos go to the device storage
    }

    // the guide until dismissed, the admin's two tabs, the red dot of open counts, my assets
    @Test
    public void enterShowsGuideTabsRedDotAndMyAssets() throws Exception {
        // A true flag makes the guide overlay show on entry. The guide's button hides it and
        // clears the flag.
        IPreferences.saveAssetsGuide(true);
        final Activity main = openMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.guide_layout_01).getVisibility());
        main.findViewById(R.id.guide_btn1).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.guide_layout_01).getVisibility());
        assertFalse(IPreferences.getAssetsGuide());
        // The pager appears only after loading, so the test waits for it.
        waitFor(() -> main.findViewById(R.id.view_pager) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.indicator_layout).getVisibility());
        // The red dot turns visible once the open counts have loaded.
        waitFor(() -> main.findViewById(R.id.asset_check_red_dot).getVisibility() == View.VISIBLE);
        ListView list = myList(main);
        // The first row's asset number is shown split by spaces.
        assertEquals("A100 100 100 1", text(row(list, 0), R.id.asset_no_tv));
    }

    @Test
    public void nonAdminGetsOnlyThePersonalPage() throws Exception {
        // This number has no admin role, so only the personal page is shown, with no tab
        // indicator.
        IPreferences.saveJobNumber("00100002");
        final Activity main = openMain();
        waitFor(() -> main.findViewById(R.id.view_pager) != null);
        assertEquals(View.GONE, main.findViewById(R.id.indicator_layout).getVisibility());
        assertFalse(PluginApp.getInstance().isAdminRole());
    }

    @Test
    public void rowOpensTheAssetDetail() throws Exception {
        Activity main = openMain();
        ListView list = myList(main);
        // Taps the first data row after the headers. The started detail screen is then built and
        // polled until its data arrive.
        click(list, 0);
        final Activity detail = open(shadowOf(main).getNextStartedActivity());
        waitFor(() -> "A100 100 100 1".equals(text(detail.getWindow().getDecorView(), R.id.assets_detail_no)));
        assertEquals("ThinkPad X1 laptop", text(detail.getWindow().getDecorView(), R.id.assets_detail_describe));
        // The detail lists two accessories, and its button leads to the hand-over screen.
        assertEquals(2, ((ListView) detail.findViewById(R.id.assets_detail_accessory_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.assets_detail_btn).getVisibility());
        detail.findViewById(R.id.assets_detail_btn).performClick();
        assertEquals(AssetsTransferActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    // the hand-over QR code names the assets; the how-to page
    @Test
    public void handOverShowsAQrCodeOfTheAssets() throws Exception {
        Activity main = openMain();
        // Two numbers with their names are passed in. The screen shows the numbers joined by a
        // comma.
        Activity transfer = open(AssetsTransferActivity.newInstance(app, new String[] {"A1001001008", "A1001001009"},
                new String[] {"Tablet", "Portable projector"}));
        assertEquals("A1001001008,A1001001009", text(transfer.getWindow().getDecorView(), R.id.tv_assets_name));
        // The code shown by the hand-over screen is decoded and then scanned from main, where it
        // opens the receive confirmation.
        String code = qr(transfer);
        assertTrue(code, code.startsWith("iAdminQRCode://"));
        scan(main, code);
        idle();
        assertEquals(ConfirmAssetsReceiveInfoActivity.class.getName(), waitStarted(main).getComponent().getClassName());
        // The how-to link opens the QR guide.
        transfer.findViewById(R.id.tv_use_explain).performClick();
        assertEquals(AssetsQrcodeGuideActivity.class.getName(), shadowOf(transfer).getNextStartedActivity().getComponent().getClassName());
    }

    // scanning a receiver's code opens the transfer confirmation with the new owner
    @Test
    public void transferToAScannedReceiver() throws Exception {
        openMain();
        final Activity transfer = open(AssetsTransferActivity.newInstance(app, "A1001001005", "Label printer"));
        // The scan is triggered only once the code picture is shown.
        waitFor(() -> ((ImageView) transfer.findViewById(R.id.iv_qr_code)).getDrawable() != null);
        // A receiver code is handed back as the scan result, and the confirmation screen it starts
        // is opened.
        scanFrom(transfer, R.id.ll_scan, "iAdminQRCode://WANGWU01");
        final Activity confirm = open(waitStarted(transfer));
        waitFor(() -> "Wang Wu 00100002".equals(text(confirm.getWindow().getDecorView(), R.id.new_owner_tv)));
        confirm.findViewById(R.id.assets_confirm_btn).performClick();
        // Confirming finishes the screen, starts the transfer details and shows a success toast.
        waitFor(confirm::isFinishing);
        Intent details = shadowOf(confirm).getNextStartedActivity();
        assertEquals(AssetsTransferDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Assets transferred", ShadowToast.getTextOfLatestToast());
    }

    // one scanned asset opens its detail in confirm mode; confirming makes it mine
    @Test
    public void receiveOneScannedAsset() throws Exception {
        Activity main = openMain();
        // Per the test, this code resolves to a single asset, so its detail screen opens instead
        // of the batch confirmation.
        scan(main, "iAdminQRCode://LISI0001");
        final Activity detail = open(waitStarted(main));
        waitFor(() -> "Li Si 00100001".equals(text(detail.getWindow().getDecorView(), R.id.assets_detail_buy_name)));
        Button: {
            TextView btn = (TextView) detail.findViewById(R.id.assets_detail_btn);
            // In this mode the detail's button reads Confirm instead of leading to the hand-over.
            assertEquals("Confirm", btn.getText().toString());
            btn.performClick();
        }
        waitFor(detail::isFinishing);
        assertEquals("Assets received", ShadowToast.getTextOfLatestToast());
        // Reopening the asset after confirming shows the current user, from setUp, as its owner.
        final Activity again = open(AssetsDetailActivity.newInstance(app, "A2002002001", "01"));
        waitFor(() -> "Zhang San 00123456".equals(text(again.getWindow().getDecorView(), R.id.assets_detail_buy_name)));
    }

    // a scanned batch is listed with its owner, confirmed, and its transfer shown
    @Test
    public void receiveAScannedBatchAndSeeTheTransfer() throws Exception {
        Activity main = openMain();
        // This code resolves to two assets. The batch confirmation shows their count and previous
        // owner.
        scan(main, "iAdminQRCode://LISI0002");
        final Activity confirm = open(waitStarted(main));
        waitFor(() -> "2 assets".equals(text(confirm.getWindow().getDecorView(), R.id.assetsCountInfo)));
        assertEquals("Li Si 00100001", text(confirm.getWindow().getDecorView(), R.id.originalChargePerson));
        confirm.findViewById(R.id.assets_confirm_btn).performClick();
        waitFor(confirm::isFinishing);
        // The transfer details name the previous owner as applier and the current user as new
        // owner.
        final Activity details = open(shadowOf(confirm).getNextStartedActivity());
        waitFor(() -> "2 assets".equals(text(details.getWindow().getDecorView(), R.id.details_items_count_tv)));
        assertEquals("Li Si", text(details.getWindow().getDecorView(), R.id.applier_tv));
        assertEquals("Zhang San", text(details.getWindow().getDecorView(), R.id.new_owner_tv));
    }

    // the receiver code carries my job number
    @Test
    public void receiverCodeCarriesMyNumber() throws Exception {
        openMain();
        final Activity code = open(new Intent(app, AssetsReceiverCodeActivity.class));
        // The receiver screen's own code, fed to a hand-over screen's scan, names the current user
        // as the new owner.
        String scanned = qr(code);
        Activity transfer = open(AssetsTransferActivity.newInstance(app, "A1001001010", "Conference speaker"));
        scanFrom(transfer, R.id.ll_scan, scanned);
        final Activity confirm = open(waitStarted(transfer));
        waitFor(() -> "Zhang San 00123456".equals(text(confirm.getWindow().getDecorView(), R.id.new_owner_tv)));
    }

    // the history lists the seeded transfer; a row opens its details
    @Test
    public void historyOpensATransfer() throws Exception {
        Activity main = openMain();
        main.findViewById(R.id.transfer_records_layout).performClick();
        final Activity records = open(shadowOf(main).getNextStartedActivity());
        final ListView list = ((PullRefreshListView) records.findViewById(R.id.assets_transfer_records_lv)).getRefreshableView();
        // Waits until data rows exist beyond the pull-to-refresh headers.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // Index of the last data row: a count of 5 with 1 header gives 5 - 1 - 1 = 3.
        int last = list.getAdapter().getCount() - 1 - list.getHeaderViewsCount();
        assertEquals("Wang Wu", text(row(list, last), R.id.owner_info_tv));
        click(list, last);
        final Activity details = open(shadowOf(records).getNextStartedActivity());
        waitFor(() -> "AT201701050001".equals(text(details.getWindow().getDecorView(), R.id.apply_num_tv)));
        assertEquals("Project handover", text(details.getWindow().getDecorView(), R.id.transfer_reason_tv));
    }

    // the count list opens a task; all rows in place, confirmed, closes it
    @Test
    public void countATask() throws Exception {
        final Activity count = openCount("CP2017040500004");
        // Without the box ticked, submitting only shows a toast.
        count.findViewById(R.id.assets_count_query_btn).performClick();
        assertEquals("Please tick the confirmation box", ShadowToast.getTextOfLatestToast());
        assertEquals("China Shenzhen", text(count.getWindow().getDecorView(), R.id.assets_count_address_et));
        ((CheckBox) count.findViewById(R.id.assets_count_query_check)).setChecked(true);
        count.findViewById(R.id.assets_count_query_btn).performClick();
        waitFor(count::isFinishing);
        // Finishing with result 100 is how the count screen reports success. After that the task
        // no longer appears in the list.
        assertEquals(100, shadowOf(count).getResultCode());
        final Activity list = open(new Intent(app, AssetsCheckListActivity.class));
        final ListView rows = ((PullRefreshListView) list.findViewById(R.id.assets_check_list_lv)).getRefreshableView();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        for (int i = 0; i < rows.getAdapter().getCount() - rows.getHeaderViewsCount(); i++) {
            assertFalse("CP2017040500004".equals(text(row(rows, i), R.id.check_num_tv)));
        }
    }

    // both photos of a row (camera) and the row's detail popup; then the count goes up
    @Test
    public void countWithPhotosAndDetailPopup() throws Exception {
        final Activity count = openCount("CP2017040500003");
        ListView rows = (ListView) count.findViewById(R.id.assets_count_query_list);
        // A fresh view of row 0. Its tappable parts act on item 0.
        View first = rows.getAdapter().getView(0, null, rows);
        first.findViewById(R.id.assets_info_tv).performClick();
        final Dialog popup = ShadowDialog.getLatestDialog();
        waitFor(() -> "ThinkPad X1 laptop".equals(text(popup.getWindow().getDecorView(), R.id.assets_count_dialog_description)));
        popup.dismiss();
        ((CheckBox) count.findViewById(R.id.assets_count_query_check)).setChecked(true);
        // The box is ticked, but the submit is still refused until both photos are added.
        count.findViewById(R.id.assets_count_query_btn).performClick();
        assertEquals("Please add both photos of each asset", ShadowToast.getTextOfLatestToast());
        // Type 1 is the asset photo and type 2 the number photo. Each goes through the picture
        // screen and then the camera.
        for (int type = 1; type <= 2; type++) {
            first.findViewById(type == 1 ? R.id.assets_count_item_photo : R.id.assets_count_item_number_photo).performClick();
            ShadowActivity.IntentForResult pic = shadowOf(count).getNextStartedActivityForResult();
            // The same start was also recorded in the plain queue. Taking it here keeps later
            // lookups from seeing it.
            shadowOf(count).getNextStartedActivity();
            Activity getPic = open(pic.intent);
            getPic.findViewById(R.id.assets_take_photo_btn).performClick();
            ShadowActivity.IntentForResult camera = shadowOf(getPic).getNextStartedActivityForResult();
            shadowOf(getPic).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            // The picture screen names its output file in EXTRA_OUTPUT. An 8x8 JPEG is written
            // there, as the camera would.
            File out = new File(((android.net.Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            try (FileOutputStream os = new FileOutputStream(out)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, os);
            }
            // On RESULT_OK the picture screen finishes with code 200, which is then handed to the
            // count screen as its result.
            shadowOf(getPic).receiveResult(camera.intent, Activity.RESULT_OK, null);
            assertTrue(getPic.isFinishing());
            ShadowActivity sp = shadowOf(getPic);
            assertEquals(200, sp.getResultCode());
            shadowOf(count).receiveResult(pic.intent, sp.getResultCode(), sp.getResultIntent());
        }
        count.findViewById(R.id.assets_count_query_btn).performClick();
        waitFor(count::isFinishing);
        // With both photos added, the submit goes through.
        assertEquals(100, shadowOf(count).getResultCode());
    }

    // two assets lost: a row view reused for the second shows that asset's place and reason, not the first's
    @Test
    public void aReusedRowShowsItsOwnLoss() throws Exception {
        Activity count = openCount("CP2017040500003");
        ListView rows = (ListView) count.findViewById(R.id.assets_count_query_list);
        // Rows 0 and 1 are both marked lost, each through its own fresh view.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.assets_count_item_lose).performClick();
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.assets_count_item_lose).performClick();
        // A fresh view bound to item 0. This is the view reused below.
        View row = rows.getAdapter().getView(0, null, rows);
        ((EditText) row.findViewById(R.id.assets_count_item_lose_cause)).setText("Left in a taxi");
        row.findViewById(R.id.input_lose_place_rl).performClick();
        ListView places = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.option_list_lv);
        idle();
        // Picks the second place from the option dialog for item 0.
        places.performItemClick(places.getAdapter().getView(1, null, places), 1, 1);
        // Rebinding the same view to item 1 must clear item 0's place and cause, since item 1 has
        // none.
        assertEquals("", text(rows.getAdapter().getView(1, row, rows), R.id.assets_count_item_lose_address));
        assertEquals("", text(row, R.id.assets_count_item_lose_cause));
        // Binding back to item 0 brings its values back, so they are stored with the item, not the
        // view.
        rows.getAdapter().getView(0, row, rows);
        assertEquals("Outside the office", text(row, R.id.assets_count_item_lose_address));
        assertEquals("Left in a taxi", text(row, R.id.assets_count_item_lose_cause));
    }

    // search my assets by number; batch-select in my list and go on to the hand-over
    @Test
    public void searchMineAndBatchSelect() throws Exception {
        Activity main = openMain();
        ListView list = myList(main);
        main.findViewById(R.id.search_view).performClick();
        final Activity search = open(shadowOf(main).getNextStartedActivity());
        final ListView found = search(search, "1001001002");
        // Searching by part of the number finds the asset, shown with spaces.
        assertEquals("A100 100 100 2", text(row(found, 0), R.id.search_item_assets_no));

        main.findViewById(R.id.next_button).performClick();
        ((CheckBox) main.findViewById(R.id.batch_check)).setChecked(true);
        // With batch mode on and nothing ticked, next only shows a toast.
        main.findViewById(R.id.next_button).performClick();
        assertEquals("No asset selected", ShadowToast.getTextOfLatestToast());
        ((CheckBox) row(list, 3).findViewById(R.id.batch_choice_check)).setChecked(true);
        ((CheckBox) row(list, 4).findViewById(R.id.batch_choice_check)).setChecked(true);
        // With rows 3 and 4 ticked, the hand-over intent carries exactly their two numbers under
        // KEY_ASSETS_NO.
        main.findViewById(R.id.next_button).performClick();
        Intent transfer = shadowOf(main).getNextStartedActivity();
        assertEquals(2, transfer.getStringArrayExtra("KEY_ASSETS_NO").length);
    }

    // the admin searches any asset and hands over a batch picked in the results
    @Test
    public void adminSearchAndBatchTransfer() throws Exception {
        final Activity main = openMain();
        // The admin's search entries exist only after the admin page has loaded.
        waitFor(() -> main.findViewById(R.id.search_assets_code_layout) != null);
        main.findViewById(R.id.search_assets_code_layout).performClick();
        final Activity search = open(shadowOf(main).getNextStartedActivity());
        final ListView found = search(search, "A3003");
        assertEquals("Video camera", text(row(found, 0), R.id.search_item_assets_detail_info));
        TextView batch = (TextView) search.findViewById(R.id.assets_base_right);
        // The bar's right text switches the screen into batch mode and then reads Cancel.
        batch.performClick();
        assertEquals(search.getString(R.string.cancel), batch.getText().toString());
        // Ticking a result updates the selected count. Next then starts the hand-over with that
        // number.
        row(found, 0).findViewById(R.id.item_assets_check).performClick();
        assertEquals("Selected: 1", text(search.getWindow().getDecorView(), R.id.assets_search_select_num));
        search.findViewById(R.id.assets_search_next_btn).performClick();
        Intent transfer = shadowOf(search).getNextStartedActivity();
        assertEquals("A3003003001", transfer.getStringArrayExtra("KEY_ASSETS_NO")[0]);
    }

    // find a person, then list their assets
    @Test
    public void adminFindsAPersonsAssets() throws Exception {
        final Activity main = openMain();
        waitFor(() -> main.findViewById(R.id.search_assets_by_user_layout) != null);
        main.findViewById(R.id.search_assets_by_user_layout).performClick();
        final Activity people = open(shadowOf(main).getNextStartedActivity());
        EditText input = (EditText) people.findViewById(R.id.content);
        input.setText("Li Si");
        // The name search is sent through the keyboard's search action, as in search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView list = (ListView) people.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        int at = list.getHeaderViewsCount();
        // Taps the first person after the headers. That person's asset list opens, and the loop
        // checks that every number in it starts with A200.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, 0);
        final Activity search = open(shadowOf(people).getNextStartedActivity());
        final ListView found = ((PullRefreshListView) search.findViewById(R.id.assets_search_result)).getRefreshableView();
        waitFor(() -> found.getAdapter().getCount() > found.getHeaderViewsCount());
        for (int i = 0; i < found.getAdapter().getCount() - found.getHeaderViewsCount(); i++) {
            assertTrue(text(row(found, i), R.id.search_item_assets_no).startsWith("A200"));
        }
    }

    // the bundle's other two services open their screens
    @Test
    public void otherServicesOpenTheirScreens() {
        // searchAssets starts the search screen, and toAssetsMainUI starts the receive
        // confirmation. Both starts are read off the application.
        AssetsBundleService.Proxy.asInterface().searchAssets();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(AssetsSearchActivity.class.getName(), search.getComponent().getClassName());
        assertNotNull(open(search));
        AssetsBundleService.Proxy.asInterface().toAssetsMainUI();
        Intent confirm = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfirmAssetsReceiveInfoActivity.class.getName(), confirm.getComponent().getClassName());
        assertNotNull(open(confirm));
    }

    private Activity openMain() {
        // English is asked for through the lang extra, and the expected texts throughout the tests
        // are English.
        AssetsBundleService.Proxy.asInterface().toAssetsMain(new Intent().putExtra("lang", "en_US"));
        Intent started = shadowOf(app).getNextStartedActivity();
        // The main screen is started from the application, so the start is read off app.
        assertEquals(AssetsMainActivity.class.getName(), started.getComponent().getClassName());
        return open(started);
    }

    private Activity openCount(String no) throws Exception {
        Activity main = openMain();
        // Opens the check list and taps the row whose number matches. The count screen is started
        // for a result, so it is taken from the for-result queue.
        main.findViewById(R.id.assets_check_layout).performClick();
        final Activity list = open(shadowOf(main).getNextStartedActivity());
        final ListView rows = ((PullRefreshListView) list.findViewById(R.id.assets_check_list_lv)).getRefreshableView();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        for (int i = 0; i < rows.getAdapter().getCount() - rows.getHeaderViewsCount(); i++) {
            if (no.equals(text(row(rows, i), R.id.check_num_tv))) {
                click(rows, i);
            }
        }
        final Activity count = open(shadowOf(list).getNextStartedActivityForResult().intent);
        final ListView items = (ListView) count.findViewById(R.id.assets_count_query_list);
        // Waits until the task's assets are listed.
        waitFor(() -> items.getAdapter().getCount() > 0);
        return count;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        try {
            // The class is looked up by the intent's component name. setup runs create, start and
            // resume, so the views exist afterwards.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class fails the test.
            throw new AssertionError(e);
        }
    }

    private static ListView myList(final Activity main) throws Exception {
        // The list exists only after the main page loads, and its data rows appear later still.
        // Both are waited for.
        waitFor(() -> main.findViewById(R.id.assets_list_view) != null);
        final ListView list = ((PullRefreshListView) main.findViewById(R.id.assets_list_view)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        return list;
    }

    /** Row i of the list's data (after its header rows). */
    private static View row(ListView list, int i) {
        // No view is passed for reuse, so each call binds a view for that row alone.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    private static void click(ListView list, int i) {
        // Positions count the headers: data row 0 behind one header is position 1.
        int at = i + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(at, null, list), at, 0);
    }

    private static ListView search(Activity search, String what) throws Exception {
        EditText input = (EditText) search.findViewById(R.id.assets_search_search_et);
        input.setText(what);
        // Triggers the search as the keyboard's search key would, then waits for results.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView found = ((PullRefreshListView) search.findViewById(R.id.assets_search_result)).getRefreshableView();
        waitFor(() -> found.getAdapter().getCount() > found.getHeaderViewsCount());
        return found;
    }

    /** Taps the scan entry of main and hands the camera's text back as the container's scanner does. */
    private static void scan(Activity main, String code) {
        scanFrom(main, R.id.scan_layout, code);
    }

    private static void scanFrom(Activity screen, int button, String code) {
        screen.findViewById(button).performClick();
        // A start for a result is recorded in both queues. The plain queue is emptied too, so
        // waitStarted sees only later starts.
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).getNextStartedActivity();
        // The scan must go through this capture action. It is answered here as the scanner would
        // answer it.
        assertEquals("com.huawei.it.iadmin.Zxing.Capture", capture.intent.getAction());
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    private static Intent waitStarted(final Activity screen) throws Exception {
        final Intent[] next = new Intent[1];
        // A one-slot array carries the intent out of the lambda. Polling goes on until some start
        // shows up.
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The text of the QR code the screen shows. */
    private static String qr(final Activity screen) throws Exception {
        final ImageView iv = (ImageView) screen.findViewById(R.id.iv_qr_code);
        final String[] text = new String[1];
        // the code may be drawn after a first picture is shown: wait until the shown bitmap reads as a QR code
        waitFor(() -> {
            if (!(iv.getDrawable() instanceof BitmapDrawable) || ((BitmapDrawable) iv.getDrawable()).getBitmap() == null) {
                return false;
            }
            Bitmap bm = ((BitmapDrawable) iv.getDrawable()).getBitmap();
            // The pixels are copied into an int array for ZXing's luminance source.
            int[] px = new int[bm.getWidth() * bm.getHeight()];
            bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
            try {
                // the picture is the code alone, with a one-module margin: without PURE_BARCODE about 1 in 300 codes isn't found
                text[0] = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px))),
                        Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
                return true;
            } catch (com.google.zxing.ReaderException e) {
                // Not yet a readable code, so keep waiting.
                return false;
            }
        });
        return text[0];
    }

    private static String text(View root, int id) {
        // Gives null when the root is null or the id is not a TextView, so a check inside waitFor
        // just fails and polls again.
        View v = root == null ? null : root.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    private static void idle() {
        // Runs everything posted to the main looper so far.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 3000 rounds with a 10 ms sleep each, so roughly 30 s plus looper time. After that,
        // one last check fails with the message timed out.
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
