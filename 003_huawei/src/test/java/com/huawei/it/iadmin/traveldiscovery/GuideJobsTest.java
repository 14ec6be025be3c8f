/*
 * Exercises city guides end to end. It covers search, download, opening, deletion and update marks
 * on the download screen, a guide's entries and parts, comments, office cards, and the
 * GuideDetailService and SingleEdmDownloader downloads beneath them. Screens are opened over the
 * bus through QaaJobsTest.open, and the backend store is edited directly to seed cities and entry
 * parts and to change timestamps. Before each test a real GuideDetailService is created and its
 * binder registered with the shadow application, so a bindService to that component reaches the
 * same instance that tests drive directly through downGuide. Results arrive asynchronously, are
 * awaited with waitFor, and are read from list rows with texts.
 */
package com.huawei.it.iadmin.traveldiscovery;

import static com.huawei.it.iadmin.activity.message.TripMessageJobsTest.otherServer;
import static com.huawei.it.iadmin.traveldiscovery.QaaJobsTest.open;
import static com.huawei.it.iadmin.traveldiscovery.QaaJobsTest.texts;
import static com.huawei.it.iadmin.traveldiscovery.QaaJobsTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.iadmin.bean.EntryVo;
import com.huawei.it.iadmin.traveldiscovery.activity.ContactListActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.DiscoveryDetailActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.FindArrivalGuideActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.GuideDownloadActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.PublishCommentActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.askcard.AskTheWayCardActivity;
import com.huawei.it.iadmin.traveldiscovery.service.GuideDetailService;
import com.huawei.it.iadmin.traveldiscovery.utils.ImageUtils;
import com.huawei.it.iadmin.traveldiscovery.utils.SingleEdmDownloader;
import com.huawei.it.iadmin.traveldiscovery.vo.GuideEntity;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.mjet.utility.Commons;
import com.huawei.stub.backend.Backend;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** City guides of the discovery bundle, opened over the bus as the container does. */
@RunWith(RobolectricTestRunner.class)
public class GuideJobsTest {

    /** The backend stand-in, as the host starts it before the app. */
    @BeforeClass
    public static void startServer() {
        Backend.start();
    }

    /**
     * The one instance that screens reach by binding and tests call directly, so fields such as
     * edmDownloadThreadPool are shared between the two paths.
     */
    private GuideDetailService service;

    /** Plays the device: binding GuideDetailService hands out the binder of a running service. */
    @Before
    public void bindableGuideService() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideDetailService.class);
        // create() runs onCreate before onBind is taken, so the registered binder belongs to a
        // created service.
        service = Robolectric.buildService(GuideDetailService.class, intent).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), GuideDetailService.class), service.onBind(intent));
    }

    /** A picture of a guide entry on another server is fetched without the user's sign-in cookie or device id. */
    @Test
    public void aGuidePictureFromAnotherServerGetsNoSignInCookie() throws Exception {
        // A copy-on-write list, because the other server's handler thread adds headers while the
        // test thread reads them.
        final List<Headers> seen = new CopyOnWriteArrayList<Headers>();
        HttpServer other = otherServer(seen);
        try {
            // A cookie is saved first, so its absence below shows it was withheld rather than
            // never set.
            Commons.saveSSOCookie(RuntimeEnvironment.getApplication(), "sso=signed-in");
            com.google.gson.JsonObject part = new com.google.gson.JsonObject();
            part.addProperty("entryId", "901");
            part.addProperty("title", "Map");
            part.addProperty("order", "1");
            part.addProperty("content", "<p><img src=\"http://127.0.0.1:" + other.getAddress().getPort() + "/map.png\"></p>");
            Backend.get().getStore().add("p003_entry_contents", part);
            open(GuideDownloadActivity.class, "startDownloadActivity", RuntimeEnvironment.getApplication(), new Intent());
            downGuide("901", "Map guide", new int[1], 0);
            waitFor(() -> !seen.isEmpty());
            // Only the first request to the other server is checked: it must carry neither a
            // Cookie nor a uuid header.
            assertFalse(seen.get(0).containsKey("Cookie"));
            assertFalse(seen.get(0).containsKey("uuid"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            other.stop(0);
        }
    }

    /**
     * Three guides pass the two-minute limit and are failed; the worker that takes the fourth then
     * sees its old guide end late. Each guide is reported done once, by its own download.
     */
    @Test
    @Config(instrumentedPackages = "com.huawei.it.iadmin.traveldiscovery.service") // its clock is the test's
    public void aGuideThatEndsAfterTheTimeLimitIsReportedDoneItself() throws Exception {
        // done[i] counts onSuccess calls for guide i. Each must end at exactly one, so both a
        // double report and a lost report fail the array check.
        int[] done = new int[4];
        for (int i = 0; i < 4; i++) {
            // All four guides are handed over at once, so the fourth waits for a worker to free
            // up.
            downGuide(new String[] {"101", "102", "201", "202"}[i], "Guide " + i, done, i);
        }
        // The three workers start their waits; the limit passes while their downloads still wait
        // on the main thread, and one worker then takes the fourth guide.
        Thread.sleep(1500);
        // advanceBy moves the shadow clock three minutes, past the two-minute limit, without real
        // waiting.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3));
        // The second sleep gives a worker time to take the fourth guide while the earlier
        // downloads end late.
        Thread.sleep(2000);
        waitFor(() -> done[0] + done[1] + done[2] + done[3] == 4);
        assertArrayEquals(new int[] {1, 1, 1, 1}, done);
    }

    /** A document asked for again while it downloads: the first asker hears of it as well as the second. */
    @Test
    public void aDocumentAskedForAgainWhileItDownloadsAnswersBothAskers() throws Exception {
        // Points token requests at the backend's GetTokenServlet path, so the downloader can
        // obtain a token.
        IPreferences.saveConfigInfo("{\"getTokenUrl\":\"" + Backend.get().getProxyUrl() + Backend.DISPATCH + "soa/GetTokenServlet/1\"}");
        SingleEdmDownloader downloader = SingleEdmDownloader.getInstance(RuntimeEnvironment.getApplication());
        final List<String> heard = new CopyOnWriteArrayList<String>();
        // Holding the downloader's listeners keeps the answer of the download waiting for the second asker.
        synchronized (ReflectionHelpers.<Object>getField(downloader, "listenerMap")) {
            downloader.downDocId("td-icon-102", asker("first", heard));
            Thread.sleep(2000); // the worker takes the document after a second
            // The same id asked for again after the worker has begun must still reach this second
            // listener.
            downloader.downDocId("td-icon-102", asker("second", heard));
        }
        // Leaving the synchronized block releases the map so the answer can go out; both names
        // must then appear, in either order.
        waitFor(() -> heard.contains("first") && heard.contains("second"));
    }

    /** A guide document whose download found no token address yet is fetched when asked for again. */
    @Test
    public void aGuideDocumentThatFoundNoTokenAddressIsFetchedWhenAskedForAgain() throws Exception {
        open(GuideDownloadActivity.class, "startDownloadActivity", RuntimeEnvironment.getApplication(), new Intent());
        // An empty config leaves no token address, so this first download cannot fetch the
        // document.
        IPreferences.saveConfigInfo("");
        service.startEdmDownload("td-icon-102");
        // Waits until the failed attempt has left edmDownloadThreadPool, so the next start is a
        // new request for the same id.
        waitFor(() -> ReflectionHelpers.<java.util.Map<?, ?>>getField(service, "edmDownloadThreadPool").isEmpty());
        IPreferences.saveConfigInfo("{\"getTokenUrl\":\"" + Backend.get().getProxyUrl() + Backend.DISPATCH + "soa/GetTokenServlet/1\"}");
        service.startEdmDownload("td-icon-102");
        // Success means a file named after the id exists under the guide EDM save path.
        waitFor(() -> new java.io.File(ImageUtils.getGuideEdmSavePath() + "td-icon-102").exists());
    }

    /** A listener that adds its name to heard when its document has come. */
    private static SingleEdmDownloader.DownloadListener asker(final String name, final List<String> heard) {
        // onDownFail does nothing, so a failed download shows only as waitFor never seeing the
        // name.
        return new SingleEdmDownloader.DownloadListener() {
            public void onDownSuccess(String docId, String msg) { heard.add(name); }
            public void onDownFail(String docId, String msg) { }
        };
    }

    /** Has the service download a guide of this one entry under this name, as its screen does; done[n] counts its successes. */
    private void downGuide(String entryId, String name, final int[] done, final int n) {
        // The one name fills the entry's class and city names and the guide's class names, so each
        // guide's rows carry that name.
        EntryVo entry = new EntryVo();
        entry.entryId = entryId;
        entry.countryCode = "227";
        entry.className = entry.cityNameCN = entry.cityNameEN = name;
        GuideEntity guide = new GuideEntity();
        guide.guideClassNameCn = guide.guideClassNameEn = guide.detailClassName = name;
        ArrayList<EntryVo> entries = new ArrayList<EntryVo>();
        entries.add(entry);
        // Only onSuccess is counted, so a failure shows as done[n] staying at zero.
        service.downGuide(entries, guide, new GuideDetailService.GuideDetailDownloadListener() {
            public void onStart() { }
            public void onSuccess() { done[n]++; }
            public void onProgress(int progress) { }
            public void onFail(int code, String msg) { }
        });
    }

    @Test
    public void searchFindsTheGuideOfACountry() throws Exception {
        GuideDownloadActivity activity = open(GuideDownloadActivity.class, "startDownloadActivity",
                RuntimeEnvironment.getApplication(), new Intent());
        TextView field = (TextView) activity.findViewById(R.id.id_header_search_et_keyword);
        field.requestFocus(); // a finger in the field opens the search
        field.setText("London");
        // The query runs here; results fill the list inside the search container, not the
        // downloaded list.
        activity.findViewById(R.id.start_search).performClick();
        View search = activity.findViewById(R.id.id_city_search_view_container);
        final ListView list = (ListView) search.findViewById(R.id.guide_search_lv);
        // "London" must give exactly one country row, "United Kingdom".
        waitFor(() -> texts(list, R.id.guide_download_item_country_name_tv).size() == 1);
        assertEquals("United Kingdom", texts(list, R.id.guide_download_item_country_name_tv).get(0));
        // Back leaves the search (and hides the search button); the field stays for the next search
        activity.findViewById(R.id.discovery_topar_back_ll).performClick();
        // After back, the keyword field is still shown. A second search for Shenzhen then lists
        // "Shenzhen(China)", the city followed by its country in parentheses.
        assertTrue(field.isShown());
        field.requestFocus();
        field.setText("Shenzhen");
        activity.findViewById(R.id.start_search).performClick();
        waitFor(() -> texts(list, R.id.guide_download_item_country_name_tv).contains("Shenzhen(China)"));
    }

    /** The whole name reaches the server, not only the part before the "&". */
    @Test
    public void searchingANameWithAnAmpersandFindsOnlyThatCountry() throws Exception {
        // Both cities are seeded so that a query cut at "&" would match both: "Trinidad" alone
        // also names a city in Cuba.
        for (String city : new String[] {
                "{cityCode:'9101', cityNameEn:'Port of Spain', countryCode:'301', countryNameEn:'Trinidad & Tobago'}",
                "{cityCode:'9102', cityNameEn:'Trinidad', countryCode:'302', countryNameEn:'Cuba'}"}) {
            Backend.get().getStore().add("cities", com.google.gson.JsonParser.parseString(city).getAsJsonObject());
        }
        GuideDownloadActivity activity = open(GuideDownloadActivity.class, "startDownloadActivity",
                RuntimeEnvironment.getApplication(), new Intent());
        ((TextView) activity.findViewById(R.id.id_header_search_et_keyword)).setText("Trinidad & Tobago");
        // If only "Trinidad " reached the server, the Cuba row would appear too and the singleton
        // check below would fail.
        activity.findViewById(R.id.start_search).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.id_city_search_view_container)
                .findViewById(R.id.guide_search_lv);
        waitFor(() -> !texts(list, R.id.guide_download_item_country_name_tv).isEmpty());
        assertEquals(java.util.Collections.singletonList("Trinidad & Tobago"),
                texts(list, R.id.guide_download_item_country_name_tv));
    }

    @Test
    public void downloadingAGuideListsItAmongTheDownloadedGuides() throws Exception {
        GuideDownloadActivity activity = open(GuideDownloadActivity.class, "startDownloadActivity",
                RuntimeEnvironment.getApplication(), new Intent());
        ((TextView) activity.findViewById(R.id.id_header_search_et_keyword)).setText("Shenzhen");
        activity.findViewById(R.id.start_search).performClick();
        View search = activity.findViewById(R.id.id_city_search_view_container);
        final ListView list = (ListView) search.findViewById(R.id.guide_search_lv);
        // Exactly one Shenzhen row is expected; its own download button is then pressed.
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.download_btn).performClick();
        final ListView downloaded = (ListView) activity.findViewById(R.id.guide_download_lv);
        final int name = R.id.guide_download_item_country_name_tv;
        waitFor(() -> texts(downloaded, name).contains("Shenzhen"));

        // Open it: the overview reads the entries from the downloaded guide.
        int row = texts(downloaded, name).indexOf("Shenzhen");
        // getView builds a new row for that position, so its button can be clicked even when the
        // row is not laid out.
        downloaded.getAdapter().getView(row, null, downloaded).findViewById(R.id.download_btn).performClick();
        // The started intent is replayed into a new DiscoveryDetailActivity, which must list the
        // guide's two entries.
        DiscoveryDetailActivity detail = Robolectric.buildActivity(DiscoveryDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final AdapterView<?> entries = (AdapterView<?>) detail.findViewById(R.id.listView);
        waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getCount() == 2);

        // Delete it in edit mode.
        activity.findViewById(R.id.discovery_topar_right_ll).performClick();
        // The right toolbar button switched to edit mode; rows there are found by their select box
        // text.
        final ListView edit = (ListView) activity.findViewById(R.id.guide_edit_fragment).findViewById(R.id.guide_search_lv);
        final int box = R.id.guide_item_select_box;
        waitFor(() -> texts(edit, box).contains("Shenzhen"));
        View editRow = edit.getAdapter().getView(texts(edit, box).indexOf("Shenzhen"), null, edit);
        ((CompoundButton) editRow.findViewById(R.id.guide_item_select_box)).setChecked(true);
        activity.findViewById(R.id.delete_guides_btn).performClick();
        // Deletion goes through only after the confirm dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !texts(downloaded, name).contains("Shenzhen"));
    }

    /** The system re-creates the screen (e.g. after a rotation) and edit mode still lists the guides. */
    @Test
    public void theEditModeWorksAfterTheSystemRecreatesTheScreen() throws Exception {
        GuideDownloadActivity first = open(GuideDownloadActivity.class, "startDownloadActivity",
                RuntimeEnvironment.getApplication(), new Intent());
        // recreate() destroys the activity and builds it again, as a rotation does.
        GuideDownloadActivity activity = Robolectric.buildActivity(GuideDownloadActivity.class, first.getIntent())
                .setup().recreate().get();
        activity.findViewById(R.id.discovery_topar_right_ll).performClick();
        final ListView edit = (ListView) activity.findViewById(R.id.guide_edit_fragment).findViewById(R.id.guide_search_lv);
        // The edit list must have an adapter after the rebuild; it holds zero guides here.
        assertEquals(0, edit.getAdapter().getCount());
    }

    /** A guide changed on the server after its download is marked for update on the next visit. */
    @Test
    public void aGuideChangedOnTheServerIsMarkedForUpdate() throws Exception {
        GuideDownloadActivity first = open(GuideDownloadActivity.class, "startDownloadActivity",
                RuntimeEnvironment.getApplication(), new Intent());
        ((TextView) first.findViewById(R.id.id_header_search_et_keyword)).setText("Shenzhen");
        first.findViewById(R.id.start_search).performClick();
        final ListView list = (ListView) first.findViewById(R.id.id_city_search_view_container).findViewById(R.id.guide_search_lv);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.download_btn).performClick();
        final ListView done = (ListView) first.findViewById(R.id.guide_download_lv);
        waitFor(() -> texts(done, R.id.guide_download_item_country_name_tv).contains("Shenzhen"));

        // Raising entry 101's lastupdatetime by one is enough to differ from the value held at
        // download.
        com.google.gson.JsonObject entry = Backend.get().getStore().first("p003_entries", "entryId", "101");
        entry.addProperty("lastupdatetime", String.valueOf(Long.parseLong(entry.get("lastupdatetime").getAsString()) + 1));
        Backend.get().getStore().put("p003_entries", "entryId", entry);
        GuideDownloadActivity again = open(GuideDownloadActivity.class, "startDownloadActivity",
                RuntimeEnvironment.getApplication(), new Intent());
        final ListView downloaded = (ListView) again.findViewById(R.id.guide_download_lv);
        // On the new visit, the row's button text must equal the update_hint string.
        final String mark = again.getString(R.string.update_hint);
        waitFor(() -> texts(downloaded, R.id.download_btn).contains(mark));
    }

    @Test
    public void aSearchedGuideShowsItsEntriesAndAnEntryItsParts() throws Exception {
        GuideDownloadActivity activity = open(GuideDownloadActivity.class, "startDownloadActivity",
                RuntimeEnvironment.getApplication(), new Intent());
        ((TextView) activity.findViewById(R.id.id_header_search_et_keyword)).setText("Shenzhen");
        activity.findViewById(R.id.start_search).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.id_city_search_view_container)
                .findViewById(R.id.guide_search_lv);
        waitFor(() -> list.getChildCount() == 1);
        // Tapping the row itself, not its download button, opens the guide's detail.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        DiscoveryDetailActivity detail = Robolectric.buildActivity(DiscoveryDetailActivity.class, next).setup().get();
        final AdapterView<?> entries = (AdapterView<?>) detail.findViewById(R.id.listView);
        // Both adapter count and child count must be 2, so getChildAt(0) below is a laid-out row.
        waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getCount() == 2 && entries.getChildCount() == 2);
        entries.performItemClick(entries.getChildAt(0), 0, 0);
        Intent read = shadowOf(detail).getNextStartedActivity();
        FindArrivalGuideActivity guide = Robolectric.buildActivity(FindArrivalGuideActivity.class, read).setup().get();
        final ViewPager pages = (ViewPager) guide.findViewById(R.id.benefitPager_guide);
        // The entry opens a pager of its two parts, the first titled "Metro".
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        assertEquals("Metro", pages.getAdapter().getPageTitle(0).toString());
    }

    @Test
    public void anEntryListsTheQuestionsOfItsCityOnItsTopic() throws Exception {
        // The related list must show a question of city 357 about this entry's topic.
        final FindArrivalGuideActivity guide = open(FindArrivalGuideActivity.class, "startFindGuideActivity", transportEntry());
        waitFor(() -> texts((ListView) guide.findViewById(R.id.related_qaa_list), R.id.question_info)
                .contains("Best way from the airport?"));
    }

    /** Shenzhen's "Transport" entry as the trip tab hands it over. */
    private static Intent transportEntry() {
        // These fields match seeded entry 101 in city 357, country 227.
        EntryVo entry = new EntryVo();
        entry.entryId = "101";
        entry.entryName = "Transport";
        entry.className = "\u6df1\u5733";
        entry.cityCode = "357";
        entry.countryCode = "227";
        entry.cityNameCN = "\u6df1\u5733";
        entry.cityNameEN = "Shenzhen";
        ArrayList<EntryVo> entries = new ArrayList<EntryVo>();
        entries.add(entry);
        Intent intent = new Intent();
        intent.putExtra("entry", entries);
        // The same list also goes under the key dicoveryList.
        intent.putExtra("dicoveryList", entries);
        return intent;
    }

    @Test
    public void anEntryShowsItsCommentsAndTakesANewOne() throws Exception {
        Intent intent = transportEntry();
        final FindArrivalGuideActivity guide = open(FindArrivalGuideActivity.class, "startFindGuideActivity", intent);
        // One comment exists before a new one is written.
        waitFor(() -> texts(comments(guide), R.id.comment_list_content_TextView_all).size() == 1);
        guide.findViewById(R.id.write_comment).performClick();
        // The write button starts for a result, so its intent comes from
        // getNextStartedActivityForResult.
        Intent write = shadowOf(guide).getNextStartedActivityForResult().intent;
        PublishCommentActivity publish = Robolectric.buildActivity(PublishCommentActivity.class, write).setup().get();
        ((TextView) publish.findViewById(R.id.comment_content_editText)).setText("Take line 5");
        publish.findViewById(R.id.publish_comment_button).performClick();
        // Waits until the publish screen finishes; its result code must be RESULT_OK.
        waitFor(publish::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(publish).getResultCode());
        // The entry reloads its comments on the result; it shows them from its 14-day cache first and
        // refreshes that cache from the server, so the next visit lists the new comment.
        shadowOf(guide).receiveResult(write, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        // About a second of idling the main looper lets the refreshed comments reach the cache
        // before the entry is opened again.
        for (int i = 0; i < 40; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // A second visit must list the new comment.
        final FindArrivalGuideActivity again = open(FindArrivalGuideActivity.class, "startFindGuideActivity", intent);
        waitFor(() -> texts(comments(again), R.id.comment_list_content_TextView_all).contains("Take line 5"));
    }

    private static ListView comments(FindArrivalGuideActivity guide) {
        return (ListView) guide.findViewById(R.id.commentaries_list);
    }

    /** Opens Shenzhen's offices and taps the first one's card: the intent that starts the card. */
    private Intent firstOfficesAskTheWayCard() throws Exception {
        // Shenzhen's country and city codes and names, handed to the offices screen as extras.
        Intent intent = new Intent();
        intent.putExtra("countryCode", "227");
        intent.putExtra("countryName", "\u4e2d\u56fd");
        intent.putExtra("cityCode", "357");
        intent.putExtra("cityName", "\u6df1\u5733");
        intent.putExtra("cityNameEn", "Shenzhen");
        ContactListActivity contacts = open(ContactListActivity.class, "startOfficeActivity", intent);
        final ListView list = (ListView) contacts.findViewById(R.id.contact_lv);
        waitFor(() -> list.getChildCount() >= 1);
        // The first office row must be "Bantian Base".
        assertEquals("Bantian Base", texts(list, R.id.tv_office_name).get(0));
        // The card opens from the row's details area. The start is polled because it may come
        // later.
        list.getChildAt(0).findViewById(R.id.ll_site_card_details).performClick();
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(AskTheWayCardActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    @Test
    public void officesOfACityOpenTheirAskTheWayCard() throws Exception {
        AskTheWayCardActivity card = Robolectric.buildActivity(AskTheWayCardActivity.class, firstOfficesAskTheWayCard())
                .setup().get();
        final TextView address = (TextView) card.findViewById(R.id.textView_ask_the_card_content);
        // Any non-empty address text passes; the null check covers a layout without that view.
        waitFor(() -> address != null && address.getText().length() > 0);
    }

    /** The card turns the screen to landscape; the screen made again then shows the address again. */
    @Test
    public void anAskTheWayCardShowsItsAddressAfterTurningTheScreen() throws Exception {
        // recreate() replays the rebuild after turning the screen; the new instance must load the
        // address again.
        AskTheWayCardActivity card = Robolectric.buildActivity(AskTheWayCardActivity.class, firstOfficesAskTheWayCard())
                .setup().recreate().get();
        final TextView address = (TextView) card.findViewById(R.id.textView_ask_the_card_content);
        waitFor(() -> address != null && address.getText().length() > 0);
    }

    @Test
    public void theTripCityGuideDownloadsByItself() throws Exception {
        Intent intent = new Intent();
        // With autoDownload true and the country's codes and names, startDownloadActivityAuto
        // starts the download without a tap.
        intent.putExtra("autoDownload", true);
        intent.putExtra("countryCode", "45");
        intent.putExtra("countryNameCn", "\u82f1\u56fd");
        intent.putExtra("countryNameEn", "United Kingdom");
        GuideDownloadActivity activity = open(GuideDownloadActivity.class, "startDownloadActivityAuto", intent);
        final ListView downloaded = (ListView) activity.findViewById(R.id.guide_download_lv);
        // The country must appear among downloaded guides with no user action.
        waitFor(() -> texts(downloaded, R.id.guide_download_item_country_name_tv).contains("United Kingdom"));
    }
}
